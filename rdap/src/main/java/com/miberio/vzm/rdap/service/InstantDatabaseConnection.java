/*
 * Reads table, column and foreign-key metadata from the Oracle data dictionary views of the
 * connected user and maps each result row to a value object. The constructor builds a DataSource
 * from the given DataAccessVo and wraps it in a JdbcTemplate, which every query method shares.
 * Each query is a SQL constant paired with a method whose row mapper reads columns by the labels
 * held in the COL_ constants, so a renamed alias must change in both places. getColumnsOf also
 * takes its table name from the DataAccessVo given at construction.
 */
package com.miberio.vzm.rdap.service;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;

import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DataAccessVo의 값으로 연결이 되어야 사용할 수 있다. 
 *
 */
public class InstantDatabaseConnection {
	protected DataSource dataSource; 
	protected DataAccessVo dataAccessVo;
	protected JdbcTemplate jdbcTemplate; 
	
	/**
	 * The DataSource is created before it is attached to the template, because every query goes
	 * through jdbcTemplate and would otherwise have no connection. The DataAccessVo is kept for
	 * getColumnsOf.
	 */
	public InstantDatabaseConnection(DataAccessVo dataAccessVo) {
		this.dataAccessVo = dataAccessVo; 
		
		dataSource = dataAccessVo.makeDirectConnection(); 
		jdbcTemplate = new JdbcTemplate();
		jdbcTemplate.setDataSource(dataSource); 
	}

	/**
	 * SQL type arrays passed with argument arrays to JdbcTemplate.query, where each entry types
	 * the argument at the same position. The array length must match the number of ? placeholders;
	 * getColumnsOf uses the one-VARCHAR array for its single table name.
	 */
	public static final int[]  ARG_TYPES_ONE_VARCHAR	= new int[] { Types.VARCHAR };
	public static final int[]  ARG_TYPES_2_VARCHAR		= new int[] { Types.VARCHAR, Types.VARCHAR };
	public static final int[]  ARG_TYPES_3_VARCHAR		= new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
	public static final int[]  ARG_TYPES_16_VARCHAR		= new int[] { 
				Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, 
				Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, 
				Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, 
				Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR 
			};
	
	/**
	 * Result column labels read by the row mappers. They must match the AS aliases or dictionary
	 * column names in the SQL constants, because the ResultSet is read by label.
	 */
	public static final String COL_TABLE_NAME = "table_name";
	public static final String COL_TABLE_COMMENT = "table_comment";
	public static final String COL_TABLE_TYPE = "table_type";
	
	public static final String COL_column_name = "column_name";
	public static final String COL_ordinal_position = "ordinal_position";
	public static final String COL_data_type = "data_type";
	public static final String COL_column_type = "column_type";
	public static final String COL_unsigned_type = "unsigned_type";
	public static final String COL_character_maximum_length = "character_maximum_length";
	public static final String COL_numeric_precision= "numeric_precision";
	public static final String COL_numeric_scale= "numeric_scale";
	public static final String COL_nullable_yn = "nullable_yn";
	public static final String COL_column_default= "column_default";
	public static final String COL_primary_key_yn = "primary_key_yn";
	public static final String COL_auto_increment_yn = "auto_increment_yn";
	public static final String COL_column_comment = "column_comment";

