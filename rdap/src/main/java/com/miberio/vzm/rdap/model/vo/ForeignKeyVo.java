/*
 * Holds one row of foreign-key metadata: the constraint, the source table and column, its
 * positions, and the referenced table and column.
 */
package com.miberio.vzm.rdap.model.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ForeignKeyVo {
	protected String constraint_name;
	protected String table_name;
	protected String column_name;
	protected int ordinal_position;
	protected int position_in_unique_constraint;
	protected String referenced_table_name;
	protected String referenced_column_name;
}
