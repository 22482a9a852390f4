/*
 * User request data plus a table name, with equality also comparing the inherited fields.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper=true)
@Data
public class TableReqVo extends UserVo {

	protected String table_name;
}
