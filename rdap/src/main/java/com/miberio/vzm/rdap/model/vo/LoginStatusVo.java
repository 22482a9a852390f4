/*
 * Result of a login attempt, which starts as rejected with no user id or reason until they are
 * set.
 */
package com.miberio.vzm.rdap.model.vo;

import com.miberio.vzm.rdam.res.StringLinguas;

import lombok.Data;

@Data
public class LoginStatusVo {

	private boolean accepted = false;
	private String user_id = null;
	private StringLinguas reason = null;
	private String appVersion;

}
