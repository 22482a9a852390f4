/*
 * Records one foreign-key relationship between a table and the table it refers to, as ordered
 * pairs of matching columns. Each added column is copied into its own side's table and appended
 * there, and the pair holds those copies rather than the caller's objects.
 */
package com.miberio.vzm.rdam.schema;

import com.miberio.vzm.rdam.misc.OnePair;

import java.util.ArrayList;
import java.util.List;

public class KeyColumnUsage {

	
	protected String name;  
	protected TableInfo table;
	protected TableInfo tableToRefer;
	protected ArrayList<OnePair<ColumnInfo>> columnPairs;
	
	public KeyColumnUsage(String name, TableInfo table, TableInfo tableToRefer) {
		this.name = name;
		this.table = table;
		this.tableToRefer = tableToRefer;
		this.columnPairs = new ArrayList<>();
	}
	
	public void addEntry(ColumnInfo thisColumn, ColumnInfo oppositeColumn) {
		ColumnInfo f = new ColumnInfo(table, thisColumn);
		// The copy's ordinal is set to the table's current count plus one before the copy is
		// added.
		f.setOrdinalPosition(table.count()+1);
		table.addColumn(f);
		
		ColumnInfo o = new ColumnInfo(tableToRefer, oppositeColumn);
		o.setOrdinalPosition(tableToRefer.count()+1);
		tableToRefer.addColumn(o);
		
		this.columnPairs.add(new OnePair<ColumnInfo>(f, o));
		
	}
	
	public String getName() {return this.name;}
	public TableInfo getTable() { return this.table;}
	public TableInfo getTableToRefer() { return this.tableToRefer;}
	public List<OnePair<ColumnInfo>> getColumnPairs() { return this.columnPairs;}
	
	public KeyColumnUsage getReversedCopy() {
		// Swaps the tables and the two sides of each pair; the pairs reuse the same column
		// objects.
		KeyColumnUsage ru = new KeyColumnUsage("rev_rda_w92kd_" + name, tableToRefer, table);
		ArrayList<OnePair<ColumnInfo>> pairs = new ArrayList<>();
		for (OnePair<ColumnInfo> p : columnPairs) {
			pairs.add(new OnePair<ColumnInfo>(p.getRight(), p.getLeft()));
		}
		ru.columnPairs = pairs;
		return ru;
	}
	
	
}
