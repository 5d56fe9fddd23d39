// Stand-in for the network library (not served by any registry): how a request is sent.
package com.velralio.framework.netmid.api;

public enum ReqType {
    /** Option fields as query parameters. */
    JAVA_GET,
    /** Option fields as a JSON body, by POST. */
    JAVA_POST_BODY,
    /** Option fields as a JSON body, by PUT. */
    JAVA_PUT
}
