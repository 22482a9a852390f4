/*
 * Describes one database column of a table, loaded from a column metadata row (ColumnInfoVo) or
 * copied from another column, and inherits the lower-cased name and the first/last flags from
 * DataEntity. The constants name MariaDB functions and date format patterns. The table
 * back-reference lets KeyColumnUsage place copies of a column into another table and then set
 * their ordinal. Matching between columns goes by name only.
 */
package com.miberio.vzm.rdam.schema;

import com.miberio.vzm.rdam.model.vo.ColumnInfoVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnInfo extends DataEntity {
	
	/**
	 * Created per instance, not shared statically.
	 */
	Logger logger = LoggerFactory.getLogger(ColumnInfo.class);
	
	public static final String ST_AsText = "ST_AsText";
	public static final String ST_GeomFromText = "ST_GeomFromText";
	
	public static final String MARIADB_DATE_FORMAT = "date_format";
	public static final String MARIADB_STR_TO_DATE = "str_to_date";
	
	/**
	 * MariaDB date_format specifiers: %Y-%m-%d is year-month-day and %H:%i:%s is
	 * hour:minute:second, so minutes use %i, not %m.
	 */
	public static final String MARIA_FORMAT_YMD = "%Y-%m-%d";
	public static final String MARIA_FORMAT_HMS = "%H:%i:%s";
	public static final String MARIA_FORMAT_YMD_HMS = "%Y-%m-%d %H:%i:%s";

	protected TableInfo table;
	
	protected int ordinalPosition;
	protected String type;
	protected String dataType;
	protected String columnType;
	protected boolean _isUnsigned;
	/**
	 * Stored as long; the full constructor takes an int and widens it.
	 */
	protected long characterMaximumLength; 
	protected int numericPrecision;
	protected int numericScale;
	protected String columnDefault;
	protected String comment;
	
	
	
	/**
	 * Optional bounds, null when absent.
	 */
	protected Double highLimit;
	protected Double lowLimit;

	protected boolean _isAutoIncrement;
	protected boolean _isPrimary;
	protected boolean _isNullable;
	
	/**
	 * None of these constructors sets this field, so it starts null.
	 */
	protected ColumnInfo _columnToRefer; 
	
	
	/**
	 * Makes a full copy that includes the table and the first and last flags; _columnToRefer is
	 * not copied.
	 */
	public ColumnInfo(ColumnInfo c) {
		super(c.getName());
		this.first = c.first;
		this.last = c.last;
		this.table = c.table;
		
		this.ordinalPosition = c.ordinalPosition;
		this.type = c.type;
		this.dataType = c.dataType;
		this.columnType = c.columnType;
		this.characterMaximumLength = c.characterMaximumLength;
		this.numericPrecision = c.numericPrecision;
		this.numericScale = c.numericScale;
		this.columnDefault = c.columnDefault;
		this.comment = c.comment;
		
		
		this.highLimit = c.highLimit;
		this.lowLimit = c.lowLimit;

		this._isAutoIncrement = c._isAutoIncrement;
		this._isPrimary = c._isPrimary;
		this._isNullable = c._isNullable;
		this._isUnsigned = c._isUnsigned;
	}
	
	public ColumnInfo(TableInfo table, String name ) {
		super(name);
		this.table = table;
		
		// -1 marks an ordinal that is not yet known; the other metadata starts empty and the
		// column is nullable by default.
		this.ordinalPosition = -1;
		this.type = null;
		this.dataType = null;
		this.columnType = null;
		this.characterMaximumLength = 0;
		this.numericPrecision = 0;
		this.numericScale = 0;
		this.columnDefault = null;
		this.comment = null;
		
		
		this.highLimit = null;
		this.lowLimit = null;
		this._isAutoIncrement = false;
		this._isPrimary = false;
		this._isNullable = true;
		this._isUnsigned = false;
	}
	
	public ColumnInfo(TableInfo table, ColumnInfoVo vo) {
		super(vo.getColumn_name());
		this.table = table;
		
		this.ordinalPosition = vo.getOrdinal_position();
		// type and dataType both take the metadata data type.
		this.type = vo.getData_type();
		this.dataType = vo.getData_type();
		this.columnType = vo.getColumn_type();
		this.characterMaximumLength = vo.getCharacter_maximum_length();
		this.numericPrecision = vo.getNumeric_precision();
		this.numericScale = vo.getNumeric_scale();
		this.columnDefault = vo.getColumn_default();
		this.highLimit = vo.getHigh_limit();
		this.lowLimit = vo.getLow_limit();
		
		// Only the exact string Y sets a flag; N, a lowercase y or null all give false. Unsigned
		// is set only when the unsigned type value equals 1.
		this._isAutoIncrement = "Y".equals(vo.getAuto_increment_yn());
		this._isPrimary = "Y".equals(vo.getPrimary_key_yn());
		this._isNullable = "Y".equals(vo.getNullable_yn());
		this._isUnsigned = (1 == vo.getUnsigned_type());
		this.comment = vo.getColumn_comment();
	}
	
	
	/**
	 * Copies the column metadata under a different owning table; first and last are not copied and
	 * start false from the DataEntity constructor.
	 */
	public ColumnInfo(TableInfo table, ColumnInfo columnInfo) {
		super(columnInfo.name );
		this.table = table;
		
		this.ordinalPosition = columnInfo.ordinalPosition;
		this.type = columnInfo.type;
		this.dataType = columnInfo.dataType;
		this.columnType = columnInfo.columnType;
		this.characterMaximumLength = columnInfo.characterMaximumLength;
		this.numericPrecision = columnInfo.numericPrecision;
		this.numericScale = columnInfo.numericScale;
		this.columnDefault = columnInfo.columnDefault;
		this.highLimit = columnInfo.highLimit;
		this.lowLimit = columnInfo.lowLimit;
		
		this._isAutoIncrement = columnInfo._isAutoIncrement;
		this._isPrimary = columnInfo._isPrimary;
		this._isNullable = columnInfo._isNullable;
		this._isUnsigned = columnInfo._isUnsigned;
		this.comment = columnInfo.comment;
	}
	
	/**
	 * Takes every attribute explicitly; nothing is derived.
	 */
	public ColumnInfo(TableInfo table, String name, int ordinalPosition, String type, 
			boolean isUnsigned,  
			String dataType, String columnType, int characterMaximumLength, int numericPrecision, int numericScale, String columnDefault, 
			Double highLimit, Double lowLimit, 
			boolean isAutoIncrement, boolean isPrimary, boolean isNullable,
			String comment) {
		super(name);
		this.table = table;
		
		this.ordinalPosition = ordinalPosition;
		this.type = type;
		this.dataType = dataType;
		this.columnType = columnType;
		this.characterMaximumLength = characterMaximumLength;
		this.numericPrecision = numericPrecision;
		this.numericScale = numericScale;
		this.columnDefault = columnDefault;
		this.highLimit = highLimit;
		this.lowLimit = lowLimit;
		
		this._isAutoIncrement = isAutoIncrement;
		this._isPrimary = isPrimary;
		this._isNullable = isNullable;
		this._isUnsigned = isUnsigned;
		this.comment = comment;
	}
	
	public TableInfo getTable() {
		return table;
	}

	public void setTable(TableInfo table) {
		this.table = table;
	}
	
	public int getOrdinalPosition() {
		return ordinalPosition;
	}
	
	/**
	 * KeyColumnUsage sets this after copying, as the target table's count plus one.
	 */
	public void setOrdinalPosition(int ordinalPosition) {
		this.ordinalPosition = ordinalPosition;
	}
	
	public boolean isAutoIncrement() {
		return this._isAutoIncrement;
	}
	
	public boolean isPrimary() {
		return this._isPrimary;
	}
	
	public void setPrimary(boolean _isPrimary) {
		this._isPrimary = _isPrimary;
	}
	
	public boolean isUnsigned() {
		return this._isUnsigned;
	}
	
	public boolean isNullable() {
		return this._isNullable;
	}
	
	
	/**
	 * Compares lower-cased names only, so same-named columns in different tables match; other must
	 * not be null.
	 */
	public boolean isSame(ColumnInfo other) {
		return this.name.equals(other.name);
	}
	
	
}
