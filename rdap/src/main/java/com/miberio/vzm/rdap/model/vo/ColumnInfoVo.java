/*
 * Lombok bean for one column of table metadata, with fields named like the aliases of the column
 * metadata queries so that rows map straight onto them.
 */
package com.miberio.vzm.rdap.model.vo;

import lombok.Data;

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
    
    @SuppressWarnings("unused")
	protected Double high_limit;
    @SuppressWarnings("unused")
	protected Double low_limit;
    
    /**
     * Replaces the Lombok setter so that the data type is stored in lower case, for example
     * 'INTEGER' becomes 'integer'. A null value is kept as null, since calling toLowerCase on it
     * would throw.
     */
    public void setData_type(String data_type) {
    	if (data_type != null)
    		this.data_type = data_type.toLowerCase();
    	else
    		this.data_type = null;
    }
}
