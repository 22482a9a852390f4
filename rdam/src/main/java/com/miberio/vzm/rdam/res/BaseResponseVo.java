/*
 * Builds the response envelope the rdam service returns: msg holds "ok" on success or one of the
 * error code constants, and errors holds optional multilingual error texts. The errors list stays
 * null until a constructor, addError or setErrorMessage creates it, so readers must handle null.
 * Subclasses override the two type flags to mark item or list payloads.
 */
package com.miberio.vzm.rdam.res;

import java.util.ArrayList;
import java.util.List;

public class BaseResponseVo {
	
	public static final String MSG_OK = "ok";

	public static final String ERROR_RDA_NOT_READY = "rda_not_ready";
	/**
	 * Holds the same message in Korean, English and Spanish, for the not-ready code above.
	 */
	public static final StringLinguas ESL_RDA_NOT_READY = 
			new StringLinguas("RDA 서버가 준비상태로 전환되지 않았습니다.",
			"RDA server is not ready to operate.", "El servidor RDA no está listo para operar.");
	public static final String ERROR_PARAM = "param_error";
	public static final String ERROR_NO_TOKEN = "no_token_error";
	public static final String ERROR_WRONG_TOKEN = "wrong_token_error";
	public static final String ERROR_FAILED_TO_SET_READY = "failed_to_set_ready";
	
	protected String msg;
	protected List<StringLinguas> errors;
	
	
	public BaseResponseVo() {
		msg  = MSG_OK;
		errors = null;
	}
	
	public BaseResponseVo(String msg) {
		this.msg = msg;
		this.errors = null;
	}
	public BaseResponseVo(String msg, List<StringLinguas> errors) {
		this.msg = msg;
		this.errors = errors;
	}
	
	public BaseResponseVo(String msg, StringLinguas messages) {
		this.msg = msg;
		errors = new ArrayList<>();
		errors.add(messages);
	}
	
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public List<StringLinguas> getErrors() {
		return errors;
	}
	
	/**
	 * Creates the list on first use and returns the count after adding, e.g. 1 on a fresh
	 * response.
	 */
	public int addError(StringLinguas error) {
		if (errors == null) {
			errors = new ArrayList<>();
		}
		errors.add(error);
		return errors.size();
	}
	
	public void setErrors(List<StringLinguas> errors) {
		this.errors = errors;
	}
	
	
	/**
	 * Replaces the status code but appends the text, so errors added earlier are kept.
	 */
	public void setErrorMessage(String msg, StringLinguas messages) {
		this.msg = msg;
		if (errors == null) {
			errors = new ArrayList<>();
		}
		errors.add(messages);
	}
	
	public boolean isOk() {
		// A null msg gives false because equals runs on the constant.
		return MSG_OK.equals(this.msg);
	}
	
	
	public boolean getIsItemType() { return false;}
	public boolean getIsListType() { return false;}
	/**
	 * Read at each call, so a serializer records the time of output rather than of construction.
	 */
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public String toString() {
		return "BaseResponseVo [msg=" + msg + "]";
	}
	
	public static BaseResponseVo ok() {
		return new BaseResponseVo(MSG_OK);
	}
	
	
}
