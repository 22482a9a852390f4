/*
 * Bundles column metadata and foreign-key metadata together with a label naming the database kind.
 */
package com.miberio.vzm.rdap.model.vo;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;

import java.util.List;

import lombok.Data;

@Data
public class ColumnsAndRelationsVo {
	public static final String RDBMS_POSTGRESQL = "postgresql";

	/**
	 * Starts as the PostgreSQL constant unless a setter replaces it.
	 */
	protected String rdbms = RDBMS_POSTGRESQL;
	protected List<ColumnInfoVo> columns;
	protected List<ForeignKeyVo> foreignKeys;
}
