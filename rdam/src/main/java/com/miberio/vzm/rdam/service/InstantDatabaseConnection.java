/*
 * Reads catalog metadata for one schema from INFORMATION_SCHEMA and maps each result row into a
 * value object. The constructor builds a DataSource from the given DataAccessVo and binds a
 * JdbcTemplate to it. Each getter then runs one fixed, parameterized query through that template.
 * It binds the schema, and where needed a table or routine name, taken from the same DataAccessVo
 * when the getter runs rather than at construction. Rows become objects through an inline
 * RowMapper that reads columns by the alias constants declared beside each query.
 */
package com.miberio.vzm.rdam.service;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;
import com.miberio.vzm.rdam.model.vo.RoutineNameVo;
import com.miberio.vzm.rdam.model.vo.SchemaObjectVo;
import com.miberio.vzm.rdam.model.vo.ScriptTextVo;
import com.miberio.vzm.rdam.model.vo.TableInfoVo;

import java.sql.Types;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class InstantDatabaseConnection {
    /**
     * Set once in the constructor and shared by every getter. They are protected, so subclasses
     * reach the same template and connection settings.
     */
    protected DataSource dataSource;
    protected DataAccessVo dataAccessVo;
    protected JdbcTemplate jdbcTemplate;

    /**
     * makeDirectConnection is called exactly once here. Every query from this instance then goes
     * through the resulting DataSource via the template's default settings.
     */
    public InstantDatabaseConnection(DataAccessVo dataAccessVo) {
        this.dataAccessVo = dataAccessVo;
        this.dataSource = dataAccessVo.makeDirectConnection();
        this.jdbcTemplate = new JdbcTemplate();
        jdbcTemplate.setDataSource(this.dataSource);
    }

    //get tables ---------------------------------------------------------------
    public static final String SQL_GET_TABLES = "SELECT T.table_name, T.table_comment,"
        + "			CASE WHEN T.table_type='BASE TABLE' THEN 'TABLE' ELSE T.table_type END AS table_type "
        + "		FROM INFORMATION_SCHEMA.tables T"
        + "		where T.table_schema=?"
        + "			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )"
        + "		order by table_name";

    /**
     * Each array gives one JDBC type per '?' placeholder, in order. JdbcTemplate rejects an args
     * array whose length differs from its types array, so a query's placeholder count, args and
     * types must change together.
     */
    public static final int[] ARG_TYPES_SCHEMA_ONLY = new int[]{Types.VARCHAR};
    public static final int[] ARG_TYPES_2_VARCHAR = new int[]{Types.VARCHAR, Types.VARCHAR};
    public static final int[] ARG_TYPES_3_VARCHAR = new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
    /**
     * Sized for SQL_GET_ROUTINE_LINES, which has eight schema/name placeholder pairs, 16 in all.
     */
    public static final int[] ARG_TYPES_16_VARCHAR = new int[]{
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
        Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

    /**
     * Result-set labels that must match the SQL aliases. The column and foreign-key mappers reuse
     * these too, so renaming an alias in any query means changing the constant for all of them.
     */
    public static final String COL_TABLE_NAME = "table_name";
    public static final String COL_TABLE_COMMENT = "table_comment";
    public static final String COL_TABLE_TYPE = "table_type";

    /**
     * Returns tables and views of the schema, sorted by name, or an empty list when there are
     * none. The CASE relabels 'BASE TABLE' as 'TABLE'; any other type matching the LIKE filters,
     * such as 'VIEW', passes through unchanged.
     */
    public List<TableInfoVo> getTables() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema()
        };
        return this.jdbcTemplate.query(SQL_GET_TABLES, args, ARG_TYPES_SCHEMA_ONLY,
            (rs, rowNum) -> {
                TableInfoVo t = new TableInfoVo();
                t.setTable_name(rs.getString(COL_TABLE_NAME));
                t.setTable_comment(rs.getString(COL_TABLE_COMMENT));
                t.setTable_type(rs.getString(COL_TABLE_TYPE));
                return t;
            });
    }

    //get columns --------------------------------------------------------------
    public static final String COL_column_name = "column_name";
    public static final String COL_ordinal_position = "ordinal_position";
    public static final String COL_data_type = "data_type";
    public static final String COL_column_type = "column_type";
    public static final String COL_unsigned_type = "unsigned_type";
    public static final String COL_character_maximum_length = "character_maximum_length";
    public static final String COL_numeric_precision = "numeric_precision";
    public static final String COL_numeric_scale = "numeric_scale";
    public static final String COL_nullable_yn = "nullable_yn";
    public static final String COL_column_default = "column_default";
    public static final String COL_primary_key_yn = "primary_key_yn";
    public static final String COL_auto_increment_yn = "auto_increment_yn";
    public static final String COL_column_comment = "column_comment";

    /**
     * Joins COLUMNS to tables on schema and name to attach each column's table comment and type.
     * Here the type collapses to just TABLE or VIEW. Flags are derived in SQL. For example, a
     * column_type of 'int(10) unsigned' gives unsigned_type 1, while 'int(11)' gives 0.
     * is_nullable 'YES' becomes nullable_yn 'Y', and column_key 'PRI' becomes primary_key_yn 'Y'.
     */
    public static final String SQL_GET_COLUMNS
        = "SELECT C.table_name,"
        + "			T.table_comment,"
        + "			CASE WHEN T.table_type like '%TABLE%' THEN 'TABLE' ELSE 'VIEW' END AS table_type,"
        + "			C.column_name, C.ordinal_position, C.data_type, C.column_type,"
        + "			CASE WHEN instr(C.column_type, 'unsigned') > 0 THEN 1 ELSE 0 END AS unsigned_type,"
        + "			C.character_maximum_length, C.numeric_precision, C.numeric_scale,"
        + "			case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn,"
        + "			C.column_default,"
        + "			case when C.column_key='PRI' then 'Y' else 'N' end as primary_key_yn,"
        + "			CASE WHEN C.extra='auto_increment' THEN 'Y' ELSE 'N' END AS auto_increment_yn,"
        + "			C.column_comment"
        + "		FROM INFORMATION_SCHEMA.COLUMNS C, INFORMATION_SCHEMA.tables T"
        + "			WHERE C.TABLE_SCHEMA=? AND T.table_schema=C.table_schema AND T.table_name=C.table_name"
        + "			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )"
        + "			ORDER BY C.table_name, C.ordinal_position";


    /**
     * One ColumnInfoVo per column across every table and view of the schema. Rows are ordered by
     * table name and then ordinal position, so a table's columns arrive consecutively and in
     * definition order.
     */
    public List<ColumnInfoVo> getColumns() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema()
        };
        return this.jdbcTemplate.query(SQL_GET_COLUMNS, args, ARG_TYPES_SCHEMA_ONLY,
            (rs, rowNum) -> {
                ColumnInfoVo c = new ColumnInfoVo();
                c.setTable_name(rs.getString(COL_TABLE_NAME));
                c.setTable_comment(rs.getString(COL_TABLE_COMMENT));
                c.setTable_type(rs.getString(COL_TABLE_TYPE));
                c.setColumn_name(rs.getString(COL_column_name));
                c.setOrdinal_position(rs.getInt(COL_ordinal_position));
                c.setData_type(rs.getString(COL_data_type));
                c.setColumn_type(rs.getString(COL_column_type));
                c.setUnsigned_type(rs.getInt(COL_unsigned_type));
                // getLong and getInt return 0 for SQL NULL. A numeric column's null
                // character_maximum_length therefore arrives as 0, and so does a text column's
                // numeric_precision or numeric_scale.
                c.setCharacter_maximum_length(rs.getLong(COL_character_maximum_length));
                c.setNumeric_precision(rs.getInt(COL_numeric_precision));
                c.setNumeric_scale(rs.getInt(COL_numeric_scale));
                c.setNullable_yn(rs.getString(COL_nullable_yn));
                c.setColumn_default(rs.getString(COL_column_default));
                c.setPrimary_key_yn(rs.getString(COL_primary_key_yn));
                c.setAuto_increment_yn(rs.getString(COL_auto_increment_yn));
                c.setColumn_comment(rs.getString(COL_column_comment));

                // raw_type starts as a second copy of data_type. getColumnsOf does not set it.
                c.setRaw_type(rs.getString(COL_data_type));

                return c;
            });
    }

    /**
     * Same projection as SQL_GET_COLUMNS, narrowed by a second placeholder to a single table name.
     */
    public static final String SQL_GET_COLUMNS_OF
        = "SELECT C.table_name,"
        + "			T.table_comment,"
        + "			CASE WHEN T.table_type like '%TABLE%' THEN 'TABLE' ELSE 'VIEW' END AS table_type,"
        + "			C.column_name, C.ordinal_position, C.data_type, C.column_type,"
        + "			CASE WHEN instr(C.column_type, 'unsigned') > 0 THEN 1 ELSE 0 END AS unsigned_type,"
        + "			C.character_maximum_length, C.numeric_precision, C.numeric_scale,"
        + "			case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn,"
        + "			C.column_default,"
        + "			case when C.column_key='PRI' then 'Y' else 'N' end as primary_key_yn,"
        + "			CASE WHEN C.extra='auto_increment' THEN 'Y' ELSE 'N' END AS auto_increment_yn,"
        + "			C.column_comment"
        + "		FROM INFORMATION_SCHEMA.COLUMNS C, INFORMATION_SCHEMA.tables T"
        + "			WHERE C.TABLE_SCHEMA=? AND T.table_schema=C.table_schema AND T.table_name=C.table_name"
        + "			AND T.table_name=?"
        + "			AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' )"
        + "			ORDER BY C.table_name, C.ordinal_position";

    /**
     * Args must stay in placeholder order: schema first, then the table name from dataAccessVo.
     */
    public List<ColumnInfoVo> getColumnsOf() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema(),
            dataAccessVo.getTable_name()
        };
        return this.jdbcTemplate.query(SQL_GET_COLUMNS_OF, args, ARG_TYPES_2_VARCHAR,
            (rs, rowNum) -> {
                ColumnInfoVo c = new ColumnInfoVo();
                c.setTable_name(rs.getString(COL_TABLE_NAME));
                c.setTable_comment(rs.getString(COL_TABLE_COMMENT));
                c.setTable_type(rs.getString(COL_TABLE_TYPE));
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

    //get foreign keys ---------------------------------------------------------
    public static final String SQL_GET_FKEYS = "SELECT K.constraint_name, K.table_name, K.column_name,"
        + "			K.ordinal_position, K.position_in_unique_constraint,"
        + "			K.referenced_table_name, K.referenced_column_name"
        + "		FROM information_schema.KEY_COLUMN_USAGE K"
        + "		WHERE K.CONSTRAINT_SCHEMA = ?"
        + "			AND K.REFERENCED_TABLE_SCHEMA=K.CONSTRAINT_SCHEMA"
        + "			ORDER BY K.CONSTRAINT_NAME, K.TABLE_NAME, K.ORDINAL_POSITION";

    /**
     * KEY_COLUMN_USAGE also lists primary and unique key columns, whose referenced schema is NULL.
     * The REFERENCED_TABLE_SCHEMA=CONSTRAINT_SCHEMA test is never true for NULL, so only foreign
     * keys pointing into the same schema remain.
     */
    public static final String COL_constraint_name = "constraint_name";
    public static final String COL_position_in_unique_constraint = "position_in_unique_constraint";
    public static final String COL_referenced_table_name = "referenced_table_name";
    public static final String COL_referenced_column_name = "referenced_column_name";

    /**
     * A multi-column foreign key yields one ForeignKeyVo per column. They are grouped under the
     * constraint name and ordered by ordinal_position, so callers must combine rows that share a
     * constraint_name.
     */
    public List<ForeignKeyVo> getForeignKeys() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema()
        };
        return this.jdbcTemplate.query(SQL_GET_FKEYS, args, ARG_TYPES_SCHEMA_ONLY,
            (rs, rowNum) -> {
                ForeignKeyVo c = new ForeignKeyVo();

                c.setTable_name(rs.getString(COL_TABLE_NAME));
                c.setConstraint_name(rs.getString(COL_constraint_name));
                c.setColumn_name(rs.getString(COL_column_name));
                c.setOrdinal_position(rs.getInt(COL_ordinal_position));
                // position_in_unique_constraint is the referenced column's position in the target
                // key; getInt turns a NULL into 0.
                c.setPosition_in_unique_constraint(rs.getInt(COL_position_in_unique_constraint));
                c.setReferenced_table_name(rs.getString(COL_referenced_table_name));
                c.setReferenced_column_name(rs.getString(COL_referenced_column_name));

                return c;
            });
    }

    //get routine list ---------------------------------------------------------
    public static final String SQL_GET_ROUTINE_LIST = "SELECT routine_type, routine_name"
        + " FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=? ORDER BY routine_type, routine_name";

    public static final String COL_routine_type = "routine_type";
    public static final String COL_routine_name = "routine_name";

    /**
     * Lists the schema's stored routines, sorted by routine_type and then by name.
     */
    public List<RoutineNameVo> getRoutineList() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema()
        };
        return this.jdbcTemplate.query(SQL_GET_ROUTINE_LIST, args, ARG_TYPES_SCHEMA_ONLY,
            (rs, rowNum) -> {
                RoutineNameVo t = new RoutineNameVo();

                t.setRoutine_type(rs.getString(COL_routine_type));
                t.setRoutine_name(rs.getString(COL_routine_name));

                return t;
            });
    }

    //get routine lines --------------------------------------------------------
    public static final String SQL_GET_ROUTINE_LINES = "SELECT script_line FROM ("
        + "	SELECT 'AA' AS group_name, 0 AS line_order,"
        + "		concat('CREATE ', ROUTINE_TYPE, ' ', ROUTINE_NAME, '(') AS script_line"
        + "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=? AND ROUTINE_NAME=?"
        + "	UNION ALL"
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
        + "		WHERE SPECIFIC_SCHEMA=? AND SPECIFIC_NAME=? AND ROUTINE_TYPE='PROCEDURE'"
        + "	) M"
        + "	WHERE P.SPECIFIC_SCHEMA=? AND P.SPECIFIC_NAME=? AND ROUTINE_TYPE='PROCEDURE'"
        + "	UNION ALL"
        + "	SELECT 'BB' AS group_name, P.ORDINAL_POSITION AS line_order,"
        + "		concat( '    ',"
        + "			P.PARAMETER_NAME, ' ',"
        + "			REPLACE(P.DTD_IDENTIFIER, '`', ''),"
        + "			CASE WHEN P.ORDINAL_POSITION < M.max_ordinal THEN ',' ELSE '' END"
        + "		) AS script_line"
        + "	FROM information_schema.PARAMETERS P, ("
        + "		SELECT max(ORDINAL_POSITION) AS max_ordinal"
        + "		FROM information_schema.PARAMETERS"
        + "		WHERE SPECIFIC_SCHEMA=? AND SPECIFIC_NAME=? AND ROUTINE_TYPE='FUNCTION'"
        + "	) M"
        + "	WHERE P.SPECIFIC_SCHEMA=? AND P.SPECIFIC_NAME=? AND ROUTINE_TYPE='FUNCTION'"
        + "		AND P.PARAMETER_MODE='IN'"
        + "	UNION ALL"
        + "	SELECT 'CC' AS group_name, 0 AS line_order, ')' AS script_line"
        + "	UNION ALL"
        + "	SELECT 'CC' AS group_name, 1 AS line_order,"
        + "		concat('    RETURNS ', DTD_IDENTIFIER) AS script_line"
        + "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=? AND ROUTINE_NAME=?"
        + "	AND ROUTINE_TYPE='FUNCTION'"
        + "	UNION ALL"
        + "	SELECT 'DD' AS group_name, 0 AS line_order,"
        + "		concat('    comment ''', ifnull(ROUTINE_COMMENT, 'no comment'), '''')"
        + "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=? AND ROUTINE_NAME=?"
        + "	AND ROUTINE_COMMENT IS NOT NULL AND length(ROUTINE_COMMENT)>0"
        + "	UNION ALL"
        + "	SELECT 'ZZ' AS group_name, 0 AS line_order, ROUTINE_DEFINITION AS script_line"
        + "	FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=? AND ROUTINE_NAME=?) S ORDER BY group_name, line_order";

    public static final String COL_script_line = "script_line";

    /**
     * The ')' row in group CC has no FROM clause, so it is always returned. For a schema/name pair
     * matching no routine, the list is that single line. The name comes from script_name, not
     * table_name.
     */
    public List<ScriptTextVo> getRoutineLines() {
        String tableSchema = dataAccessVo.getTable_schema();
        String scriptName = dataAccessVo.getScript_name();
        // The eight schema/name pairs fill the placeholders in text order: header, procedure max,
        // procedure parameters, function max, function parameters, RETURNS, comment, body.
        Object[] args = new Object[]{
            tableSchema, scriptName, tableSchema, scriptName, tableSchema, scriptName, tableSchema, scriptName,
            tableSchema, scriptName, tableSchema, scriptName, tableSchema, scriptName, tableSchema, scriptName
        };
        return this.jdbcTemplate.query(SQL_GET_ROUTINE_LINES, args, ARG_TYPES_16_VARCHAR,
            (rs, rowNum) -> {
                ScriptTextVo t = new ScriptTextVo();
                t.setScript_line(rs.getString(COL_script_line));
                return t;
            });
    }

    //get triggers -------------------------------------------------------------
    public static final String SQL_GET_TRIGGER_CODE = "SELECT concat("
        + " 'CREATE TRIGGER ', TRIGGER_NAME, '\\n',"
        + "	concat(ACTION_TIMING, ' ', EVENT_MANIPULATION, ' ON ', EVENT_OBJECT_TABLE, ' FOR EACH ', ACTION_ORIENTATION), '\\n',"
        + "	ACTION_STATEMENT) AS script_line FROM information_schema.TRIGGERS T WHERE T.TRIGGER_SCHEMA=?";

    /**
     * One ScriptTextVo per trigger in the schema. Each holds a whole three-part script (CREATE
     * line, timing/event/table line, action statement) joined by the \n escapes written into the
     * SQL literal. The query has no ORDER BY, so trigger order is left to the database.
     */
    public List<ScriptTextVo> getTriggerCode() {
        Object[] args = new Object[]{
            dataAccessVo.getTable_schema()
        };
        return this.jdbcTemplate.query(SQL_GET_TRIGGER_CODE, args, ARG_TYPES_SCHEMA_ONLY,
            (rs, rowNum) -> {
                ScriptTextVo t = new ScriptTextVo();
                t.setScript_line(rs.getString(COL_script_line));
                return t;
            });
    }

    //get object list ----------------------------------------------------------
    public static final String SQL_GET_OBJECT_LIST
        = "SELECT object_name, object_type, object_comment FROM ("
        + "	  SELECT table_name AS object_name, table_type AS object_type, table_comment AS object_comment"
        + "	    FROM INFORMATION_SCHEMA.tables T WHERE T.table_schema=?"
        + "	  UNION ALL"
        + "	  SELECT routine_name AS object_name, routine_type AS object_type, routine_comment AS object_comment"
        + "	    FROM information_schema.ROUTINES WHERE ROUTINE_SCHEMA=?"
        + "   UNION ALL"
        + "   SELECT TRIGGER_NAME AS object_name, 'TRIGGER' AS object_type,"
        + " concat(ACTION_TIMING, ' ', EVENT_MANIPULATION, ' on ', EVENT_OBJECT_TABLE,"
        + " ' FOR EACH ', ACTION_ORIENTATION) AS object_comment"
        + "	    FROM information_schema.TRIGGERS T WHERE T.TRIGGER_SCHEMA=?"
        + " ) A ORDER BY object_type, object_name";

    public static final String COL_object_name = "object_name";
    public static final String COL_object_type = "object_type";
    public static final String COL_object_comment = "object_comment";

    /**
     * Merges three sources into one list, binding the schema to each of the three placeholders.
     * Tables keep their raw table_type, such as 'BASE TABLE', unlike getTables. Routines carry
     * their routine_type. Triggers are typed 'TRIGGER' and get a synthesized comment such as
     * 'BEFORE INSERT on orders FOR EACH ROW'. Sorting by type then name puts BASE TABLE before
     * FUNCTION, PROCEDURE, TRIGGER and VIEW.
     */
    public List<SchemaObjectVo> getObjectList() {
        String tableSchema = dataAccessVo.getTable_schema();
        Object[] args = new Object[]{
            tableSchema, tableSchema, tableSchema
        };
        return this.jdbcTemplate.query(SQL_GET_OBJECT_LIST, args, ARG_TYPES_3_VARCHAR,
            (rs, rowNum) -> {
                // Each row maps to a new SchemaObjectVo. A routine or table with no comment gives
                // whatever getString returns for that column, which is null for SQL NULL.
                SchemaObjectVo t = new SchemaObjectVo();
                t.setObject_name(rs.getString(COL_object_name));
                t.setObject_type(rs.getString(COL_object_type));
                t.setObject_comment(rs.getString(COL_object_comment));
                return t;
            });
    }


}
