/*
 * Plain mutable record of a table's name, type and comment.
 */
package com.miberio.vzm.rdap.model.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TableInfoVo {
	protected String table_name;
	protected String table_type;
	protected String table_comment;
}
