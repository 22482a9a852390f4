/*
 * Holds string constants for describing column types. These are hyphenated keys naming each kind
 * of type entry, JDBC type names, MariaDB data_type names with catch-all group labels, and the
 * type spellings of several target languages. All members are compile-time constant strings in
 * nested classes, so they are read as Types.OfJava._int without any instance of Types or of the
 * nested classes. A few spellings are built by joining the shared bracket constants, which fixes
 * their exact text at compile time.
 */
package com.miberio.vzm.rdam.schema;

public class Types {
    /**
     * Key for the database data_type entry, listed ahead of the jdbc-type key and the per-language
     * keys that follow.
     */
    public static final String DATA_TYPE = "data-type";

    /**
     * Each key ends in -type, and its prefix parallels one of the Of classes below, as jdbc-type
     * does OfJdbc and rust-type does OfRust.
     */
    public static final String JDBC_TYPE = "jdbc-type";
    public static final String JAVA_TYPE = "java-type";
    public static final String KOTLIN_TYPE = "kotlin-type";
    public static final String CPP_TYPE = "cpp-type";
    public static final String CSHARP_TYPE = "csharp-type";
    public static final String SWIFT_TYPE = "swift-type";
    public static final String TYPESCRIPT_TYPE = "typescript-type";
    public static final String DART_TYPE = "dart-type";
    public static final String GO_TYPE = "go-type";
    /**
     * The GraphQL key uses the short prefix gql rather than the full language name, so lookups
     * must use this exact text.
     */
    public static final String GRAPHQL_TYPE = "gql-type";
    public static final String SCALA_TYPE = "scala-type";
    public static final String RUST_TYPE = "rust-type";


    /**
     * Shared bracket strings; OfJava and OfCpp build array spellings from them, so changing them
     * changes those constants as well.
     */
    public static final String openBraket = "[";
    public static final String closeBraket = "]";

    // jdbc type
    public class OfJdbc {
        /**
         * Upper-case JDBC type names with underscores between words, listed alphabetically.
         */
        public static final String _ARRAY = "ARRAY";
        public static final String _BIGINT = "BIGINT";
        public static final String _BINARY = "BINARY";
        public static final String _BIT = "BIT";
        public static final String _BLOB = "BLOB";
        public static final String _BOOLEAN = "BOOLEAN";
        public static final String _CHAR = "CHAR";
        public static final String _CLOB = "CLOB";
        public static final String _DATALINK = "DATALINK";
        public static final String _DATE = "DATE";
        public static final String _DECIMAL = "DECIMAL";
        public static final String _DISTINCT = "DISTINCT";
        public static final String _DOUBLE = "DOUBLE";
        public static final String _FLOAT = "FLOAT";
        public static final String _INTEGER = "INTEGER";
        public static final String _JAVA_OBJECT = "JAVA_OBJECT";
        public static final String _LONGNVARCHAR = "LONGNVARCHAR";
        public static final String _LONGVARBINARY = "LONGVARBINARY";
        public static final String _LONGVARCHAR = "LONGVARCHAR";
        public static final String _NCHAR = "NCHAR";
        public static final String _NCLOB = "NCLOB";
        /**
         * NULL here is an ordinary string holding a type name, not a Java null.
         */
        public static final String _NULL = "NULL";
        public static final String _NUMERIC = "NUMERIC";
        public static final String _NVARCHAR = "NVARCHAR";
        public static final String _OTHER = "OTHER";
        public static final String _REAL = "REAL";
        public static final String _REF = "REF";
        public static final String _REF_CURSOR = "REF_CURSOR";
        public static final String _ROWID = "ROWID";
        public static final String _SMALLINT = "SMALLINT";
        public static final String _SQLXML = "SQLXML";
        public static final String _STRUCT = "STRUCT";
        public static final String _TIME = "TIME";
        /**
         * The time-zone variants spell out WITH_TIMEZONE as part of the name, so they are separate
         * values from TIME and TIMESTAMP.
         */
        public static final String _TIME_WITH_TIMEZONE = "TIME_WITH_TIMEZONE";
        public static final String _TIMESTAMP = "TIMESTAMP";
        public static final String _TIMESTAMP_WITH_TIMEZONE = "TIMESTAMP_WITH_TIMEZONE";
        public static final String _TINYINT = "TINYINT";
        public static final String _VARBINARY = "VARBINARY";
        public static final String _VARCHAR = "VARCHAR";

    }

