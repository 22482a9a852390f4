/*
 * Holds one table column's metadata in snake_case fields; Lombok @Data generates the accessors,
 * except the data_type setter, which is written by hand.
 */
package com.miberio.vzm.rdam.model.vo;

import lombok.Data;

/**
 * MySQL 컬럼 정보
 */
@Data
public class ColumnInfoVo {

    protected String table_name;

    protected String table_type;

    protected String table_comment;

    protected String column_name;

    protected int ordinal_position;

    protected String data_type;

    protected String column_type;

    protected int unsigned_type;

    protected long character_maximum_length;

    protected int numeric_precision;

    protected int numeric_scale;

    protected String nullable_yn;

    protected String column_default;

    protected String primary_key_yn;

    protected String auto_increment_yn;

    protected String column_comment;

    protected Double high_limit;

    protected Double low_limit;

    protected String raw_type;

    /**
     * Example: a column reported as VARCHAR is stored as varchar.
     */
    public void setData_type(String data_type) {
        // The null check keeps toLowerCase from throwing a NullPointerException, and a null type
        // stays null.
        if(data_type != null) {
            // 소문자로 통일.
            this.data_type = data_type.toLowerCase();
        } else {
            this.data_type = null;
        }
    }
}
