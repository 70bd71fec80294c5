/*
 * Sends real requests through HttpApiProvider to a local HttpServer. Each test builds a request,
 * then constructs an HttpApiProvider subclass whose construction sends it, and polls until
 * Recorder gets a success or a failure. The server handler records the method, raw query and body
 * of the last exchange and answers with the status and reply fields, which tests set before
 * sending. setUp points the global base URL at this server and clears the token, so every test
 * starts from the same state.
 */
package com.base.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.httplibrary.basedata.RequestArguments;
import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.BaseResponse;
import com.base.httplibrary.service.HttpApiProvider;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {
    private HttpServer server;
    /**
     * These are written on the server's handler thread and read on the test thread, hence
     * volatile.
     */
    private volatile String lastQuery;
    private volatile String lastBody;
    private volatile String lastMethod;
    private int status = 200;
    private String reply = "{\"code\":\"200\"}";

    private final Recorder recorder = new Recorder();

    /**
     * Keeps whatever the library calls back with. mainThread records whether success ran on the
     * main looper.
     */
    static class Recorder implements BaseResponse {
        BaseRequest request;
        String response;
        String failure;
        volatile boolean mainThread;

        @Override
        public void success(BaseRequest request, String response) {
            this.request = request;
            this.response = response;
            mainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void fail(String msg) {
            failure = msg;
        }
    }

    static class SearchRequest extends TokenRequestData {
        @Override
        public List<RequestArguments> buildRequestData() {
            // The list starts with TokenRequestData's own arguments. The GET test shows these hold
            // a token only when one is set.
            List<RequestArguments> list = super.buildRequestData();
            // The space and the ampersand check form encoding: this value arrives as
            // deep+lake%26more.
            list.add(new RequestArguments("keywrods", "deep lake&more"));
            return list;
        }
    }

    static class SearchHttp extends HttpApiProvider {
        SearchHttp(BaseRequest request, BaseResponse response, boolean isPost) {
            // The function name is added to the global base URL, and isPost chooses between a POST
            // body and a GET query.
            initData(request, "SearchList", response, isPost);
        }
    }

    static class OtherServerHttp extends HttpApiProvider {
        OtherServerHttp(String globalUrl, BaseRequest request, BaseResponse response) {
            // This overload takes its own base URL in place of the global one, and no method flag.
            initData(request, globalUrl, "SearchList", response);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastQuery = exchange.getRequestURI().getRawQuery();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[512];
            // The handler reads the whole request body until -1, so lastBody holds everything
            // sent; a GET gives "".
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            lastBody = body.toString("UTF-8");
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends in /Api/, and function names such as SearchList are added after it.
        HttpApiProvider.setsGlobalUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/Api/");
        HttpApiProvider.setsTokenId(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times every 10 ms, about 5 seconds. Each round idles the main looper, so
     * callbacks posted to it run, and polling stops once either outcome is recorded.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && recorder.response == null && recorder.failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postReachesServerAndAnswersOnMainLooperWithSameRequest() throws Exception {
        reply = "{\"code\":\"200\",\"data\":[]}";
        SearchRequest request = new SearchRequest();
        new SearchHttp(request, recorder, true);
        await();
        assertEquals("POST", lastMethod);
        // No token was set, so the body holds only the request's own argument, form-encoded.
        assertEquals("keywrods=deep+lake%26more", lastBody);
        // The callback hands back the very request object that was sent, not a copy.
        assertSame(request, recorder.request);
        assertEquals(reply, recorder.response);
        assertTrue(recorder.mainThread);
    }

    @Test
    public void getSendsArgumentsInQueryAndTokenOnlyWhenSet() throws Exception {
        HttpApiProvider.setsTokenId("t1");
        new SearchHttp(new SearchRequest(), recorder, false);
        await();
        assertEquals("GET", lastMethod);
        // The token comes first, then the request's own argument.
        assertEquals("token=t1&keywrods=deep+lake%26more", lastQuery);
        assertEquals("", lastBody);
    }

    @Test
    public void givenGlobalUrlReachesThatServer() throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the lambda write a value the test can read afterwards.
        final String[] path = {null};
        other.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] bytes = "{\"code\":\"200\",\"data\":\"other\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        try {
            new OtherServerHttp("http://127.0.0.1:" + other.getAddress().getPort() + "/Other/", new SearchRequest(), recorder);
            await();
        } finally {
            other.stop(0);
        }
        assertEquals("/Other/SearchList", path[0]);
        // lastMethod is still null, which proves the default server received nothing.
        assertNull(lastMethod);
        assertEquals("{\"code\":\"200\",\"data\":\"other\"}", recorder.response);
    }

    @Test
    public void failurePaths() throws Exception {
        // A 500 status sends the raw reply body to fail, not to success.
        status = 500;
        reply = "broken";
        new SearchHttp(new SearchRequest(), recorder, true);
        await();
        assertNull(recorder.response);
        assertEquals("broken", recorder.failure);

        server.stop(0);
        // Cleared because await stops as soon as failure is non-null.
        recorder.failure = null;
        new SearchHttp(new SearchRequest(), recorder, true);
        await();
        // With the server stopped, the connection fails and the fixed no-network message is
        // reported instead of a body.
        assertEquals("您暂时无法访问网络", recorder.failure);
    }

    @Test
    public void respParserRules() {
        final int[] calls = {0};
        RespParser.setOn403RespListener(() -> calls[0]++);
        RespParser parser = new RespParser(false);
        // A numeric code 200 passes just like the string "200".
        assertTrue(parser.parse(RuntimeEnvironment.getApplication(), "{\"code\":200}"));
        assertFalse(parser.parse(RuntimeEnvironment.getApplication(), "{\"code\":\"500\",\"message\":\"x\"}"));
        assertEquals(0, calls[0]);
        // A 403 code fails and calls the listener; the 500 before it did not.
        assertFalse(parser.parse(RuntimeEnvironment.getApplication(), "{\"code\":\"403\"}"));
        assertEquals(1, calls[0]);
        assertFalse(parser.parse(RuntimeEnvironment.getApplication(), "<html>"));
        // A code of 602 fails parse but passes parse2.
        assertFalse(parser.parse(RuntimeEnvironment.getApplication(), "{\"code\":\"602\"}"));
        assertTrue(parser.parse2(RuntimeEnvironment.getApplication(), "{\"code\":\"602\"}"));
        // The listener is static, so it is cleared to keep this counter out of other tests.
        RespParser.setOn403RespListener(null);
    }
}
