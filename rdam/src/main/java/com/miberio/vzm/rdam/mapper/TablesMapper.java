/*
 * Declares read-only queries against the MySQL-style INFORMATION_SCHEMA catalog, each limited to
 * one schema and returning value-object lists. Every method takes a DataAccessVo whose
 * table_schema property is bound through #{table_schema}. getColumnsOf also reads table_name, and
 * getRoutineLines reads script_name. The queries cover tables and views, column metadata with
 * derived value limits, foreign-key columns, routine names, routine and trigger source text, and a
 * merged object list. The methods keep no shared state and can be called in any order.
 */
package com.miberio.vzm.rdam.mapper;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.model.vo.RoutineNameVo;
import com.miberio.vzm.rdam.model.vo.SchemaObjectVo;
import com.miberio.vzm.rdam.model.vo.ScriptTextVo;
import com.miberio.vzm.rdam.model.vo.TableInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * MyBatis supplies the implementation, mapping each result column onto the returned value objects,
 * so renaming a column alias changes which property gets filled.
 */
@Mapper
public interface TablesMapper {	
	/**
	 * Keeps any table type containing TABLE or VIEW, sorted by name; only 'BASE TABLE' is
	 * rewritten to 'TABLE', so a type such as 'SYSTEM VIEW' passes through unchanged.
	 */
	@Select({ "SELECT T.table_name, T.table_comment," +
			"			CASE WHEN T.table_type='BASE TABLE' THEN 'TABLE' ELSE T.table_type END AS table_type " +
			"		FROM INFORMATION_SCHEMA.tables T" +
			"		where T.table_schema=#{table_schema}" +
			"			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )" +
			"		order by table_name" })
	public List<TableInfoVo> getTables(DataAccessVo da); // DTO value object

	/**
	 * Returns one row per column of every table and view, ordered by table and then position.
	 * high_limit is the maximum length for strings; for numerics it is 10^p-1 with no scale
	 * (precision 3 gives 999) or 10^(p-s)-10^-s otherwise (DECIMAL(5,2) gives 999.99). low_limit
	 * is 0 for nullable strings and 1 for the rest, 0.0 for unsigned numerics, and otherwise the
	 * negated numeric bound (-999.99). Types with neither length nor precision, such as dates, get
	 * NULL for both limits.
	 */
	@Select({ "SELECT C.table_name," +
			"			T.table_comment," +
			"			CASE WHEN T.table_type like '%TABLE%' THEN 'TABLE' ELSE 'VIEW' END AS table_type," +
			"			C.column_name, C.ordinal_position, C.data_type, C.column_type," +
			"			CASE WHEN instr(C.column_type, 'unsigned') > 0 THEN 1 ELSE 0 END AS unsigned_type," +
			"			C.character_maximum_length, C.numeric_precision, C.numeric_scale," +
			"			case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn," +
			"			C.column_default," +
			"			CASE" +
			"				WHEN C.character_maximum_length IS NOT NULL THEN C.character_maximum_length" +
			"				WHEN C.numeric_precision IS NOT NULL THEN" +
			"					CASE" +
			"						WHEN C.numeric_scale IS NULL OR C.numeric_scale = 0 THEN power(10,C.numeric_precision)-1" +
			"						ELSE power(10,C.numeric_precision-C.numeric_scale)-power(10,-C.numeric_scale)" +
			"					END" +
			"				ELSE NULL" +
			"			END AS high_limit," +
			"			CASE" +
			"				WHEN C.character_maximum_length IS NOT NULL THEN" +
			"					CASE WHEN C.is_nullable='YES' THEN 0 ELSE 1 END" +
			"				WHEN C.numeric_precision IS NOT NULL THEN" +
			"					CASE" +
			"						WHEN instr(C.column_type, 'unsigned') > 0 THEN 0.0 " +
			"						ELSE" +
			"							CASE" +
			"								WHEN C.numeric_scale IS NULL OR C.numeric_scale = 0 THEN 1-power(10,C.numeric_precision)" +
			"								ELSE power(10,-C.numeric_scale)-power(10,C.numeric_precision-C.numeric_scale)" +
			"							END" +
			"					END" +
			"				ELSE NULL" +
			"			END AS low_limit," +
			"			case when C.column_key='PRI' then 'Y' else 'N' end as primary_key_yn," +
			"			CASE WHEN C.extra='auto_increment' THEN 'Y' ELSE 'N' END AS auto_increment_yn," +
			"			C.column_comment" +
			"		FROM INFORMATION_SCHEMA.COLUMNS C, INFORMATION_SCHEMA.tables T" +
			"			WHERE C.TABLE_SCHEMA=#{table_schema} AND T.table_schema=C.table_schema AND T.table_name=C.table_name" +
			"			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )" +
			"			ORDER BY C.table_name, C.ordinal_position" })
	
