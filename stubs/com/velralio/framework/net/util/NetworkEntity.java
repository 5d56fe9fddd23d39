// Stand-in for the network library (not served by any registry): the current network's kind.
package com.velralio.framework.net.util;

public class NetworkEntity {
    public boolean isWap;
    public String wapProxyServer;
    public int networkType = -1;
    public int networkSubType;
}
