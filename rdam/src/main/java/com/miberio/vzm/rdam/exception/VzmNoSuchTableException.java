/*
 * Checked exception for a missing table, with either a generic message or one naming the table.
 */
package com.miberio.vzm.rdam.exception;

public class VzmNoSuchTableException extends Exception{

	private static final long serialVersionUID = 6139812991331848381L;

	public VzmNoSuchTableException() {
		super("Table not found.");
	}
	
	public VzmNoSuchTableException(String table) {
		super("Table " + table + " NOT found.");
	}
}
