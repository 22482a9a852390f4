/*
 * Holds one column of a foreign key constraint and the column it references; Lombok @Data
 * generates its accessors.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

/**
 * [MySQL] 외래 키 조회
 */
@Data
public class ForeignKeyVo {

    protected String constraint_name;

    protected String table_name;

    protected String column_name;

    protected int ordinal_position;

    protected int position_in_unique_constraint;

    protected String referenced_table_name;

    protected String referenced_column_name;
}
