/*
 * Holds one message text in Korean, English and Spanish, used as the element type of the response
 * error lists.
 */
package com.miberio.vzm.rdam.res;

public class StringLinguas {

	protected String ko;
	protected String en;
	protected String es;
	
	/**
	 * es is not assigned here and stays null.
	 */
	public StringLinguas() {
		ko = "";
		en = "";
	}
	
	public StringLinguas(String korean, String english, String spanish) {
		this.ko = korean;
		this.en =  english;
		this.es =  spanish;
	}
	
	public String getKorean() { return ko;}
	public void setKorean(String ko) { this.ko = ko;}
	public String getEnglish() { return en;}
	public void setEnglish(String en) {this.en = en;}
	public String getSpanish() { return es;}
	public void setSpanish(String es) { this.es = es;}
	
	@Override
	public String toString() {
		// Prints only the Korean and English texts, each followed by a newline.
		StringBuilder b = new StringBuilder();
		b.append("Korean : ").append(ko).append("\n");
		b.append("English : ").append(en).append("\n");
		return b.toString();
	}
	
}
