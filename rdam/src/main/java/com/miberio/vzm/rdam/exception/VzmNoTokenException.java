/*
 * Checked exception raised when a request carries no token, with a fixed message.
 */
package com.miberio.vzm.rdam.exception;

public class VzmNoTokenException extends Exception{

	private static final long serialVersionUID = -8593316682503363514L;

	public VzmNoTokenException() {
		super("User gave no token.");
	}
}
