/*
 * Checked exception for a token that does not match, with a fixed message.
 */
package com.miberio.vzm.rdam.exception;

public class VzmWrongTokenException extends Exception{

	private static final long serialVersionUID = 1224699955902596642L;

	public VzmWrongTokenException() {
		super("Wrong token");
	}
}