    // mariadb data_type
    public class MariaDb {
        // Numeric Data-Types
        public static final String AnyNumber = "any_number";
        /**
         * The any_ values are catch-all labels kept alongside the concrete lower-case names;
         * AnyNumber, AnyInt and AnyFloat split the numeric block between them.
         */
        public static final String AnyInt = "any_int";

        public static final String _bigint = "bigint";
        public static final String _tinyint = "tinyint";
        public static final String _smallint = "smallint";
        public static final String _mediumint = "mediumint";
        public static final String _int = "int";
        /**
         * year sits with the integer names here rather than in the date block below.
         */
        public static final String _year = "year";
        /**
         * AnyFloat heads the fractional names decimal, float and double.
         */
        public static final String AnyFloat = "any_float";
        public static final String _decimal = "decimal";
        public static final String _float = "float";
        public static final String _double = "double";

        // Date Data-Types
        public static final String AnyTemporal = "any_temporal";
        /**
         * AnyTemporal and AnyDatetime both head the date block; the constants alone do not say
         * which names fall under each.
         */
        public static final String AnyDatetime = "any_datetime";

        public static final String _date = "date";
        public static final String _datetime = "datetime";
        public static final String _timestamp = "timestamp";
        public static final String _time = "time";

        // Binary Data-Types
        public static final String AnyBinary = "any_binary";
        public static final String AnyBlob = "any_blob";
        public static final String _blob = "blob";
        public static final String _longblob = "longblob";
        public static final String _mediumblob = "mediumblob";
        public static final String _tinyblob = "tinyblob";
        /**
         * bit, binary and varbinary are grouped with the blob names under the binary heading.
         */
        public static final String _bit = "bit";
        public static final String _binary = "binary";
        public static final String _varbinary = "varbinary";

        // String Data-Types
        public static final String AnyText = "any_text";
        /**
         * clob is listed with the lower-case string names, while its upper-case form also appears
         * in OfJdbc.
         */
        public static final String _clob = "clob";
        public static final String _longtext = "longtext";
        public static final String _mediumtext = "mediumtext";
        public static final String _text = "text";
        public static final String _tinytext = "tinytext";
        public static final String _char = "char";

        public static final String _varchar = "varchar";
        /**
         * enum and set are grouped with the string names, after varchar.
         */
        public static final String _enum = "enum";
        public static final String _set = "set";

        // Spatial Data-Types
        public static final String AnyGeometry = "any_geometry";

        /**
         * The geometry names share the single AnyGeometry label above.
         */
        public static final String _geometry = "geometry";
        public static final String _geometrycollection = "geometrycollection";
        public static final String _linestring = "linestring";
        public static final String _multilinestring = "multilinestring";
        public static final String _multipoint = "multipoint";
        public static final String _multipolygon = "multipolygon";
        public static final String _point = "point";
        public static final String _polygon = "polygon";

        // boolean in mariadb
        public static final String booleanColumn = "tinyint(1)";
        /**
         * Boolean is the plain type name, while booleanColumn above carries the full column type
         * text with its width in parentheses.
         */
        public static final String Boolean = "boolean";

    }

