/*
 * Describes one mapped member (member name, type name, column name and Column.Type) and derives
 * its SQLite column type once, at construction, from a shared type-name table. Type names are
 * compared against Class.getName() strings, so primitives appear as "int" and boxed types as
 * "java.lang.Integer", while the array checks expect spellings such as "int[]". Unknown type names
 * fall back to TEXT.
 */
package abs.sqlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ColumnField {

	/**
	 * fieldMirror must be assigned before sqliteMirror() runs; with the order swapped the lookup
	 * would see null, HashMap would report no such key, and every column would become TEXT.
	 */
	public ColumnField(String fieldName, String fieldMirror, String columnName, Column.Type columnType) {
		this.fieldName = fieldName;
		this.fieldMirror = fieldMirror;
		this.columnName = columnName;
		this.columnMirror = sqliteMirror();
		this.columnType = columnType;
	}

	private String fieldName;
	private String columnName;
	private String fieldMirror;
	private String columnMirror;
	private Column.Type columnType;
	private boolean parcelable;


	public void parcelable(boolean parcelable) {
		this.parcelable = parcelable;
	}

	boolean parcelable() {
		return parcelable;
	}

	@Override
	public String toString() {
		return columnName();
	}

	public String fieldName() {
		return fieldName;
	}

	public String fieldMirror() {
		return fieldMirror;
	}

	public String columnName() {
		return columnName;
	}

	public Column.Type columnType() {
		return columnType;
	}

	public String columnMirror() {
		return columnMirror;
	}

	/** 判断字段映射是否在 sMirrorMap 里面 */
	public boolean hasFieldMirror() {
		return sMirrorMap.containsKey(fieldMirror);
	}

	/**
	 * Uses a prefix match so generic names such as "java.util.ArrayList<java.lang.String>" still
	 * count; other collection types such as Set are not recognised.
	 */
	public boolean fieldMirrorIsCollection() {
		return fieldMirror.startsWith(List                 .class .getName()) ||
				fieldMirror.startsWith(ArrayList          .class .getName()) ||
				fieldMirror.startsWith(LinkedList         .class .getName());
	}

	/**
	 * Exact name match against each given class; called with no classes it returns false.
	 */
	public boolean equalsFieldMirror(Class... clazz) {
		for (Class cls : clazz) {
			if (fieldMirror.equals(cls.getName()))
				return true;
		}
		return false;
	}

	public boolean isPrimitiveArray() {
		return "int[]".equals(fieldMirror) || "float[]".equals(fieldMirror) || "long[]".equals(fieldMirror) ||
				"double[]".equals(fieldMirror) || "boolean[]".equals(fieldMirror) || "byte[]".equals(fieldMirror) ||
				"char[]".equals(fieldMirror);
	}

	public boolean isPrimitiveBoxArray() {
		return "java.lang.String[]".equals(fieldMirror) || "java.lang.Integer[]".equals(fieldMirror) || "java.lang.Float[]".equals(fieldMirror) ||
				"java.lang.Long[]".equals(fieldMirror) || "java.lang.Double[]".equals(fieldMirror) || "java.lang.Boolean[]".equals(fieldMirror) ||
				"java.lang.Byte[]".equals(fieldMirror) || "java.lang.Short[]".equals(fieldMirror) || "java.lang.Character[]".equals(fieldMirror);
	}


	/** 获取字段转换映射, 如果没有对应的映射对象,
	 * 用 TEXT 代替 <br />
	 * short = INTEGER <br />
	 * int = INTEGER   <br />
	 * long = INTEGER  <br />
	 * Short = INTEGER <br />
	 * Integer = INTEGER <br />
	 * Long = INTEGER    <br />
	 * float = REAL      <br />
	 * double = REAL     <br />
	 * Float = REAL      <br />
	 * Double = REAL     <br />
	 * byte = TEXT       <br />
	 * Byte = TEXT       <br />
	 * boolean = TEXT    <br />
	 * Boolean = TEXT    <br />
	 * char = TEXT       <br />
	 * Character = TEXT  <br />
	 * String = TEXT     <br />
	 */
	public String sqliteMirror() {
		// For example "java.lang.Long" maps to INTEGER, "double" to REAL, and a type absent from
		// the table such as "java.util.Date" falls back to TEXT.
		return hasFieldMirror() ? sMirrorMap.get(fieldMirror) : "TEXT";
	}

	/** 判断是否是自动增长类型 */
	public boolean isAutoIncrement() {
		// short and Short map to INTEGER but return false here, so only int, Integer, long and
		// Long pass this check.
		return int.class    .getName().equals(fieldMirror) ||
				Integer.class .getName().equals(fieldMirror) ||
				long.class    .getName().equals(fieldMirror) ||
				Long.class    .getName().equals(fieldMirror);
	}

	/**
	 * Filled once at class load by an anonymous HashMap subclass's instance initializer; keys are
	 * Class.getName() values, so primitives are keyed by their keyword names.
	 */
	private final static HashMap<String, String> sMirrorMap = new HashMap<String, String>() {{
		put(short        .class.getName(), "INTEGER");
		put(int          .class.getName(), "INTEGER");
		put(long         .class.getName(), "INTEGER");
		put(Short        .class.getName(), "INTEGER");
		put(Integer      .class.getName(), "INTEGER");
		put(Long         .class.getName(), "INTEGER");
		put(float        .class.getName(), "REAL");
		put(double       .class.getName(), "REAL");
		put(Float        .class.getName(), "REAL");
		put(Double       .class.getName(), "REAL");
		put(byte         .class.getName(), "TEXT");
		put(Byte         .class.getName(), "TEXT");
		put(boolean      .class.getName(), "TEXT");
		put(Boolean      .class.getName(), "TEXT");
		put(char         .class.getName(), "TEXT");
		put(Character    .class.getName(), "TEXT");
		put(String       .class.getName(), "TEXT");
	}};



}
