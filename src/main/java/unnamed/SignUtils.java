package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a request to the backend.
 */
public class SignUtils {

    /**
     * @return the MD5 (lower-case hex) of the non-empty parameters as "key=value" pairs sorted by
     * key and joined with "&"; a "sign" entry already in the map is left out
     */
    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap orders keys by String comparison, so upper case comes before lower case. A null
        // key throws. For example, {b=2, a=1, c=""} signs "a=1&b=2". Values are not encoded.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Utils.md5(builder.toString());
    }
}