    public class OfJava {
        /**
         * Object type names are used, so the value is Boolean rather than the primitive boolean,
         * and the numeric names below follow the same boxed style.
         */
        public static final String _boolean = "Boolean";
        public static final String _byteArray = "byte[]";
        /**
         * Prefix byte[ built from openBraket; each sized variant below appends a number and
         * closeBraket, so _byte_255 is exactly byte[255].
         */
        public static final String _byte_open = "byte" + openBraket;
        public static final String _byte_255 = _byte_open + "255" + closeBraket;
        public static final String _byte_16777215 = _byte_open + "16777215" + closeBraket;
        public static final String _byte_4294967295 = _byte_open + "4294967295" + closeBraket;
        public static final String _byte_65535 = _byte_open + "65535" + closeBraket;

        public static final String _double = "Double";
        public static final String _float = "Float";
        public static final String _short = "Short";
        public static final String _int = "Integer";
        public static final String _long = "Long";
        /**
         * Classes outside java.lang are given with their full package name, while the java.lang
         * types above use simple names.
         */
        public static final String _java_math_BigDecimal = "java.math.BigDecimal";
        public static final String _java_sql_Date = "java.sql.Date";
        public static final String _java_sql_Time = "java.sql.Time";
        public static final String _java_sql_Timestamp = "java.sql.Timestamp";

        public static final String _String = "String";
    }

    public class OfKotlin {

        /**
         * Kotlin spellings; the unsigned names UInt, ULong and UShort sit next to their signed
         * counterparts.
         */
        public static final String _Boolean = "Boolean";

        public static final String _ByteArray = "ByteArray";

        public static final String _Date = "Date";

        public static final String _Double = "Double";

        public static final String _Float = "Float";

        /**
         * BigDecimal is given fully qualified here too, with the same text as in OfJava.
         */
        public static final String _java_math_BigDecimal = "java.math.BigDecimal";

        public static final String _UInt = "UInt";

        public static final String _Int = "Int";

        public static final String _ULong = "ULong";

        public static final String _Long = "Long";

        public static final String _UShort = "UShort";

        public static final String _Short = "Short";

        public static final String _String = "String";

    }

    public class OfCpp {

        /**
         * Both the bool and boolean spellings are kept as separate constants.
         */
        public static final String _bool = "bool";
        public static final String _boolean = "boolean";

        public static final String _any = "any";
        public static final String _char = "char";
        /**
         * Built from the shared brackets, so the value is char[] with nothing between the
         * brackets.
         */
        public static final String _charArray = _char + openBraket + closeBraket;

        public static final String _float = "float";
        public static final String _double = "double";
        /**
         * Multi-word names keep their inner space, so they must be written out as one unit.
         */
        public static final String _long_double = "long double";

        public static final String _number = "number";
        public static final String _short = "short";
        public static final String _unsigned_short = "unsigned short";

        public static final String _int = "int";
        public static final String _unsigned_int = "unsigned int";

        public static final String _long = "long";
        public static final String _unsigned_long = "unsigned long";

        public static final String _string = "string";

    }

    public class OfCSharp {

        /**
         * Unsigned names uint, ulong and ushort pair with their signed names, and byte[] is
         * written literally rather than built from the shared brackets.
         */
        public static final String _bool = "bool";
        public static final String _byteArray = "byte[]";
        public static final String _DateTime = "DateTime";
        /**
         * Time-of-day values have their own name, separate from DateTime.
         */
        public static final String _TimeOnly = "TimeOnly";

        public static final String _decimal = "decimal";

        public static final String _double = "double";
        public static final String _float = "float";

        public static final String _int = "int";
        public static final String _uint = "uint";

        public static final String _long = "long";
        public static final String _ulong = "ulong";

        public static final String _short = "short";
        public static final String _ushort = "ushort";

        public static final String _string = "string";
    }

    public class OfSwift {
        public static final String _Bool = "Bool";
        public static final String _Date = "Date";

        /**
         * Byte data is spelled as the Swift array [Int8], written literally.
         */
        public static final String _Int8_Array = "[Int8]";

        public static final String _Decimal = "Decimal";

