/*
 * Loads replacement implementations from a dex archive in app storage and builds them in place of
 * a default object, falling back to the default whenever anything fails. createExtended derives
 * the class name from the default object's simple name, then asks loadExtraClass for it.
 * loadExtraClass creates one DexClassLoader on first use and keeps it in a static field, and
 * resolveExtraClass reads a version number from a Build class in the archive before loading
 * anything. The static fields classLoader, enabled and sdkVersion are shared by all calls, and
 * once enabled is false every later call returns the default class.
 */
package unnamed;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class ExtraClassLoader {

    /**
     * Zero means the version has not been read yet; values of 1 or less turn the extension off.
     */
    public static int sdkVersion;
    /**
     * Cleared when the archive file is missing or its version is 1 or less, and never set back to
     * true here.
     */
    public static boolean enabled = true;
    /**
     * Created on the first successful lookup and reused by every later call.
     */
    private static ClassLoader classLoader;

    /**
     * Returns defaultClass unless an extension class is found; all exceptions are swallowed, so a
     * missing class leaves the loader in place and returns the default.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> loadExtraClass(Context context, String name,
                                               String path, String fileName, Class<? extends T> defaultClass) {
        Class<T> result = (Class<T>) defaultClass;

        try {
            if (classLoader == null && enabled) {
                File file = new File(path, fileName);
                // Private "outdex" app directory that DexClassLoader uses for its optimized
                // output.
                File outFile = context.getDir("outdex", Context.MODE_PRIVATE);
                String dexPath = file.getAbsolutePath();
                String optimizedPath = outFile.getAbsolutePath();
                if (ExtraClassLoader.enabled && file.exists()) {
                    // The app's own class loader is the parent, so classes are first looked up
                    // there under normal parent-first delegation.
                    ExtraClassLoader.classLoader = new DexClassLoader(dexPath,
                            optimizedPath, null, context.getClassLoader());
                    result = resolveExtraClass(name, result);
                } else {
                    ExtraClassLoader.enabled = false;
                }

            } else {
                if (ExtraClassLoader.enabled) {
                    result = resolveExtraClass(name, result);
                } else {
                    ExtraClassLoader.enabled = false;
                }
            }

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Requires classLoader to be non-null; for example VERSION 1 disables the extension and
     * returns the default, while VERSION 3 loads the named class.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> resolveExtraClass(String name, Class<T> defaultClass)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, NoSuchFieldException {
        Class<T> result = defaultClass;
        if (sdkVersion == 0) {
            Class<?> buildClass = classLoader.loadClass("cn.branolix.app.provider.extra.Build");

            if (buildClass != null) {
                // Needs a public no-argument constructor; the field is read through that instance.
                Object buildInfo = buildClass.newInstance();
                sdkVersion = (Integer) buildClass.getDeclaredField("VERSION").get(buildInfo);
            }
        }

        // 扩展包版本不高于 1 时停用扩展
        if (sdkVersion <= 1) {
            enabled = false;
        } else {
            result = (Class<T>) ExtraClassLoader.classLoader.loadClass(name);
        }

        return result;
    }

    /**
     * For a default object of class Foo, this looks for the same prefix plus "Foo" in
     * files/stlc/dex/dex.jar; on any constructor failure the original object is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createExtended(Context context, T defaultObj, Class<?>[] argsClazz, Object... args) {
        Class<?> defaultClass = defaultObj.getClass();
        Class<?> targetClazz = loadExtraClass(context,
                "cn.branolix.app.provider.extra." + defaultClass.getSimpleName(), context.getFilesDir() + "/stlc/dex",
                "dex.jar", defaultClass);

        try {
            // Identity check: a new object is built only when a different class came back.
            if (targetClazz != defaultObj.getClass()) {
                Constructor<?> constructor = targetClazz.getConstructor(
                        argsClazz
                );
                defaultObj = (T) constructor.newInstance(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultObj;
    }
}
