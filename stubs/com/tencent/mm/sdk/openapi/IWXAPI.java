// Stand-in for the chat app's old open SDK (plain): talks to the chat app by intents.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Intent extras of a request or reply: its type (int), and the reply's error code (int, 0 = success). */
    String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    String EXTRA_ERR_CODE = "wxapi_err_code";

    /** Hands a reply carried by the intent to onResp; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** True when the chat app is installed. */
    boolean registerApp(String appId);

    /** Starts the chat app with the request's fields; false when it is not installed. */
    boolean sendReq(BaseReq req);
}
