/*
 * Request value adding a script name to the inherited user fields.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ScriptReqVo extends UserVo {
	protected String script_name;
}
