/*
 * Base class for named schema entities: stores the name lower-cased, splits it on underscores into
 * segments, and derives casing variants from those segments. The first and last flags mark an
 * entity's position in an ordered collection and are set by its owner. For example, the name
 * user_account_id gives the segments user, account and id.
 */
package com.miberio.vzm.rdam.schema;

public class DataEntity {

	public static final String UBAR = "_";

	protected String name;
	protected String[] seg;
	protected boolean first;
	protected boolean last;
	
	public DataEntity() {
		last = false;
		first = false;
	}
	
	public DataEntity(String name) {
		// A null name leaves seg null, so the segment-based methods then throw.
		this.name = (name == null) ? null : name.toLowerCase();
		if (name != null) {
			// String.split drops trailing empty strings, so a trailing underscore adds no segment.
			seg = this.name.split(UBAR);
		}
		last = false;
		first = false;
	}
	
	public void setName(String name) {
		this.name = (name == null) ? null : name.toLowerCase();
		if (name != null) {
			seg = this.name.split(UBAR);
		}
	}
	
	/**
	 * Case-insensitive: the argument is lower-cased like the stored name.
	 */
	public boolean isName(String name) {
		if (name != null) {
			return name.toLowerCase().equals(this.name);
		}
		return false;
	}
	
	public String getName() { return name;}
	
	public String[] getSegments() {return seg;}
	
	public void setFirst(boolean first) {this.first = first;}
	public boolean isFirst() { return this.first;}
	
	public void setLast(boolean last) { this.last = last;}
	public boolean isLast() { return this.last;}
	
	
	/*
	 * Upper case letters
	 */
	
	protected String ENT_NAME() {
		return name.toUpperCase();
	}
	
	/**
	 * user_account_id gives USERACCOUNTID.
	 */
	protected String ENTNAME() {
		StringBuilder b = new StringBuilder();
		for (int i=0; i<seg.length; i++) {
			b.append(seg[i].toUpperCase());
		}
		return b.toString();
	}
	
	/*
	 * Lower Case letters
	 */
	
	protected String ent_name() {
		return name.toLowerCase();
	}
	
	/**
	 * Capitalizes only the first character and keeps the underscores, giving User_account_id; an
	 * empty name throws on substring.
	 */
	protected String Ent_name() {
		String aaa_bbb = name.toLowerCase();
		return aaa_bbb.substring(0, 1).toUpperCase() + aaa_bbb.substring(1);
	}
	
	/*
	 * Hyphen-Case
	 */
	
	protected String ENT_hyphen_NAME() {
		// user_account_id gives USER-ACCOUNT-ID; ent_hyphen_name below gives user-account-id.
		StringBuilder b = new StringBuilder(seg[0].toUpperCase());
		for (int i=1; i<seg.length; i++) {
			b.append("-").append(seg[i].toUpperCase());
		}
		return b.toString();
	}
	
	protected String ent_hyphen_name() {
		StringBuilder b = new StringBuilder(seg[0]);
		for (int i=1; i<seg.length; i++) {
			b.append("-").append(seg[i]);
		}
		return b.toString();
	}
	
	/*
	 * Lower case, segments joined without separator
	 */
	protected String entname() {
		StringBuilder b = new StringBuilder();
		for (int i=0; i<seg.length; i++) {
			b.append(seg[i]);
		}
		return b.toString();
	}
	/*
	 * Upper Camel Case
	 */
	protected String EntName() {
		// user_account_id gives UserAccountId; empty segments from doubled underscores add
		// nothing.
		StringBuilder b = new StringBuilder();
		for (int i=0; i<seg.length; i++) {
			String t = seg[i];
			if (t.length() <= 1) {
				b.append(t.toUpperCase());
			} else {
				b.append(t.substring(0, 1).toUpperCase()).append(t.substring(1));
			}
		}
		return b.toString();
	}
	/*
	 * Camel Case
	 */
	protected String entName() {
		// The first segment stays lower case, giving userAccountId.
		StringBuilder b = new StringBuilder(seg[0]);
		for (int i=1; i<seg.length; i++) {
			String t = seg[i];
			if (t.length() <= 1) {
				b.append(t.toUpperCase());
			} else {
				b.append(t.substring(0, 1).toUpperCase()).append(t.substring(1));
			}
		}
		return b.toString();
	}
	
	/**
	 * Joins the segments with spaces, giving user account id.
	 */
	public String splitName() {
		StringBuilder b = new StringBuilder(seg[0]);
		for (int i=1; i<seg.length; i++) {
			b.append(" ").append(seg[i]);
		}
		return b.toString();
	}
	
}
