/*
 * Stand-in for the payment SDK's com.zenbevio.pay.utils.BaseHelper (the SDK is not served by any
 * registry): turns an order into the JSON the payer is given, and into the sorted parameter string
 * that is signed.
 */
package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class BaseHelper {

    /** The object's fields that hold a value, by name. */
    public static String toJSONString(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : fields(object).entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** "name=value" of the order's non-empty fields but the sign, sorted by name, joined by "&". */
    public static String sortParam(PayOrder order) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : fields(order).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue().length() == 0) {
                continue;
            }
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return params.toString();
    }

    private static TreeMap<String, String> fields(Object object) {
        TreeMap<String, String> values = new TreeMap<>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }
}
