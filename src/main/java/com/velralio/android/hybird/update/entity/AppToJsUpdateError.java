/*
 * Immutable code/message pair that AppToJsCallback builds for a failed update step, with codes 1
 * through 7.
 */
package com.velralio.android.hybird.update.entity;

/**
 * An update failure as the page receives it: the failing stage's code and a message.
 */
public class AppToJsUpdateError {

    private int code;
    private String msg;

    public AppToJsUpdateError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
