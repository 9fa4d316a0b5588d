/*
 * Downloads a zip over HTTP and unpacks it into baseDir/first, inside an Observable whose work
 * runs when it is subscribed. The target directory goes to FileUtils.delete before the request,
 * and again when fetching or unpacking throws; every exception turns into false rather than an
 * error. A reply other than 200 also gives false.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;

/**
 * Fetches a skin package (a zip) and unpacks it into the "first" directory under the base
 * directory, where SkinManager installs it from.
 */
public class SkinDownloader {

    /**
     * @return one value: whether the package was fetched and unpacked
     */
    public static Observable<Boolean> download(final String url, final String baseDir) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File target = new File(baseDir, "first");
                FileUtils.delete(target);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ends with false before the body is read; this path skips the catch, so
                    // target is not passed to delete a second time.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    unzip(connection.getInputStream(), target);
                    return true;
                } catch (Exception e) {
                    FileUtils.delete(target);
                    return false;
                } finally {
                    // Disconnects on every path, the early false return included.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static void unzip(InputStream stream, File target) throws java.io.IOException {
        ZipInputStream zip = new ZipInputStream(stream);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Canonical paths resolve ".." parts, so an entry whose name leads outside target
                // fails the whole unpack with an IOException, which download turns into false.
                String root = target.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new java.io.IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may hold a file without an entry for its folder, so the parents are
                // made before each file.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, which ends this loop and
                    // moves on to the next entry.
                    while ((count = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
