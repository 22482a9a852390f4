/*
 * Request value adding a table name to the inherited user fields; equality also compares those
 * parent fields.
 */
package com.miberio.vzm.rdap.model.vo;

import com.miberio.vzm.rdam.model.vo.UserVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TableReqVo extends UserVo {
	protected String table_name;
}
