/*
 * Lombok data holder for a table's name, type and comment.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

@Data
public class TableInfoVo {


	protected String table_name;
	protected String table_type;
	protected String table_comment;

}