	public List<ColumnInfoVo> getColumns(DataAccessVo da); 
		
	/**
	 * Repeats the getColumns query with an added table_name filter, so any change to the limit
	 * formulas must be made in both places. An unknown table yields an empty list rather than an
	 * error.
	 */
	@Select({ "SELECT C.table_name," +
			"			T.table_comment," +
			"			CASE WHEN T.table_type like '%TABLE%' THEN 'TABLE' ELSE 'VIEW' END AS table_type," +
			"			C.column_name, C.ordinal_position, C.data_type, C.column_type," +
			"			CASE WHEN instr(C.column_type, 'unsigned') > 0 THEN 1 ELSE 0 END AS unsigned_type," +
			"			C.character_maximum_length, C.numeric_precision, C.numeric_scale," +
			"			case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn," +
			"			C.column_default," +
			"			CASE" +
			"				WHEN C.character_maximum_length IS NOT NULL THEN C.character_maximum_length" +
			"				WHEN C.numeric_precision IS NOT NULL THEN" +
			"					CASE" +
			"						WHEN C.numeric_scale IS NULL OR C.numeric_scale = 0 THEN power(10,C.numeric_precision)-1" +
			"						ELSE power(10,C.numeric_precision-C.numeric_scale)-power(10,-C.numeric_scale)" +
			"					END" +
			"				ELSE NULL" +
			"			END AS high_limit," +
			"			CASE" +
			"				WHEN C.character_maximum_length IS NOT NULL THEN" +
			"					CASE WHEN C.is_nullable='YES' THEN 0 ELSE 1 END" +
			"				WHEN C.numeric_precision IS NOT NULL THEN" +
			"					CASE" +
			"						WHEN instr(C.column_type, 'unsigned') > 0 THEN 0.0 " +
			"						ELSE" +
			"							CASE" +
			"								WHEN C.numeric_scale IS NULL OR C.numeric_scale = 0 THEN 1-power(10,C.numeric_precision)" +
			"								ELSE power(10,-C.numeric_scale)-power(10,C.numeric_precision-C.numeric_scale)" +
			"							END" +
			"					END" +
			"				ELSE NULL" +
			"			END AS low_limit," +
			"			case when C.column_key='PRI' then 'Y' else 'N' end as primary_key_yn," +
			"			CASE WHEN C.extra='auto_increment' THEN 'Y' ELSE 'N' END AS auto_increment_yn," +
			"			C.column_comment" +
			"		FROM INFORMATION_SCHEMA.COLUMNS C, INFORMATION_SCHEMA.tables T" +
			"			WHERE C.TABLE_SCHEMA=#{table_schema} AND T.table_schema=C.table_schema AND T.table_name=C.table_name" +
			"			AND T.table_name=#{table_name}" +
			"			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )" +
			"			ORDER BY C.table_name, C.ordinal_position" })
	
	public List<ColumnInfoVo> getColumnsOf(DataAccessVo da);