	/**
	 * Lists every column of the user's tables and views. X unions tables and views with their
	 * USER_TAB_COMMENTS rows. P holds the primary-key columns of constraints of type 'P' whose
	 * names contain no '='. The (+) outer joins to P keep columns with no key match, giving
	 * primary_key_yn 'N'. Fields with no Oracle counterpart are filled with constants: NULL
	 * column_type and column_default, 0 unsigned_type and 'N' auto_increment_yn. Rows are ordered
	 * by table name and column_id.
	 */
	public static final String SQL_GET_COLUMNS = "" 
				+ "SELECT X.table_name, X.table_comment, X.table_type,"
				+ "	F.column_name, F.column_id AS ordinal_position, F.data_type,"
				+ "	NULL AS column_type,"
				+ "	0 AS unsigned_type,"
				+ "	F.char_col_decl_length AS character_maximum_length,"
				+ "	F.data_precision AS numeric_precision, F.data_scale AS numeric_scale,"
				+ "	F.nullable AS nullable_yn,"
				+ "	NULL AS column_default,"
				+ "	CASE WHEN P.column_name IS NOT NULL THEN 'Y' ELSE 'N' END AS primary_key_yn,"	
				+ "	'N' AS auto_increment_yn,"
				+ "	M.comments AS column_comment"
				+ "	FROM ("
				+ "		SELECT T.table_name, C.comments AS table_comment, 'TABLE' AS table_type"
				+ "		FROM USER_TABLES T, ("
				+ "			SELECT * FROM USER_TAB_COMMENTS C WHERE C.TABLE_TYPE='TABLE'"
				+ "		) C"
				+ "		WHERE T.table_name(+)=C.table_name"
				+ "		UNION"
				+ "		SELECT V.view_name AS table_name, C.comments AS table_comment, 'VIEW' AS table_type"
				+ "		FROM USER_VIEWS V, ("
				+ "			SELECT * FROM USER_TAB_COMMENTS C WHERE C.TABLE_TYPE='VIEW'"
				+ "		) C"
				+ "		WHERE V.view_name(+)=C.table_name"
				+ "	) X, ("
				+ "		SELECT cc.column_name, pc.table_name"
				+ "		FROM USER_CONS_COLUMNS cc, USER_CONSTRAINTS pc"
				+ "		WHERE pc.constraint_type='P' AND cc.table_name=pc.table_name AND cc.constraint_name=pc.constraint_name"
				+ "		AND instr(pc.constraint_name,'=')<1"
				+ "	) P,"
				+ "	USER_TAB_COLUMNS F, USER_COL_COMMENTS M"
				+ "	WHERE F.table_name=X.table_name AND M.table_name=X.table_name AND M.column_name=F.column_name"
				+ "	AND F.table_name=P.table_name(+) AND F.column_name=P.column_name(+)"
				+ "	ORDER BY F.table_name, F.column_id" 
				+ "";
	/**
	 * Runs SQL_GET_COLUMNS with no bind arguments and maps each row to a new ColumnInfoVo, keeping
	 * the query's order.
	 */
	public List<ColumnInfoVo> getColumns() {
		return jdbcTemplate.query(SQL_GET_COLUMNS, (rs, rowNum) -> {
			ColumnInfoVo c = new ColumnInfoVo(); 
			c.setTable_name(rs.getString(COL_TABLE_NAME));
			c.setTable_comment(rs.getString(COL_TABLE_COMMENT));
			c.setTable_type(rs.getString(COL_TABLE_TYPE));
			c.setColumn_name(rs.getString(COL_column_name));
			c.setOrdinal_position(rs.getInt(COL_ordinal_position));
			c.setData_type(rs.getString(COL_data_type));
			c.setColumn_type(rs.getString(COL_column_type));
			c.setUnsigned_type(rs.getInt(COL_unsigned_type));
			// getLong and getInt return 0 for SQL NULL. A row whose data_precision is NULL
			// therefore gets numeric_precision 0, the same value as a stored 0; length and scale
			// behave the same way.
			c.setCharacter_maximum_length(rs.getLong(COL_character_maximum_length));
			c.setNumeric_precision(rs.getInt(COL_numeric_precision));
			c.setNumeric_scale(rs.getInt(COL_numeric_scale));
			c.setNullable_yn(rs.getString(COL_nullable_yn));
			c.setColumn_default(rs.getString(COL_column_default));
			c.setPrimary_key_yn(rs.getString(COL_primary_key_yn));
			c.setAuto_increment_yn(rs.getString(COL_auto_increment_yn));
			c.setColumn_comment(rs.getString(COL_column_comment));
			return c;
		});
	}
	
