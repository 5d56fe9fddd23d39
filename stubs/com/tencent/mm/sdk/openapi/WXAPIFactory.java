// Stand-in for the chat app's old open SDK (plain): creates the intent-based API.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String APP_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp = type == 5 ? new PayResp() : new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                // Ignores appId and only checks for a launcher intent; the SDK's registerApp also
                // registers the id with the chat app.
                return context.getPackageManager().getLaunchIntentForPackage(APP_PACKAGE) != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Uses the launcher activity, whereas the SDK addresses a dedicated entry activity
                // of the chat app.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(APP_PACKAGE);
                if (intent == null) {
                    return false;
                }
                Bundle fields = new Bundle();
                req.toBundle(fields);
                intent.putExtras(fields);
                intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
