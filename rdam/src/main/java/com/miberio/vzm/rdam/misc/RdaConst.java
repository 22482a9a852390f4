/*
 * Shared string constants: a session key, a proxy header name, reply texts and the local host
 * forms.
 */
package com.miberio.vzm.rdam.misc;

public class RdaConst {
    public static final String SESSION_KEY = "vzMRdA5es510n";

    public static final String NGINX_REAL_IP_KEY = "X-Real-IP";

    public static final String MSG_OK = "OK";
    public static final String MSG_NOT_ALLOWED = "NOT Allowed";

    public static final String HOST_LOCAL = "localhost";
    public static final String IP_ADDRESS_LOCAL = "127.0.0.1";
    /**
     * The IPv6 loopback address, written uncompressed rather than as ::1.
     */
    public static final String IPV6_ADDRESS_LOCAL = "0:0:0:0:0:0:0:1";
}