	/**
	 * Selects the same column metadata for the one table bound to ?, without the table/view
	 * subquery X, so no table comment or table type is available.
	 */
	public static final String SQL_GET_COLUMNS_OF = ""
			+ "SELECT F.table_name, F.column_name, F.column_id AS ordinal_position, F.data_type, NULL AS column_type, 0 AS unsigned_type, "
			+ "F.char_col_decl_length AS character_maximum_length, F.data_precision AS numeric_precision, F.data_scale AS numeric_scale, "
			+ "F.nullable AS nullable_yn, NULL AS column_default, CASE WHEN P.column_name IS NOT NULL THEN 'Y' ELSE 'N' END AS primary_key_yn, "
			+ "'N' AS auto_increment_yn, M.comments AS column_comment "
			+ "FROM ( "
			+ "	SELECT cc.column_name, pc.table_name "
			+ "	FROM USER_CONS_COLUMNS cc, USER_CONSTRAINTS pc "
			+ "	WHERE pc.constraint_type='P' AND cc.table_name=pc.table_name AND cc.constraint_name=pc.constraint_name "
			+ "	AND instr(pc.constraint_name,'=')<1 ) P, "
			+ "USER_TAB_COLUMNS F, USER_COL_COMMENTS M "
			+ "WHERE M.table_name=F.table_name AND M.column_name=F.column_name "
			+ "AND F.table_name=P.table_name(+) AND F.column_name=P.column_name(+) "
			+ "AND F.table_name=? "
			+ "ORDER BY F.table_name, F.column_id" 
			+ "";
	/**
	 * Binds the table name from the constructor's DataAccessVo as the single VARCHAR argument. It
	 * is compared with F.table_name by plain equality.
	 */
	public List<ColumnInfoVo> getColumnsOf() {
		Object[] args = new Object[] { dataAccessVo.getTable_name() };
		return jdbcTemplate.query(SQL_GET_COLUMNS_OF, args, ARG_TYPES_ONE_VARCHAR, (rs, rowNum) -> {
			ColumnInfoVo c = new ColumnInfoVo(); 
			c.setTable_name(rs.getString(COL_TABLE_NAME));
			// table_comment and table_type are not selected by SQL_GET_COLUMNS_OF
			c.setColumn_name(rs.getString(COL_column_name));
			c.setOrdinal_position(rs.getInt(COL_ordinal_position));
			c.setData_type(rs.getString(COL_data_type));
			c.setColumn_type(rs.getString(COL_column_type));
			c.setUnsigned_type(rs.getInt(COL_unsigned_type));
			c.setCharacter_maximum_length(rs.getLong(COL_character_maximum_length));
			c.setNumeric_precision(rs.getInt(COL_numeric_precision));
			c.setNumeric_scale(rs.getInt(COL_numeric_scale));
			c.setNullable_yn(rs.getString(COL_nullable_yn));
			c.setColumn_default(rs.getString(COL_column_default));
			c.setPrimary_key_yn(rs.getString(COL_primary_key_yn));
			c.setAuto_increment_yn(rs.getString(COL_auto_increment_yn));
			c.setColumn_comment(rs.getString(COL_column_comment));
			return c;
		});
	}
	
	
	public static final String COL_constraint_name = "constraint_name";
	public static final String COL_position_in_unique_constraint = "position_in_unique_constraint";
	public static final String COL_referenced_table_name = "referenced_table_name";
	public static final String COL_referenced_column_name = "referenced_column_name";
	
	/**
	 * Pairs each column of constraint uc with the column at the same POSITION in the constraint it
	 * references, reached through uc.r_constraint_name. A two-column key therefore yields two
	 * rows. The same POSITION value is returned as both ordinal_position and
	 * position_in_unique_constraint, and the rows are not ordered.
	 */
	public static final String SQL_GET_FKEYS = "" 
				+ "SELECT uc.constraint_name, uc.table_name, cc.column_name,"
				+ "	cc.POSITION AS ordinal_position, cc.POSITION AS position_in_unique_constraint,"
				+ "	rc.table_name AS referenced_table_name, rcc.column_name AS referenced_column_name"
				+ "	FROM USER_CONSTRAINTS uc, USER_CONS_COLUMNS cc, USER_CONSTRAINTS rc, USER_CONS_COLUMNS rcc"
				+ "	WHERE cc.table_name=uc.table_name AND cc.constraint_name=uc.constraint_name"
				+ "	AND rc.constraint_name=uc.r_constraint_name AND rcc.constraint_name=uc.r_constraint_name"
				+ "	AND rcc.POSITION=cc.position" 
				+ "";
	/**
	 * Runs SQL_GET_FKEYS over the whole schema with no arguments and maps each row to a new
	 * ForeignKeyVo.
	 */
	public List<ForeignKeyVo> getForeignKeys() {
		return jdbcTemplate.query(SQL_GET_FKEYS, (rs, rowNum) -> {
			ForeignKeyVo c = new ForeignKeyVo(); 
			c.setTable_name(rs.getString(COL_TABLE_NAME));
			c.setConstraint_name(rs.getString(COL_constraint_name));
			c.setColumn_name(rs.getString(COL_column_name));
			c.setOrdinal_position(rs.getInt(COL_ordinal_position));
			c.setPosition_in_unique_constraint(rs.getInt(COL_position_in_unique_constraint));
			c.setReferenced_table_name(rs.getString(COL_referenced_table_name));
			c.setReferenced_column_name(rs.getString(COL_referenced_column_name));
			return c;
		});
	}
	

}
