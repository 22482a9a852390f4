/*
 * Read-only view of a schema table. The constructor copies the table's name, type and comment into
 * the inherited fields. It also keeps the table's child and parent table name lists for the two
 * getters.
 */
package com.miberio.vzm.rdam.model.vo;

import com.miberio.vzm.rdam.schema.TableInfo;

import java.util.ArrayList;

public class TableInfoView extends TableInfoVo {


	protected ArrayList<String> children;


	protected ArrayList<String> parents;

	public TableInfoView(TableInfo table) {
        this.table_name = table.getName();
        this.table_type = table.getType();
        this.table_comment = table.getTableComment();
		this.children = (ArrayList<String>) table.getChildTableNames();
		this.parents =  (ArrayList<String>) table.getParentTableNames();

	}

	public ArrayList<String> getChildren(){
		return children;
	}

	public ArrayList<String> getParents(){
		return parents;
	}
}
