// Stand-in for the network library (not served by any registry): a response body as text.
package com.velralio.framework.netmid.response;

public class StringResponse implements IResponse<String> {

    private final String content;

    public StringResponse(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }
}
