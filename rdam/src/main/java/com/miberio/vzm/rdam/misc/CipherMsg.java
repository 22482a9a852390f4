/*
 * Holds a message, its user and a millisecond creation time, and reports how many hours old it is.
 */
package com.miberio.vzm.rdam.misc;

public class CipherMsg {
    protected String message;
    protected String user;
    protected long when;

    public CipherMsg(String message, String user, long when) {
        this.message = message;
        this.user = user;
        this.when = when;
    }

    public double ageHour() {
        // Milliseconds since creation divided by 3,600,000, so a message 5,400,000 ms old gives
        // 1.5 hours.
        return (System.currentTimeMillis() - when) / 3600_000d;
    }

    public String getMessage() {
        return message;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        return message + " by " + user + " - Generated at " + when;
    }
}