	/**
	 * Comparing the referenced schema with the constraint schema keeps only foreign keys that
	 * point inside the same schema. Primary and unique keys have a NULL referenced schema, so that
	 * comparison drops them. A composite key gives one row per column, in ordinal order.
	 */
	@Select({ "SELECT K.constraint_name, K.table_name, K.column_name," +
			"			K.ordinal_position, K.position_in_unique_constraint," +
			"			K.referenced_table_name, K.referenced_column_name" +
			"		FROM information_schema.KEY_COLUMN_USAGE K" +
			"		WHERE K.CONSTRAINT_SCHEMA = #{table_schema}" +
			"			AND K.REFERENCED_TABLE_SCHEMA=K.CONSTRAINT_SCHEMA" +
			"			ORDER BY K.CONSTRAINT_NAME, K.TABLE_NAME, K.ORDINAL_POSITION" })
	
	public List<ForeignKeyVo> getForeignKeys(DataAccessVo da); 

	/**
	 * Lists routine types and names, grouped by type and then name.
	 */
	@Select({ "SELECT routine_type, routine_name FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema} ORDER BY routine_type, routine_name" })
	
	public List<RoutineNameVo> getRoutineList(DataAccessVo da); 

	/**
	 * Rebuilds a CREATE text from catalog pieces, using group_name and line_order to put lines in
	 * order: AA header, BA procedure parameters with mode, BB function IN parameters, CC ')' plus
	 * RETURNS for functions, DD a non-empty comment, ZZ the body. The M subquery finds the highest
	 * parameter position, so every parameter line except that one ends in a comma. For a function
	 * f(a INT) returning INT, the lines are "CREATE FUNCTION f(", "    a int", ")", "    RETURNS
	 * int", then the body. The ')' branch reads no table, so an unknown name still returns that
	 * one line.
	 */
	@Select({ "SELECT script_line FROM ("
			+ "	SELECT 'AA' AS group_name, 0 AS line_order,"
			+ "		concat('CREATE ', ROUTINE_TYPE, ' ', ROUTINE_NAME, '(') AS script_line"
			+ "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema} AND ROUTINE_NAME=#{script_name}"
			+

			"	UNION ALL"
			+ "	SELECT 'BA' AS group_name, P.ORDINAL_POSITION AS line_order,"
			+ "		concat( '    ',"
			+ "			P.PARAMETER_MODE, ' ',"
			+ "			P.PARAMETER_NAME, ' ',"
			+ "			REPLACE(P.DTD_IDENTIFIER, '`', ''),"
			+ "			CASE WHEN P.ORDINAL_POSITION < M.max_ordinal THEN ',' ELSE '' END"
			+ "		) AS script_line"
			+ "	FROM information_schema.PARAMETERS P, ("
			+ "		SELECT max(ORDINAL_POSITION) AS max_ordinal"
			+ "		FROM information_schema.PARAMETERS"
			+ "		WHERE SPECIFIC_SCHEMA=#{table_schema} AND SPECIFIC_NAME=#{script_name} AND ROUTINE_TYPE='PROCEDURE'"
			+ "	) M"
			+ "	WHERE P.SPECIFIC_SCHEMA=#{table_schema} AND P.SPECIFIC_NAME=#{script_name} AND ROUTINE_TYPE='PROCEDURE'"
			+

			"	UNION ALL"
			+ "	SELECT 'BB' AS group_name, P.ORDINAL_POSITION AS line_order,"
			+ "		concat( '    ',"
			+ "			P.PARAMETER_NAME, ' ',"
			+ "			REPLACE(P.DTD_IDENTIFIER, '`', ''),"
			+ "			CASE WHEN P.ORDINAL_POSITION < M.max_ordinal THEN ',' ELSE '' END"
			+ "		) AS script_line"
			+ "	FROM information_schema.PARAMETERS P, ("
			+ "		SELECT max(ORDINAL_POSITION) AS max_ordinal"
			+ "		FROM information_schema.PARAMETERS"
			+ "		WHERE SPECIFIC_SCHEMA=#{table_schema} AND SPECIFIC_NAME=#{script_name} AND ROUTINE_TYPE='FUNCTION'"
			+ "	) M"
			+ "	WHERE P.SPECIFIC_SCHEMA=#{table_schema} AND P.SPECIFIC_NAME=#{script_name} AND ROUTINE_TYPE='FUNCTION'"
			+ "		AND P.PARAMETER_MODE='IN'"
			+

			"	UNION ALL"
			+ "	SELECT 'CC' AS group_name, 0 AS line_order, ')' AS script_line"
			+

			"	UNION ALL"
			+ "	SELECT 'CC' AS group_name, 1 AS line_order,"
			+ "		concat('    RETURNS ', DTD_IDENTIFIER) AS script_line"
			+ "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema} AND ROUTINE_NAME=#{script_name}"
			+ "	AND ROUTINE_TYPE='FUNCTION'"
			+

			"	UNION ALL"
			+ "	SELECT 'DD' AS group_name, 0 AS line_order,"
			+ "		concat('    comment ''', ifnull(ROUTINE_COMMENT, 'no comment'), '''')"
			+ "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema} AND ROUTINE_NAME=#{script_name}"
			+ "	AND ROUTINE_COMMENT IS NOT NULL AND length(ROUTINE_COMMENT)>0"
			+

			"	UNION ALL"
			+ "	SELECT 'ZZ' AS group_name, 0 AS line_order, ROUTINE_DEFINITION AS script_line"
			+ "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema} AND ROUTINE_NAME=#{script_name}) S ORDER BY group_name, line_order" })
	
