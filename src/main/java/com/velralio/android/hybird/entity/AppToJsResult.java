/*
 * Plain holder for a result sent to the page: an int error code and an optional message, read and
 * written through accessors.
 */
package com.velralio.android.hybird.entity;

/**
 * Result handed to the page: error 0 on success, with an optional message.
 */
public class AppToJsResult {

    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
