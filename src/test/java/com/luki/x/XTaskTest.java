/*
 * Tests XParser's task against a local JDK HttpServer. The server records each request's method,
 * URI and body, and answers JSON whose id is the number of requests so far, which lets a test tell
 * a fresh answer from a cached one. run sets a Gson TypeToken and a callback on the builder,
 * executes the task, and idles the main looper until one result arrives. Status events go into a
 * list. The three tests cover a POST form, the cache window and an unreachable server.
 */
package com.luki.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.branolix.app.bean.CityBean;
import cn.branolix.app.net.task.ExecResult;

import com.google.gson.reflect.TypeToken;
import com.luki.x.task.AsyncResult;
import com.luki.x.task.TaskCallBack;
import com.luki.x.task.TaskParams;
import com.luki.x.task.TaskStatusListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XTaskTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private String base;

    @Before
    public void startServer() throws IOException {
        // The library's context is set to the Robolectric application before any task runs.
        XConfig.sContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                // Reads the request body byte by byte until the end of the stream.
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                // An entry reads, for example, "POST /user/getAddressByParentId parentId=0".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
                // The id is the count after adding, so the first request is answered with id 1 and
                // the second with id 2.
                byte[] answer = ("{\"code\":0,\"result\":[{\"id\":" + requests.size() + ",\"name\":\"Hangzhou\"}]}").getBytes("UTF-8");
                // The exact byte length is sent as the content length before the body is written.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        // The base ends in "/" so that paths can be appended to it directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the request and idles the main looper until the callback has been called there. */
    private AsyncResult<ExecResult<List<CityBean>>> run(TaskParams.Builder<ExecResult<List<CityBean>>> builder,
            final List<String> events) throws InterruptedException {
        final List<AsyncResult<ExecResult<List<CityBean>>>> results = new ArrayList<AsyncResult<ExecResult<List<CityBean>>>>();
        // The anonymous TypeToken subclass keeps the full generic type for Gson to parse into.
        builder.type(new TypeToken<ExecResult<List<CityBean>>>() {
        }.getType()).listener(new TaskCallBack<AsyncResult<ExecResult<List<CityBean>>>>() {
            @Override
            public void onResult(AsyncResult<ExecResult<List<CityBean>>> result) {
                // Every result must arrive on the main looper, or the test fails inside the
                // callback.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add(result);
            }

            @Override
            public void onCancel() {
                events.add("callback cancel");
            }
        });
        XParser.INSTANCE.<ExecResult<List<CityBean>>>getXTask(new TaskStatusListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onEnd() {
                events.add("end");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        }).execute(builder.build());
        // Polls up to 500 times, 10 ms apart, idling the main looper so the posted callback runs.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result must come back for each run.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void postsTheFormAndHandsTheParsedBeanToTheMainThread() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", "0");
        List<String> events = new ArrayList<String>();

        AsyncResult<ExecResult<List<CityBean>>> result = run(new TaskParams.Builder<ExecResult<List<CityBean>>>(base + "user/getAddressByParentId")
                .params(params).method(TaskParams.Method.POST), events);

        assertEquals(AsyncResult.ResultStatus.SUCCESS, result.status);
        assertEquals("Hangzhou", result.t.result.get(0).name);
        assertEquals(1L, result.t.result.get(0).id);
        // A single POST went out with its map sent as a form body.
        assertEquals("[POST /user/getAddressByParentId parentId=0]", requests.toString());
        // Only start and end are reported, with no cancel.
        assertEquals("[start, end]", events.toString());
    }

    @Test
    public void answersFromTheCacheWithinCacheTimeUnlessLoadingItIsDisallowed() throws Exception {
        List<String> events = new ArrayList<String>();
        String url = base + "city?parentId=%s";

        // The first run goes to the server and fills the cache; its answer has id 1.
        run(new TaskParams.Builder<ExecResult<List<CityBean>>>(url).args("7").cacheTime(60000), events);
        // A repeat within the 60000 ms window is answered from the cache, so it still carries id 1
        // and sends no request.
        AsyncResult<ExecResult<List<CityBean>>> cached = run(new TaskParams.Builder<ExecResult<List<CityBean>>>(url).args("7").cacheTime(60000), events);
        // Refusing the cache forces a second request, whose answer has id 2.
        AsyncResult<ExecResult<List<CityBean>>> fresh = run(new TaskParams.Builder<ExecResult<List<CityBean>>>(url).args("7").cacheTime(60000).disAllowLoadCache(), events);

        assertEquals(1L, cached.t.result.get(0).id);
        assertEquals(2L, fresh.t.result.get(0).id);
        assertEquals(2, requests.size());
        // args fills the %s, and with no method set the request goes out as GET.
        assertTrue(requests.get(0).startsWith("GET /city?parentId=7 "));
    }

    @Test
    public void reportsFailureWithoutABeanWhenTheServerCannotBeReached() throws Exception {
        // Stopping the server before the request makes the connection fail.
        server.stop(0);
        List<String> events = new ArrayList<String>();

        AsyncResult<ExecResult<List<CityBean>>> result = run(new TaskParams.Builder<ExecResult<List<CityBean>>>(base + "user/info"), events);

        assertEquals(AsyncResult.ResultStatus.FAILED, result.status);
        assertNull(result.t);
        // Start and end are still reported on failure, with no cancel.
        assertEquals("[start, end]", events.toString());
    }
}
