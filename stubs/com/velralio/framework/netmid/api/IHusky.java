// Stand-in for the network library (not served by any registry): one server API: the request goes to getUrl() + getName().
package com.velralio.framework.netmid.api;

public interface IHusky {
    String getName();

    String getUrl();

    ReqType getType();

    int getQueneLev();
}
