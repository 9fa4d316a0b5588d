/*
 * Drives the stub server over plain HTTP through a login, a token check, a logout and a second
 * check. Each request goes through get, which builds the query, reads the whole body and parses it
 * into the app's ExecResult. Assertions then read the server's own code and result fields. The
 * server is started once for the class and stopped after all its tests.
 */
package server;

import static org.junit.Assert.assertEquals;

import cn.branolix.app.net.task.ExecResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The stub server's tokens over plain HTTP, answers read as the app's ExecResult. The app's own
 * calls against it are in StubServerApiRequestsTest.
 */
public class StubServerTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aLoggedOutTokenIsRefusedWithTheTokenCode() throws IOException {
        get("user/smsCode", "", "mobile", "13900000003");
        String token = get("user/login", "", "mobile", "13900000003",
                "smsCode", StubServer.backend().smsCode("13900000003")).result.get("token").getAsString();
        // A live token checks as type 0. After logout the same token checks as type 1, and an
        // asset request made with it answers code 21013.
        assertEquals(0, get("token/check", token).result.get("type").getAsInt());
        get("user/logout", token);
        assertEquals(1, get("token/check", token).result.get("type").getAsInt());
        assertEquals(21013, get("user/asset/total", token).code);
    }

    /**
     * Fields are name/value pairs taken in order, so an odd count throws at fields[i + 1]. Only
     * the values are URL-encoded; the names go in as given.
     */
    private static ExecResult<JsonObject> get(String path, String token, String... fields) throws IOException {
        StringBuilder query = new StringBuilder("deviceType=2&sign=s&token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            query.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + path + "?" + query).openConnection();
        // A refusal such as 21013 still arrives in a 200 body, so this checks only the transport
        // and the refusal is read from ExecResult.code.
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // ExecResult<JsonObject> rather than losing the type parameter.
        return new Gson().fromJson(body.toString("UTF-8"), new TypeToken<ExecResult<JsonObject>>() {
        }.getType());
    }
}