        public static final String _Double = "Double";
        public static final String _Float = "Float";

        public static final String _Int16 = "Int16";
        public static final String _UInt16 = "UInt16";

        public static final String _UInt32 = "UInt32";
        public static final String _Int32 = "Int32";

        /**
         * Each integer width has a signed and an unsigned name, declared in pairs.
         */
        public static final String _UInt64 = "UInt64";
        public static final String _Int64 = "Int64";

        public static final String _String = "String";
    }

    public class OfTypeScript {
        /**
         * TypeScript has only four spellings, with any as the catch-all and number covering every
         * numeric kind.
         */
        public static final String _any = "any";
        public static final String _boolean = "boolean";
        public static final String _number = "number";
        public static final String _string = "string";

    }

    public class OfDart {
        public static final String _String = "String";
        public static final String _bool = "bool";
        public static final String _double = "double";
        public static final String _int = "int";
        /**
         * var is included as a catch-all spelling alongside the concrete Dart names.
         */
        public static final String _var = "var";
    }

    public class OfGo {
        public static final String _bool = "bool";
        /**
         * Go puts the size before the element type, so these are literal strings such as [255]byte
         * rather than being built from openBraket.
         */
        public static final String _16777215_byte = "[16777215]byte";
        public static final String _255_byte = "[255]byte";
        public static final String _4294967295_byte = "[4294967295]byte";
        public static final String _65535_byte = "[65535]byte";

        public static final String _float32 = "float32";
        public static final String _float64 = "float64";
        /**
         * Suffix ]byte for building a sized array from an opening bracket and a size given
         * elsewhere.
         */
        public static final String _braketByte = "]byte";
        public static final String _int16 = "int16";
        public static final String _int32 = "int32";
        public static final String _int64 = "int64";
        public static final String _uint16 = "uint16";
        public static final String _uint32 = "uint32";
        public static final String _uint64 = "uint64";
        public static final String _time_Time = "time.Time";
        public static final String _string = "string";
    }

    public class OfGraphQL {
        /**
         * Four GraphQL scalar names are kept: Boolean, Float, Int and String.
         */
        public static final String _boolean = "Boolean";
        public static final String _float = "Float";
        public static final String _int = "Int";
        public static final String _string = "String";

    }

    public class OfScala {
        public static final String _Boolean = "Boolean";
        /**
         * Scala writes byte arrays with a square-bracket type parameter, Array[Byte].
         */
        public static final String _Array_Byte = "Array[Byte]";
        public static final String _DateTime = "DateTime";
        public static final String _Double = "Double";
        public static final String _Float = "Float";
        public static final String _Int = "Int";
        public static final String _Long = "Long";
        public static final String _Short = "Short";
        public static final String _String = "String";
    }

    public class OfRust {
        public static final String _NaiveDate = "NaiveDate";
        public static final String _NaiveDateTime = "NaiveDateTime";
        public static final String _NaiveTime = "NaiveTime";
        
        /**
         * Prefix [u8; for Rust fixed-size arrays; each sized constant appends a size and a closing
         * bracket with no space, so _u8_255 is [u8;255].
         */
        public static final String _braket_u8 = "[u8;";
        public static final String _u8_16777215 = _braket_u8 + "16777215]";
        public static final String _u8_255 = _braket_u8 + "255]";
        public static final String _u8_4294967295 = _braket_u8 + "4294967295]";
        public static final String _u8_65535 = _braket_u8 + "65535]";

        public static final String _bool = "bool";

        public static final String _f32 = "f32";
        public static final String _f64 = "f64";

        public static final String _i16 = "i16";
        public static final String _i32 = "i32";
        public static final String _i64 = "i64";
        public static final String _u16 = "u16";
        public static final String _u32 = "u32";
        public static final String _u64 = "u64";
        /**
         * Text is a string slice reference, so the value keeps its leading ampersand, &str.
         */
        public static final String _str = "&str";
    }
}
