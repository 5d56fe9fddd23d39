// Stand-in for the network library (not served by any registry): a response's content.
package com.velralio.framework.netmid.response;

public interface IResponse<T> {
    T getContent();
}
