/*
 * Runs one HTTP request on its own thread and hands the parsed JSON reply back to a
 * HttpResponseHandler. run() takes "Key" and "Header" out of param and strips the control flags.
 * It serialises and encrypts what is left, then appends it, URL-encoded and with a random id, as
 * the query string of url plus action. It sends that with the chosen Method, copying the header
 * fields onto the request. It wraps either the parsed body or an error object under "data" in a
 * Message for handler, which calls the listener with threadID. run() changes both url and param in
 * place, so each instance should run once.
 */
package com.velralio.android.hybird.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.hybird.interfaces.HttpResponseHandler;

import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 新版本的网络请求
 */
public class JSONHttpJavaThread extends Thread {

	/** The listener. */
	private HttpResponseHandler listener;

	/** The thread. */
	private int threadID;

	/** The url. */
	private String url;

	/** The action. */
	private String action;

	/** The param. */
	private JSONObject param;

	/** The Constant TAG. */
	public static final String TAG = "JSONHttpThread";

	/** The Constant GET_PREFIX. */
	public static final String GET_PREFIX = "?req=%1$s&randomId=%2$s";

	/** The Constant POST_PREFIX. */
	public static final String POST_PREFIX = "action=%1$s&compress=%2$b&randomId=%3$s&version=1.2&req=";

	/** The method. */
    private Method method;

    /**
     * 请求类型
     */
    public enum Method {
        /**
         * Picks the Apache request class in run(); for all four the payload travels only in the
         * query string, since no case sets a request body.
         */
        GET,
        POST,
        PUT,
        DELETE
    }

	/**
	 * Instantiates a new jSON http thread.
	 * 
	 * @param threadID
	 *            the thread id
	 * @param url
	 *            the url
	 * @param action
	 *            the action
	 * @param param
	 *            the param
	 * @param listener
	 *            the listener
	 * @param method
	 *            the method
	 */
	public JSONHttpJavaThread(int threadID, String url, String action,
							  JSONObject param, HttpResponseHandler listener, Method method) {
		// Stores the arguments without copying; run() later removes keys from param, so a caller
		// reusing that object will see it changed.
		this.threadID = threadID;
		this.url = url;
		this.action = action;
		this.param = param;
		this.listener = listener;
		this.method = method;
		setPriority(Thread.NORM_PRIORITY - 1);
	}

	/** The handler. */
	Handler handler = new Handler() {

		// The field initializer runs during construction, so this no-argument Handler binds to the
		// constructing thread's looper and the callback runs there, not on the request thread.
		@Override
		public void handleMessage(Message msg) {
			// With no listener the result is dropped; otherwise the "data" bundle entry put by
			// run() is passed on with this thread's id.
			if (listener != null) {
				Bundle b = msg.getData();
				listener.onNetworkComplate(threadID,
						b.getSerializable("data"));
			}
		}

	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		// Key must be read before the removals below, which keep the key, the header and the
		// request flags out of the sent payload; for example
		// {"Key":k,"Header":{...},"isNewJavaApi":true,"uid":"7"} sends only {"uid":"7"}.
		String key = param.getString("Key");

		JSONObject hearder = param.getJSONObject("Header");
		param.remove("Header");
		param.remove("isNewJavaApi");
		param.remove("isPutRequest");
		param.remove("isGetRequest");
		param.remove("isDeleteRequest");
		param.remove("Key");
		String sendString = param.toString();
		// url grows in place: a url A and action B become A+B?req=<encrypted, URL-encoded
		// payload>&randomId=<uuid>.
		url += action;

		sendString = Utils.encryptByKey(sendString, key);
		// The UUID makes two identical payloads still produce different URLs.
		url = url.concat(String.format(GET_PREFIX,
				URLEncoder.encode(sendString), UUID.randomUUID().toString()));

		HttpClient client = new DefaultHttpClient();

		HttpResponse response = null;

		// A null method makes the switch throw a NullPointerException, which lands in the catch
		// below and is reported to the listener as the error object.
		try {
			// 根据method生成对应的httpRequest实例，并用hearder的属性覆盖之
			switch (method) {
			case GET: {
				HttpGet request = new HttpGet(url);
				JSONHelper.copyProperties(request, hearder);
				response = client.execute(request);
				break;
			}
			case POST: {
				HttpPost request = new HttpPost(url);
				JSONHelper.copyProperties(request, hearder);
				response = client.execute(request);
				break;
			}
			case DELETE: {
				HttpDelete request = new HttpDelete(url);
				JSONHelper.copyProperties(request, hearder);
				response = client.execute(request);
				break;
			}
			case PUT: {
				HttpPut request = new HttpPut(url);
				JSONHelper.copyProperties(request, hearder);
				response = client.execute(request);
				break;
			}
			// This path returns without posting a message, so the listener is not called; finally
			// still shuts the client down.
			default: {
				response = null;
				return;
			}
			}

			if (response == null) {
				return;
			}

			JSONObject j;
			// Only status 200 counts as success; every other status is reported through LogWriter
			// and replaced by the error object for code 1.
			if (response.getStatusLine().getStatusCode() == 200) {
				String responseValue = EntityUtils.toString(
						response.getEntity(), "UTF-8");

				// The body is passed through JSONHelper.validateJsonString before parsing; a parse
				// failure throws into the catch below.
				responseValue = JSONHelper.validateJsonString(responseValue);

				j = JSONObject.parseObject(responseValue);
			} else {
				LogWriter.sendHttpStatus2Server(hearder, url, response
						.getStatusLine().getStatusCode());

				j = JSONHelper
						.obtainErrorObject(1);
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("data", j);
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (Exception e) {
			// Network, I/O and parse failures all end here, so apart from the default branch the
			// listener always receives a "data" value.
			LogWriter.sendHttpException2MonitorServer(hearder, url, e);
			Message msg = handler.obtainMessage();
			msg.getData().putSerializable("data", JSONHelper.obtainErrorObject(1));
			handler.sendMessage(msg);
			return;
		} finally {
			// Runs after every path, including the early returns, releasing the client's
			// connections.
			if (client != null && client.getConnectionManager() != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
