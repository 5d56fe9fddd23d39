// Stand-in for the chat app's old open SDK (plain): the chat app's reply.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
