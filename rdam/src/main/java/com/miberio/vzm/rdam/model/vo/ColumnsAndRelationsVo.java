/*
 * Groups column metadata with foreign keys, tagged by an RDBMS name that defaults to mysql.
 */
package com.miberio.vzm.rdam.model.vo;

import java.util.List;

import lombok.Data;

@Data
public class ColumnsAndRelationsVo {
    public static final String RDBMS_MYSQL = "mysql";

    protected String rdbms = RDBMS_MYSQL;

    protected List<ColumnInfoVo> columns;

    protected List<ForeignKeyVo> foreignKeys;
}
