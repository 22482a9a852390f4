/*
 * Wraps a list payload in the response envelope.
 */
package com.miberio.vzm.rdam.res;

import java.util.ArrayList;
import java.util.List;

public class ListResponseVo<T> extends BaseResponseVo {

	
	
	protected List<T> list;

	public ListResponseVo(List<T> list) {
		super(MSG_OK);
		// A null list becomes an empty one, so getList never returns null after this constructor.
		this.list = (list == null) ? new ArrayList<>() : list;
	}
	
	
	public ListResponseVo(String msg) {
		super(msg);
		list = null;
	}
	
	/**
	 * list stays null here, as with the msg-only constructor.
	 */
	public ListResponseVo(String msg, StringLinguas messages) {
		super(msg, messages);
	}
	
	@Override
	public boolean getIsListType() { return true;}
	
	public boolean getHasList() {
		// Returns false for both a null and an empty list.
		if (list == null) {
			return false;
		}
		return (list.size() > 0);
	}
	
	public List<T> getList() {
		return list;
	}
	
	public void setList(List<T> list) {
		this.list = list;
	}
	
	
}
