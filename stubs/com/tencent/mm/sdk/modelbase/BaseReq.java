// Stand-in for the chat app's old open SDK (plain): a request to the chat app.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public abstract int getType();

    /** Puts the request's fields into the extras of the intent that carries it. */
    public abstract void toBundle(Bundle bundle);
}
