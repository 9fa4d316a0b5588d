package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and directories of the app's own storage.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable directory, and then only the path
        // itself is deleted. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A directory is deleted only after its children; a child that cannot be deleted keeps the
        // directory in place.
        file.delete();
    }

    /**
     * Copies a file, or a directory with all it holds, to the target path.
     */
    public static void copy(String source, String target) throws IOException {
        File from = new File(source);
        File to = new File(target);
        if (from.isDirectory()) {
            // An existing target directory is merged into, not emptied first.
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot make " + to);
            }
            String[] names = from.list();
            for (String name : names) {
                copy(new File(from, name).getPath(), new File(to, name).getPath());
            }
            return;
        }
        // A plain file overwrites the target; the target's parent directory must already exist.
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Moves a file or directory to the target, which it replaces.
     */
    public static void move(File source, File target) throws IOException {
        // The target is deleted first so that the rename does not fail on an existing path.
        delete(target);
        // renameTo can fail, for example across file systems; the content is then copied and the
        // source deleted.
        if (!source.renameTo(target)) {
            copy(source.getPath(), target.getPath());
            delete(source);
        }
    }
}
