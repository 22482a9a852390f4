/*
 * Shared string constants: a session attribute key, the header a reverse proxy uses to pass the
 * client address, reply texts, and loopback host forms.
 */
package com.miberio.vzm.rdap.misc;

public class RdaConst {
	public static final String SESSION_KEY = "vzMRdA5es510n";

	public static final String NGINX_REAL_IP_KEY = "X-Real-IP";

	public static final String MSG_OK = "OK";
	public static final String MSG_NOT_ALLOWED = "NOT Allowed";

	public static final String HOST_LOCAL = "localhost";
	public static final String IP_ADDRESS_LOCAL = "127.0.0.1";
	/**
	 * IPv6 loopback written in full, without zero compression.
	 */
	public static final String IPV6_ADDRESS_LOCAL = "0:0:0:0:0:0:0:1";
}
