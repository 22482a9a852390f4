/*
 * Builds a table view from a schema table by copying its name, type and comment and adding the
 * names of its child and parent tables.
 */
package com.miberio.vzm.rdap.model.vo;

import com.miberio.vzm.rdam.schema.TableInfo;

import java.util.ArrayList;

public class TableInfoView extends TableInfoVo {

	protected ArrayList<String> children;
	protected ArrayList<String> parents;

	public TableInfoView(TableInfo table) {
		super();
		this.table_name = table.getName();
		this.table_type = table.getType();
		this.table_comment = table.getTableComment();
		// These casts throw ClassCastException unless the schema table returns ArrayList
		// instances.
		this.children = (ArrayList<String>) table.getChildTableNames();
		this.parents = (ArrayList<String>) table.getParentTableNames();
	}

	/**
	 * @return the children
	 */
	public ArrayList<String> getChildren() {
		// Returns the stored list itself, so changes made by callers show up here.
		return children;
	}

	/**
	 * @return the parents
	 */
	public ArrayList<String> getParents() {
		return parents;
	}
}
