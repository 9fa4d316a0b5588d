package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.List;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes 'closeable', ignoring any exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Disconnects HttpURLConnection quietly
     * @param connection HttpURLConnection
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }

        try {
            connection.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * Closes socket quietly. Releases any system resources associated with socket
     * @param socket Socket
     */
    public static void closeSocketQuietly(Socket socket) {
        if (socket == null) {
            return;
        }

        try {
            socket.close();
        } catch (Exception e) {
        }
    }

    public static void copy(final InputStream is, final OutputStream os, final byte[] buffer)
            throws IOException {
        int count;
        // Copies until end of stream (-1). Neither stream is closed or flushed here.
        while ((count = is.read(buffer)) >= 0) {
            os.write(buffer, 0, count);
        }
    }

    /**
     * Returns true only if a ':' comes before any '/', '?' or '#'. For example, "a:b/c" gives true
     * and "a/b:c" gives false. A null uri throws.
     */
    public static boolean hasScheme(String uri) {
        final int len = uri.length();
        for (int i = 0; i < len; i++) {
            final char ch = uri.charAt(i);
            if (ch == ':') {
                return true;
            } else if (ch == '/' || ch == '?' || ch == '#') {
                return false;
            }
        }
        return false;
    }

    public static boolean isDefaultPort(final String scheme, final int port) {
        return (port == 80 && scheme.equals("http")) || (port == 443 && scheme.equals("https"));
    }

    public static final String LINE_BREAK = "\r\n";

    /**
     * Appends the query parameters to url, skipping those that start with one of exceptions.
     * Returns true if the resulting url length differs from the query length.
     */
    public static boolean appendQueryParams(final StringBuilder url, final String query,
            final List<String> exceptions) {
        // With no exceptions, the whole query is appended unchanged.
        if (exceptions.isEmpty()) {
            url.append(query);
        } else {
            search: for (int i = -1;;) {
                int next = query.indexOf('&', i + 1);
                for (final String e : exceptions) {
                    // A parameter is skipped when it starts with an exception prefix. For example,
                    // the prefix "t" also skips "token=1".
                    if (query.regionMatches(i + 1, e, 0, e.length())) {
                        if (next < 0) {
                            break search;
                        }
                        i = next;
                        continue search;
                    }
                }
                // When the url is still empty, i is moved past the '&' so the result does not
                // begin with '&'. At the first parameter, i always goes from -1 to 0.
                if (url.length() <= 0 || i < 0) {
                    i++;
                }
                url.append(query, i, next >= 0 ? next : query.length());
                if (next < 0) {
                    break;
                }
                i = next;
            }
        }
        // Compares the final url length with the query length, so text already in url before the
        // call also counts toward the result.
        return url.length() != query.length();
    }
}
