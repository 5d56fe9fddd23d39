// Stand-in for the network library (not served by any registry): performs a request over HTTP on a background thread and calls back on the main thread.
package com.velralio.framework.netmid;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestExecutor {

    private static final int TIMEOUT_MS = 30000;

    public static ElongRequest executeRequest(final ElongRequest request, final IResponseCallback callback) {
        final int run;
        synchronized (request) {
            request.callback = callback;
            run = ++request.run;
            request.process = true;
            request.inNetworkProcess = false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskReady(request);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform(request, callback, run);
            }
        }, "RequestExecutor").start();
        return request;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void perform(final ElongRequest request, final IResponseCallback callback, final int run) {
        synchronized (request) {
            if (request.run != run) {
                return;
            }
            request.inNetworkProcess = true;
        }
        deliver(request, run, false, new Runnable() {
            @Override
            public void run() {
                callback.onTaskDoing(request);
            }
        });
        Runnable result;
        try {
            final int[] status = new int[1];
            final String body = exchange(request.getRequestOption(), status);
            if (status[0] >= 200 && status[0] < 300) {
                result = new Runnable() {
                    @Override
                    public void run() {
                        callback.onTaskPost(request, new StringResponse(body));
                    }
                };
            } else {
                result = error(request, callback, new NetFrameworkError("HTTP " + status[0], null));
            }
        } catch (final SocketTimeoutException e) {
            // A timeout is a failed request too: the timeout message, then the error.
            result = new Runnable() {
                @Override
                public void run() {
                    callback.onTaskTimeoutMessage(request);
                    callback.onTaskError(request, new NetFrameworkError(e.toString(), e));
                }
            };
        } catch (Exception e) {
            result = error(request, callback, new NetFrameworkError(e.toString(), e));
        }
        deliver(request, run, true, result);
    }

    private static Runnable error(final ElongRequest request, final IResponseCallback callback,
            final NetFrameworkError error) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onTaskError(request, error);
            }
        };
    }

    /** Runs the callback on the main thread unless the run was cancelled or superseded meanwhile. */
    private static void deliver(final ElongRequest request, final int run, final boolean last, final Runnable task) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (request) {
                    if (request.run != run) {
                        return;
                    }
                    if (last) {
                        request.process = false;
                        request.inNetworkProcess = false;
                    }
                }
                task.run();
            }
        });
    }

    /** Sends the option's public fields to the husky's url + name; returns the body, status in status[0]. */
    private static String exchange(RequestOption option, int[] status) throws Exception {
        IHusky husky = option.getHusky();
        JSONObject params = new JSONObject(true);
        for (Field field : option.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.get(option) != null) {
                params.put(field.getName(), field.get(option));
            }
        }
        String url = husky.getUrl() + husky.getName();
        ReqType type = husky.getType();
        if (type == ReqType.JAVA_GET && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            header(connection, "apikey", NetConfig.apiKey);
            if (NetConfig.sessionClient != null) {
                header(connection, "sessiontoken", NetConfig.sessionClient.getSession());
                header(connection, "deviceid", NetConfig.sessionClient.getDeviceId());
            }
            if (type != ReqType.JAVA_GET) {
                connection.setRequestMethod(type == ReqType.JAVA_PUT ? "PUT" : "POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(params.toJSONString().getBytes("UTF-8"));
                out.close();
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1;) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void header(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }
}
