package cn.branolix.app.utils;

import android.content.Context;
import android.os.Environment;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Swaps built-in classes for same-named ones from an optional dex jar in app storage.
 */
public class ReflectUtils
{
    private static ClassLoader dexClassLoader;
    public static int extraVersion;
    /**
     * Once this turns false, it stays false for the life of the process. This happens when the jar
     * is missing or its version is 1 or lower, and from then on every call returns the built-in
     * class without checking again.
     */
    public static boolean isExists = true;

    @SuppressWarnings("unchecked")
    private static <T> Class<T> loadClass(Context context, String className, String filePath, String fileName, Class<? extends T> instance)
    {
        Class<T> c;
        try
        {
            // The class loader is created once and shared by all later lookups.
            if (dexClassLoader == null && isExists)
            {
                File dexInternalStoragePath = new File(filePath, fileName);
                File optimizedDexOutputPath = context.getDir("outdex", 0);
                String sdCardSourcePath = dexInternalStoragePath.getAbsolutePath();
                String dexOutputDir = optimizedDexOutputPath.getAbsolutePath();
                if (isExists && dexInternalStoragePath.exists())
                {
                    dexClassLoader = new DexClassLoader(sdCardSourcePath, dexOutputDir, null, context.getClassLoader());
                    c = loadClass(className, (Class<T>) instance);
                }
                else
                {
                    isExists = false;
                    c = (Class<T>) instance;
                }
            }
            else
            {
                if (isExists)
                {
                    c = loadClass(className, (Class<T>) instance);
                }
                else
                {
                    isExists = false;
                    c = (Class<T>) instance;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing class in the jar, falls back to the built-in class.
            c = (Class<T>) instance;
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> loadClass(String className, Class<T> instance) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException
    {
        Class<T> c;
        // 0 means the jar's Build.VERSION has not been read yet. It is read once and cached.
        if (extraVersion == 0)
        {
            Class<?> buildClass = dexClassLoader.loadClass("cn.branolix.app.provider.extra.Build");
            if (buildClass != null)
            {
                Object build = buildClass.newInstance();
                Field field = buildClass.getDeclaredField("VERSION");
                extraVersion = (int) field.get(build);
            }
        }
        if (extraVersion <= 1)
        {
            isExists = false;
            c = instance;
        }
        else
            c = (Class<T>) dexClassLoader.loadClass(className);
        return c;
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Context context, T t, Class<?>[] constructorParams, Object... params)
    {
        Class<T> c = (Class<T>) t.getClass();
        // E.g. an instance of Foo is looked up as cn.branolix.app.provider.extra.Foo in
        // files/stlc/dex/dex.jar.
        String className = "cn.branolix.app.provider.extra." + c.getSimpleName();
        String filePath = context.getFilesDir() + "/stlc/dex";
        String fileName = "dex.jar";

        c = loadClass(context, className, filePath, fileName, c);

        try
        {
            // t is returned unchanged when no replacement class was found or construction fails.
            // getConstructor only finds public constructors matching constructorParams exactly.
            if (c != t.getClass())
            {
                Constructor<T> constructor = c.getConstructor(constructorParams);
                t = constructor.newInstance(params);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return t;
    }
}
