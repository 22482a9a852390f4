/*
 * Reads PostgreSQL catalog metadata through MyBatis annotated queries: every user column with its
 * table, key and comment details, the columns of one named table, and the column pairs of every
 * foreign key. Each query leaves out the pg_catalog and information_schema schemas, so only user
 * objects come back. Rows map onto ColumnInfoVo and ForeignKeyVo fields by column alias, so
 * renaming an alias breaks the mapping of that field. The queries are independent and need no
 * order of calls.
 */
package com.miberio.vzm.rdap.mapper;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.DataAccessVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface TablesMapper {
	/**
	 * Lists one row per column of every table and view, ordered by table name and then column
	 * position. The tc subquery keeps only pg_class kinds r and v and supplies the table comment
	 * from the description with objsubid 0. Because it is an inner join, other relation kinds drop
	 * out. table_type folds the information_schema value, so 'BASE TABLE' becomes 'TABLE' and
	 * 'VIEW' stays 'VIEW'. primary_key_yn is 'Y' when the column belongs to its table's PRIMARY
	 * KEY constraint. column_comment is the description whose objsubid equals the column number.
	 * column_type and unsigned_type are always NULL, and auto_increment_yn is always 'N'.
	 */
	@Select("SELECT C.table_name, "
			+ "	tc.description AS table_comment, "
			+ "	CASE WHEN T.table_type like '%TABLE%' THEN 'TABLE' ELSE 'VIEW' END AS table_type, "
			+ "	C.column_name, C.ordinal_position, C.data_type, NULL AS column_type, "
			+ "	NULL AS unsigned_type, "
			+ "	C.character_maximum_length, C.numeric_precision, C.numeric_scale, "
			+ "	case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn, "
			+ "	C.column_default, "
			+ "	case when X.column_name IS NULL then 'N' else 'Y' end as primary_key_yn, "
			+ "	'N' AS auto_increment_yn, "
			+ "	cd.description AS column_comment "
			+ "FROM INFORMATION_SCHEMA.tables T, ( "
			+ "		SELECT t.table_schema, t.table_name, pd.description "
			+ "		FROM information_schema.TABLES t, pg_catalog.pg_namespace pn, pg_catalog.pg_class pc "
			+ "		LEFT JOIN pg_catalog.pg_description pd ON pd.objoid=pc.oid AND pd.objsubid=0 "
			+ "		WHERE pc.relname=t.table_name AND pn.oid=pc.relnamespace AND pn.nspname=t.table_schema "
			+ "		AND pc.relkind IN ('r','v') "
			+ "		AND t.table_schema NOT IN ('pg_catalog', 'information_schema') "
			+ "	) tc, "
			+ "	INFORMATION_SCHEMA.COLUMNS C "
			+ "	LEFT JOIN ( "
			+ "		SELECT tc.table_schema, tc.table_name, cu.column_name, cu.constraint_name "
			+ "		FROM information_schema.table_constraints tc, information_schema.constraint_column_usage cu "
			+ "		WHERE tc.constraint_type='PRIMARY KEY' "
			+ "		AND cu.constraint_name=tc.constraint_name AND cu.constraint_schema=tc.constraint_schema "
			+ "	) X ON (X.table_schema=C.table_schema AND X.table_name=C.table_name AND X.column_name=C.column_name) "
			+ "	LEFT JOIN ( "
			+ "		SELECT "
			+ "		    pt.schemaname, pt.relname, pa.attname, pd.description "
			+ "		FROM pg_catalog.pg_stat_all_tables pt, pg_catalog.pg_attribute pa, pg_catalog.pg_description pd "
			+ "		WHERE pt.relid=pd.objoid AND pd.objoid=pa.attrelid AND pd.objsubid=pa.attnum AND pd.objsubid > 0 "
			+ "	) cd ON cd.schemaname=C.table_schema AND cd.relname=c.table_name AND cd.attname=C.column_name WHERE T.table_schema NOT IN ('pg_catalog', 'information_schema') "
			+ " AND T.table_schema=C.table_schema AND T.table_name=C.table_name "
			+ "	AND ( T.table_type like '%TABLE%' OR T.table_type like '%VIEW%' ) "
			+ "	AND tc.table_schema=T.table_schema AND tc.table_name=T.table_name ORDER BY C.table_name, C.ordinal_position "
		) 
	public List<ColumnInfoVo> getColumns(DataAccessVo dataAccess);

	/**
	 * Same column shape as getColumns but for one table, bound from the table_name property of the
	 * argument; table_type and table_comment stay unset. Where several schemas hold that name, the
	 * table is the one the search path finds first, else the one in the first schema by name.
	 */
	@Select("SELECT C.table_name,  C.column_name, C.ordinal_position, C.data_type, NULL AS column_type,  "
			+ "NULL AS unsigned_type,  C.character_maximum_length, C.numeric_precision, C.numeric_scale,  "
			+ "case when C.is_nullable='YES' then 'Y' else 'N' END as nullable_yn,  "
			+ "C.column_default,  "
			+ "case when X.column_name IS NULL then 'N' else 'Y' end as primary_key_yn,  "
			+ "'N' AS auto_increment_yn,  "
			+ "cd.description AS column_comment "
			+ "FROM INFORMATION_SCHEMA.COLUMNS C "
			+ " LEFT JOIN ( "
			+ "  SELECT tc.table_schema, tc.table_name, cu.column_name, cu.constraint_name "
			+ "  FROM information_schema.table_constraints tc, information_schema.constraint_column_usage cu "
			+ "  WHERE tc.constraint_type='PRIMARY KEY' "
			+ "  AND cu.constraint_name=tc.constraint_name AND cu.constraint_schema=tc.constraint_schema "
			+ " ) X ON (X.table_schema=C.table_schema AND X.table_name=C.table_name AND X.column_name=C.column_name) "
			+ " LEFT JOIN ( "
			+ "  SELECT "
			+ "      pt.schemaname, pt.relname, pa.attname, pd.description "
			+ "  FROM pg_catalog.pg_stat_all_tables pt, pg_catalog.pg_attribute pa, pg_catalog.pg_description pd "
			+ "  WHERE pt.relid=pd.objoid AND pd.objoid=pa.attrelid AND pd.objsubid=pa.attnum AND pd.objsubid > 0 "
			+ " ) cd ON cd.schemaname=C.table_schema AND cd.relname=c.table_name AND cd.attname=C.column_name "
			+ "WHERE C.table_name=#{table_name} AND C.table_schema=( "
			+ "  SELECT T.table_schema FROM information_schema.tables T "
			+ "  WHERE T.table_name=#{table_name} AND T.table_schema NOT IN ('pg_catalog', 'information_schema') "
			+ "  ORDER BY array_position(current_schemas(false), T.table_schema), T.table_schema LIMIT 1 "
			+ ") ORDER BY C.ordinal_position"
	)
	public List<ColumnInfoVo> getColumnsOf(DataAccessVo dataAccess);

	/**
	 * Returns one row per column of each foreign key, in no set order. Each referencing column
	 * from key_column_usage is paired with the referenced column whose ordinal_position equals its
	 * position_in_unique_constraint. So a composite key on (a, b) that references (x, y) yields
	 * the rows a to x and b to y. The referenced side is found through referential_constraints, by
	 * the name and schema of the unique constraint the key points at. No schema column is
	 * returned.
	 */
	@Select("SELECT "
			+ "    tc.constraint_name, "
			+ "    tc.table_name,  "
			+ "    kcu.column_name, "
			+ "    kcu.ordinal_position, kcu.position_in_unique_constraint, "
			+ "    ccu.table_name AS referenced_table_name, "
			+ "    ccu.column_name AS referenced_column_name "
			+ "FROM information_schema.table_constraints AS tc  "
			+ "JOIN information_schema.key_column_usage AS kcu "
			+ "    ON tc.constraint_name = kcu.constraint_name "
			+ "    AND tc.table_schema = kcu.table_schema "
			+ "JOIN information_schema.referential_constraints AS rc "
			+ "    ON rc.constraint_name = tc.constraint_name "
			+ "    AND rc.constraint_schema = tc.constraint_schema "
			+ "JOIN information_schema.key_column_usage AS ccu "
			+ "    ON ccu.constraint_name = rc.unique_constraint_name "
			+ "    AND ccu.constraint_schema = rc.unique_constraint_schema "
			+ "    AND ccu.ordinal_position = kcu.position_in_unique_constraint "
			+ "WHERE tc.constraint_type = 'FOREIGN KEY' "
			+ "    AND tc.table_schema NOT IN ('pg_catalog', 'information_schema')"
		)
	public List<ForeignKeyVo> getForeignKeys(DataAccessVo dataAccess);

}
