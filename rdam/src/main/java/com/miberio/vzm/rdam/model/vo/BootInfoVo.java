/*
 * Lombok-generated accessors carry a project token, a password and a readiness flag.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

@Data
public class BootInfoVo {
	protected String project_token;
	protected String password;
	
	protected boolean ready;
}
