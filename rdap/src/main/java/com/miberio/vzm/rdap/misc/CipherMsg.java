/*
 * Holds a message with its user and the millisecond timestamp it was made at, and reports its age
 * in hours.
 */
package com.miberio.vzm.rdap.misc;

public class CipherMsg {
	protected String message;
	protected String user;
	protected long when;
	
	public CipherMsg(String message, String user, long when) {
		this.message = message;
		this.user = user;
		this.when = when;
	}
	
	/**
	 * Divides the elapsed milliseconds by 3,600,000, so 90 minutes gives 1.5.
	 */
	public double ageHour() { return (System.currentTimeMillis()-when)/(60.*60*1000); }
	
	public String getMessage() { return message; }
	public String getUser() { return user; }
	
	@Override
	public String toString() {
		return message+" by "+user+" - Generated at "+when;
	}
}
