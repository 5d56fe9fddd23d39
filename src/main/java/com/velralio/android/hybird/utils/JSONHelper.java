/*
 * JSON helpers around HTTP requests: copy a fastjson object into request headers, cut a response
 * down to its outermost braces, and build a fixed error object.
 */
package com.velralio.android.hybird.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.apache.http.HttpRequest;

public class JSONHelper {

    /**
     * Sets each header entry as an HTTP header of the request.
     */
    public static void copyProperties(HttpRequest request, JSONObject header) {
        if (header == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : header.entrySet()) {
            // setHeader replaces any header of the same name; null values become empty strings and
            // other values go through String.valueOf.
            request.setHeader(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
    }

    /**
     * Keeps the outer JSON object: from the first '{' to the last '}'.
     */
    public static String validateJsonString(String s) {
        if (s == null) {
            return null;
        }
        int start = s.indexOf('{');
        int end = s.lastIndexOf('}');
        // With no '{', or with the last '}' before the first '{', the input comes back unchanged;
        // "cb({\"a\":1});" becomes "{\"a\":1}".
        if (start < 0 || end < start) {
            return s;
        }
        return s.substring(start, end + 1);
    }

    /**
     * The error object a request listener receives when the request failed.
     */
    public static JSONObject obtainErrorObject(int errorCode) {
        JSONObject obj = new JSONObject();
        obj.put("IsError", true);
        obj.put("ErrorCode", errorCode);
        obj.put("ErrorMessage", "网络错误，请稍后再试");
        return obj;
    }
}