	public List<ScriptTextVo> getRoutineLines(DataAccessVo da); 

	/**
	 * Gives one three-line text per trigger, joined by newlines: the CREATE TRIGGER name, then
	 * timing, event, table and row orientation, then the action statement. The query has no ORDER
	 * BY, so row order is whatever the server returns.
	 */
	@Select({
			"SELECT concat( 'CREATE TRIGGER ', TRIGGER_NAME, '\\n',"
					+ "	concat(ACTION_TIMING, ' ', EVENT_MANIPULATION, ' ON ', EVENT_OBJECT_TABLE, ' FOR EACH ', ACTION_ORIENTATION), '\\n',"
					+ "	ACTION_STATEMENT) AS script_line FROM information_schema.TRIGGERS T WHERE T.TRIGGER_SCHEMA=#{table_schema}" })
	
	public List<ScriptTextVo> getTriggerCode(DataAccessVo da); 

	/**
	 * Merges tables and views, routines and triggers into one list, sorted by type and then name.
	 * Table types stay raw here (for example 'BASE TABLE'). A trigger's comment is built from its
	 * timing, event and table.
	 */
	@Select({
			"SELECT object_name, object_type, object_comment FROM ("
					+ "	  SELECT table_name AS object_name, table_type AS object_type, table_comment AS object_comment"
					+ "	    FROM INFORMATION_SCHEMA.tables T WHERE T.table_schema=#{table_schema}"
					+ "	  UNION ALL"
					+ "	  SELECT routine_name AS object_name, routine_type AS object_type, routine_comment AS object_comment"
					+ "	    FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=#{table_schema}"
					+ "   UNION ALL"
					+ "   SELECT TRIGGER_NAME AS object_name, 'TRIGGER' AS object_type,"
					+ " concat(ACTION_TIMING, ' ', EVENT_MANIPULATION, ' on ', EVENT_OBJECT_TABLE, ' FOR EACH ', ACTION_ORIENTATION) AS object_comment"
					+ "	    FROM information_schema.TRIGGERS T WHERE T.TRIGGER_SCHEMA=#{table_schema} ) A"
					+ " ORDER BY object_type, object_name" })
	
	public List<SchemaObjectVo> getObjectList(DataAccessVo da); 

}
