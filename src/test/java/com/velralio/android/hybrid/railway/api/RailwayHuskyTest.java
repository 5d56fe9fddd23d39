/*
 * Checks that RailwayHusky constants drive real HTTP requests. Each chosen constant is pointed at
 * a local HttpServer that echoes back the method and path, sent through RequestOption and
 * RequestExecutor, and its echoed answer is collected. A constant's URL is shared state that can
 * be changed, so each one is put back after its request.
 */
package com.velralio.android.hybrid.railway.api;

import static com.velralio.android.hybrid.railway.api.RailwayHusky.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dp.android.elong.AppConstants;
import com.sun.net.httpserver.HttpServer;
import com.velralio.android.hybird.update.callback.SimpleResponseCallback;
import com.velralio.framework.netmid.*;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;

import java.net.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RailwayHuskyTest {

    @Test
    public void requestGoesToUrlPlusNameByTypeMethod() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoing the method and path shows which HTTP method each constant's request type selects
        // and which endpoint it hits.
        server.createContext("/", ex -> {
            byte[] b = (ex.getRequestMethod() + " " + ex.getRequestURI().getPath()).getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        List<Object> answers = new Vector<>();
        for (RailwayHusky husky : new RailwayHusky[] {JSONTASK_12306_CHECKORDER, JSONTASK_GET_TRAIN_LIST,
                JSONTASK_MODIFYCUSTOMER}) {
            String url = husky.getUrl();
            int before = answers.size();
            // Keeps the constant's own path and swaps only the scheme, host and port, so the
            // echoed path is the real endpoint path.
            husky.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + new URL(url).getPath());
            RequestOption option = new RequestOption();
            option.setHusky(husky);
            RequestExecutor.executeRequest(option.process(), new SimpleResponseCallback() {
                @Override
                public void onTaskPost(ElongRequest request, IResponse<?> response) {
                    answers.add(response.getContent());
                }
            });
            // Waits up to 1000 rounds of 20 ms for the callback, idling the main looper so that a
            // callback posted there can run; if nothing arrives, the loop just ends and the final
            // assertion reports it.
            for (int i = 0; i < 1000 && answers.size() == before; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            husky.setUrl(url);
        }
        server.stop(0);
        assertEquals("[POST /omstrain12306/checkOrder, GET /omstrain/startEndInfos, PUT /myelong/customer]",
                answers.toString());
        // toString joins the name, the base URL, the request type and the queue level.
        assertEquals("checkOrder " + AppConstants.SERVER_URL_OMSTRAIN_12306 + " JAVA_POST_BODY queneLev:2",
                JSONTASK_12306_CHECKORDER.toString());
    }
}
