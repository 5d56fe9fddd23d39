/*
 * Runs JSONHttpJavaThread against a local HttpServer that records each request's method, path,
 * X-Client header and query. For every Method it checks that the body becomes an encrypted req
 * parameter plus a randomId, and that the JSON parsed from the reply reaches the listener with the
 * request id. A 500 status and a refused connection must both produce an answer with IsError true.
 */
package com.velralio.android.hybird.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.velralio.android.hybird.utils.JSONHttpJavaThread.Method;

import java.net.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHttpJavaThreadTest {
    /**
     * answers.get(i) must hold the answer for request id i, because run reads by index and the ids
     * run on from the method ordinals.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Test
    public void sendsEncryptedQueryAndAnswersListener() throws Exception {
        List<String> seen = new Vector<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            URI uri = ex.getRequestURI();
            // The trailing randomId, 36 hex digits and dashes, becomes U so the query can be
            // compared exactly.
            seen.add(ex.getRequestMethod() + " " + uri.getPath() + " " + ex.getRequestHeaders().getFirst("X-Client")
                    + " " + uri.getRawQuery().replaceAll("&randomId=[0-9a-f-]{36}$", "&randomId=U"));
            // The stray x and y around the object mean Result 7 is read only if the thread finds
            // the JSON inside the reply.
            byte[] b = "x{\"Result\":7}y".getBytes();
            // Any /bad path gets status 500 with the same body, and that must still be reported as
            // an error.
            ex.sendResponseHeaders(uri.getPath().startsWith("/bad") ? 500 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Only {"a":1} is encrypted with Key k1, so the header, the key and the request-type flags
        // stay out of the encrypted body.
        String req = URLEncoder.encode(Utils.encryptByKey("{\"a\":1}", "k1"), "UTF-8");
        try {
            for (Method m : Method.values()) {
                assertEquals(7, run(m.ordinal(), base + "api/", m).getIntValue("Result"));
                assertEquals(m + " /api/ok hy req=" + req + "&randomId=U", seen.get(m.ordinal()));
            }
            assertTrue(run(4, base + "bad/", Method.POST).getBooleanValue("IsError"));
            int closed;
            // Binding and then closing a socket leaves a port that is very likely free, so the
            // connection is refused.
            try (ServerSocket s = new ServerSocket(0)) {
                closed = s.getLocalPort();
            }
            assertTrue(run(5, "http://127.0.0.1:" + closed + "/", Method.GET).getBooleanValue("IsError"));
        } finally {
            server.stop(0);
        }
    }

    private JSONObject run(int id, String url, Method m) throws InterruptedException {
        JSONObject param = JSON.parseObject("{\"Header\":{\"X-Client\":\"hy\"},\"Key\":\"k1\",\"isNewJavaApi\":1,"
                + "\"isGetRequest\":1,\"isPutRequest\":1,\"isDeleteRequest\":1,\"a\":1}");
        new JSONHttpJavaThread(id, url, "ok", param, answers::add, m).start();
        // Each poll idles the main looper so that a callback posted there runs; it stops once the
        // answer for this id exists, after about 20 s at most.
        for (int i = 0; i < 1000 && answers.size() <= id; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each answer is an array holding the request id and the parsed JSON.
        assertEquals(id, answers.get(id)[0]);
        return (JSONObject) answers.get(id)[1];
    }
}
