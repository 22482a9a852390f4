/*
 * Holds a schema's tables in insertion order, plus a map from lower-cased name to table for
 * lookup. Callers add tables, then call doneAdd to mark the first and last, and can then link
 * tables through foreign-key rows.
 */
package com.miberio.vzm.rdam.schema;

import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchemaInfo extends DataEntity {


	protected ArrayList<TableInfo> tables;
	protected HashMap<String, TableInfo> tableMap;

	public SchemaInfo() {
		tables = new ArrayList<TableInfo>();
		tableMap = new HashMap<>();
	}

	public SchemaInfo(String name) {
		super(name);
		tables = new ArrayList<TableInfo>();
		tableMap = new HashMap<>();
	}

	public int indexOf(TableInfo tableInfo) {
		if (tableMap.containsKey(tableInfo.getName())) {
			for (int i = 0; i < tables.size(); i++) {
				if (tables.get(i).isSame(tableInfo)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A table whose name is already known replaces the old one at its position, so order is kept
	 * and no duplicate is added; its flags stay cleared until doneAdd.
	 */
	public void add(TableInfo tableInfo) {
		tableInfo.setFirst(false);
		tableInfo.setLast(false);
		if (tableMap.containsKey(tableInfo.getName())) {
			int i = indexOf(tableInfo);
			tables.set(i, tableInfo);
		} else {
			tables.add(tableInfo);
		}
		tableMap.put(tableInfo.getName(), tableInfo);
	}

	public void doneAdd() {
		if (tables.size() > 0) {
			tables.get(0).setFirst(true);
			tables.get(tables.size() - 1).setLast(true);
		}
	}

	public List<TableInfo> getTables() {
		return tables;
	}

	public TableInfo get(String tableName) {
		// Lower-cases the argument to match the stored names; a null name throws.
		return tableMap.get(tableName.toLowerCase());
	}

	public boolean containsKey(String tableName) {
		if (tableName == null) {
			return false;
		}
		return tableMap.containsKey(tableName.toLowerCase());
	}
	
	public void addKeyColumnUsagePair(ForeignKeyVo vo) {
		TableInfo table = get(vo.getTable_name());
		// Rows that name an unknown table on either side are ignored.
		if (table != null) {
			TableInfo tableToRefer = get(vo.getReferenced_table_name());
			if (tableToRefer != null) {
				table.addKeyColumnUsagePair(vo, tableToRefer);
			}
		}
	}
	
	public ArrayList<TableInfo> getForeignTables(TableInfo table) {
		final ArrayList<TableInfo> toJoin = new ArrayList<>();
		// Adds one entry per key usage, so a table referred to by two keys appears twice.
		table.getKeyColumnUsageList().stream().forEach(usage -> {
			toJoin.add(usage.getTableToRefer());
		});
		return toJoin;
	}

}
