package com.miberio.vzm.rdam.session;

import com.miberio.vzm.rdam.misc.RdaConst;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Facts about the running environment: the Java version and where a request comes from.
 */
public class RuntimeEnv {

	/**
	 * Major version of the running Java, e.g. 17.
	 */
	public int getJavaVersion() {
		return Runtime.version().feature();
	}

	/**
	 * True when the caller is this machine. Behind nginx the real address comes in the
	 * X-Real-IP header; otherwise the request's remote address is used.
	 */
	public static boolean checkClientIsLocal(HttpServletRequest request) {
		// When the header is present its value alone decides; getRemoteAddr is used only when the
		// header is absent.
		String ip = request.getHeader(RdaConst.NGINX_REAL_IP_KEY);
		if (ip == null) {
			ip = request.getRemoteAddr();
		}
		// Exact string comparison with the three constants, so any other spelling of a local
		// address counts as remote.
		return RdaConst.HOST_LOCAL.equals(ip)
				|| RdaConst.IP_ADDRESS_LOCAL.equals(ip)
				|| RdaConst.IPV6_ADDRESS_LOCAL.equals(ip);
	}
}
