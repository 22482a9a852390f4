/*
 * Wraps a single payload item in the response envelope and keeps msg in step with it: a null item
 * yields the no_item code, any other item yields ok.
 */
package com.miberio.vzm.rdam.res;

public class ItemResponseVo<T> extends BaseResponseVo {

	
	
	
	public static final String ERROR_NO_ITEM = "no_item";
	
	protected T item;
	
	public ItemResponseVo() {
		super(MSG_OK);
		item = null;
	}
	public ItemResponseVo(String msg) {
		super(msg);
		item = null;
	}
	public ItemResponseVo(T item) {
		super(((item == null) ? ERROR_NO_ITEM : MSG_OK));  
		this.item = item;
	}
	
	/**
	 * item is left null on this path.
	 */
	public ItemResponseVo(String msg, StringLinguas messages) {
		super(msg, messages);
	}
	
	@Override
	public boolean getIsItemType() { return true;}
	
	
	public boolean getHasItem() {
		return (item != null);
	}
	public T getItem() {
		return item;
	}
	public void setItem(T item) {
		// Overwrites any earlier error code, since msg is recomputed from the item alone.
		msg = (item == null) ? ERROR_NO_ITEM : MSG_OK;
		this.item = item;
	}

	
	
}
