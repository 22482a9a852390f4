/*
 * Models one table or view of a schema as an ordered column list plus its foreign-key links.
 * Columns are kept sorted by ordinal position as addColumn receives them. addKeyColumnUsagePair
 * then groups foreign-key rows by constraint name, links each local column to the column it refers
 * to, and registers this table as a child of the referenced one. Parent names come from the stored
 * key usages, and child names from the childTables map that the referenced side fills. Columns
 * must be added before key usages, since those rows look columns up by name in the current lists.
 */
package com.miberio.vzm.rdam.schema;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;
import com.miberio.vzm.rdam.model.vo.ForeignKeyVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableInfo extends DataEntity {

    public static final String COMMA_SPACE = ", ";

    public static final String DEFAULT_PREFIX = "p_";

    Logger logger = LoggerFactory.getLogger(TableInfo.class);

    public static final String TYPE_VIEW = "VIEW";

    public static final String TYPE_TABLE = "TABLE";

    protected SchemaInfo schema;

    /**
     * Short name for this table, by default its first character; setName resets it the same way,
     * and addKeyColumnUsagePair gives referenced copies a numbered variant.
     */
    protected String alias;

    /**
     * Kept apart from alias; no constructor or copyFrom sets it, so it stays null until
     * setAliasToJoin is called.
     */
    protected String aliasToJoin;

    protected String type;

    /**
     * True only when the type is exactly the string VIEW; it is computed once at construction or
     * copied, and is never recomputed from type.
     */
    protected boolean typeView;


    protected ArrayList<ColumnInfo> columns;
    /**
     * Highest ordinal position appended so far; addColumn appends a column whose position exceeds
     * it and inserts any other in order.
     */
    private int lastOrdinalPosition;

    protected String tableComment;

    protected boolean useAllColumns = true;

    protected String columnsUsing;
    protected HashMap<String, Boolean> columnsToUse;

    /**
     * Foreign-key usages keyed by constraint name in first-seen order, which is the order
     * getParentTableNames reports.
     */
    protected LinkedHashMap<String, KeyColumnUsage> keyColumnUsages;

    // tables that refer to this one by a foreign key, mapped to whether each is a view
    protected HashMap<String, Boolean> childTables;

    /**
     * Light copy used for key-usage endpoints: it keeps the identity fields but starts with no
     * columns or key usages, and it shares the source's childTables map object, so a child added
     * through either is seen by both.
     */
    public TableInfo(TableInfo table) {
        super(table.getName());
        this.first = table.first;
        this.last = table.last;
        this.schema = table.schema;
        this.alias = table.alias;
        this.type = table.type;
        this.tableComment = table.tableComment;
        this.typeView = table.typeView;
        this.columns = new ArrayList<ColumnInfo>();
        this.keyColumnUsages = new LinkedHashMap<String, KeyColumnUsage>();
        this.childTables = table.childTables;
        this.lastOrdinalPosition = 0;
        this.useAllColumns = true;
    }

    /**
     * The name must have at least one character, since the default alias is its first character.
     */
    public TableInfo(SchemaInfo schemaInfo, String name, String type, String comment) {
        super(name);
        this.schema = schemaInfo;
        this.alias = name.substring(0, 1);
        this.type = type;
        this.tableComment = comment;
        this.typeView = (TYPE_VIEW.equals(type));

        columns = new ArrayList<ColumnInfo>();
        keyColumnUsages = new LinkedHashMap<String, KeyColumnUsage>();
        childTables = new HashMap<String, Boolean>();
        lastOrdinalPosition = 0;
        useAllColumns = true;
    }

    /**
     * Only the table-level fields of the metadata row are read; the row's column itself is not
     * added.
     */
    public TableInfo(SchemaInfo schemaInfo, ColumnInfoVo cvo) {
        super(cvo.getTable_name());
        this.schema = schemaInfo;
        this.alias = name.substring(0, 1);
        this.type = cvo.getTable_type();
        this.tableComment = cvo.getTable_comment();
        this.typeView = (TYPE_VIEW.equals(this.type));
        columns = new ArrayList<ColumnInfo>();
        keyColumnUsages = new LinkedHashMap<String, KeyColumnUsage>();
        childTables = new HashMap<String, Boolean>();
        lastOrdinalPosition = 0;
        useAllColumns = true;
    }

    public SchemaInfo getSchema() {
        return this.schema;
    }

    /**
     * Keeps the alias in step with the name, replacing any alias set earlier through setAlias.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        this.alias = name.substring(0, 1);
    }

    /**
     * Deep-copies the source's columns and re-points each copy to this table, while key usages and
     * child tables start empty and the name is left unchanged. Keeping lastOrdinalPosition lets
     * later addColumn calls continue the same ordering.
     */
    public void copyFrom(TableInfo t) {
        this.schema = t.schema;
        this.alias = t.alias;
        this.type = t.type;
        this.tableComment = t.tableComment;
        this.typeView = t.typeView;
        this.columns = new ArrayList<ColumnInfo>();

        t.columns.stream().forEach(c -> {
            ColumnInfo c2 = new ColumnInfo(c);
            c2.setTable(this);
            this.columns.add(c2);
        });

        keyColumnUsages = new LinkedHashMap<String, KeyColumnUsage>();
        childTables = new HashMap<String, Boolean>();
        lastOrdinalPosition = t.lastOrdinalPosition;
        useAllColumns = true;
    }

    /**
     * Collects the columns whose referenced column, as linked by addKeyColumnUsagePair, belongs to
     * a table with t's name; columns without such a link are skipped.
     */
    public List<ColumnInfo> getIdenticalColumns(TableInfo t) {
        List<ColumnInfo> ra = new CopyOnWriteArrayList<ColumnInfo>();
        for (ColumnInfo thisCol : columns) {
            if (thisCol._columnToRefer != null && thisCol._columnToRefer.table.name.equals(t.name)) {
                ra.add(thisCol);
            }
        }
        return ra;
    }

    public boolean isView() {
        return typeView;
    }

    /**
     * Tables are compared by name only, so a light copy counts as the same table as its source.
     */
    public boolean isSame(TableInfo other) {
        return this.name.equals(other.name);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasToJoin() {
        return aliasToJoin;
    }

    public void setAliasToJoin(String alias) {
        this.aliasToJoin = alias;
    }

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String comment) {
        tableComment = comment;
    }

    public boolean hasColumn(ColumnInfo f) {
        for (ColumnInfo a : columns) {
            if (f.isSame(a)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasColumn(String name) {
        for (ColumnInfo a : columns) {
            if (a.isName(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the slot that keeps columns sorted: the index of the first column whose position is
     * not smaller than c's, or -1 when c's position is beyond lastOrdinalPosition. Example: with
     * positions 1, 3, 5 and c at 4, the loop stops at index 2, before 5.
     */
    private int indexToBe(ColumnInfo c) {
        if (columns.size() > 0) {
            if (lastOrdinalPosition < c.getOrdinalPosition()) {
                return -1; // meaning this should be last one
            }
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getOrdinalPosition() >= c.getOrdinalPosition()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean addColumn(ColumnInfo f) {
        // Both flags are cleared even when the column turns out to be a duplicate and is rejected.
        f.setFirst(false);
        f.setLast(false);
        if (!hasColumn(f)) {
            int p = f.getOrdinalPosition();
            // Example: with positions 1, 3, 5 stored, a column at 6 is appended and
            // lastOrdinalPosition becomes 6, while one at 4 is inserted at index 2, giving 1, 3,
            // 4, 5.
            if (p > lastOrdinalPosition) {
                lastOrdinalPosition = p;
                columns.add(f);
            } else {
                columns.add(indexToBe(f), f);
            }
            return true;
        }
        return false;
    }

    public int count() {
        return columns.size();
    }

    /**
     * An index out of range gives null instead of throwing.
     */
    public ColumnInfo getColumn(int i) {
        if ((i >= 0) && (columns.size() > i)) {
            return columns.get(i);
        } else {
            return null;
        }
    }

    public ColumnInfo getColumn(String name) {
        for (ColumnInfo c : columns) {
            if (c.isName(name)) {
                return c;
            }
        }
        return null;
    }

    public Collection<KeyColumnUsage> getKeyColumnUsageList() {
        return keyColumnUsages.values();
    }

    /**
     * Acts only when the row's table name, lowercased, equals this table's name and the referenced
     * table is another table, so rows for other tables and self-references are ignored. Rows
     * sharing a constraint name add entries to one usage, so a two-column key gives one usage with
     * two entries.
     */
    public void addKeyColumnUsagePair(ForeignKeyVo vo, TableInfo tableToRefer) {
        if (vo.getTable_name().toLowerCase().equals(name)) {
            if (!name.equals(tableToRefer.name)) {
                String constName = vo.getConstraint_name();
                KeyColumnUsage usage = keyColumnUsages.get(constName);
                if (usage == null) {
                    // A new usage holds light copies of both tables; the referenced copy's alias
                    // gets a number one above the stored usage count, so referencing users with
                    // alias u while one usage is stored gives u2.
                    TableInfo refTable = new TableInfo(tableToRefer);
                    refTable.setAlias(refTable.alias + (keyColumnUsages.size() + 1));
                    usage = new KeyColumnUsage(constName, new TableInfo(this), refTable);
                }
                ColumnInfo mine = this.getColumn(vo.getColumn_name());
                ColumnInfo refColumn = tableToRefer.getColumn(vo.getReferenced_column_name());
                // The usage is stored only when both columns are found; otherwise a newly created
                // one is dropped, though the child link below is still recorded.
                if (mine != null && refColumn != null) {
                    mine._columnToRefer = refColumn;
                    usage.addEntry(mine, refColumn);
                    keyColumnUsages.put(constName, usage);
                }
                tableToRefer.addChildTable(this);
            }
        }
    }

    /**
     * Keyed by name, so adding the same child twice keeps one entry holding the latest view flag.
     */
    public void addChildTable(TableInfo table) {
        childTables.put(table.name, table.typeView);
    }

    public List<String> getChildTableNames() {
        // Order follows the HashMap and is not defined.
        return childTables.keySet().stream().collect(Collectors.toList());
    }

    /**
     * Gives one name per stored constraint in first-stored order, so two constraints to the same
     * table list it twice.
     */
    public List<String> getParentTableNames() {
        ArrayList<String> list = new ArrayList<String>();
        keyColumnUsages.values().stream().forEach(usage -> {
            list.add(usage.getTableToRefer().name);
        });
        return list;
    }

    public String getType() {
        return type;
    }

}
