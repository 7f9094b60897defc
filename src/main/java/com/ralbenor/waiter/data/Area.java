/*
 * Stores Area objects in an SQLite table named Area and rebuilds them, using the same insert,
 * delete, update, list, get and count helpers as the other data classes. Three columns hold plain
 * strings. The fourth, childs, holds the nested child list as a single JSON text written and read
 * with Gson, so a whole subtree of areas is kept in one row.
 */
package com.ralbenor.waiter.data;

import abs.kit.KitCheck;
import abs.sqlite.Column;
import abs.sqlite.ColumnField;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Area extends AbsArea {
	public static final String TABLE = "Area";

	public static final ColumnField CODE = new ColumnField("code", "java.lang.String", "code", Column.Type.NORMAL);
	public static final ColumnField NAME = new ColumnField("name", "java.lang.String", "name", Column.Type.NORMAL);
	public static final ColumnField P_CODE = new ColumnField("pCode", "java.lang.String", "pCode", Column.Type.NORMAL);
	public static final ColumnField CHILDS = new ColumnField("childs", "java.util.List<Area>", "childs", Column.Type.NORMAL);

	static {
		// childs is a TEXT column because the list is kept as serialized JSON, not as rows of its
		// own.
		Sqlite.check(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + "(code TEXT ,name TEXT ,pCode TEXT ,childs TEXT )", CODE, NAME, P_CODE, CHILDS);
	}

	public static final void insert(Area area) {
		insert(area, null);
	}

	public static final void insert(Area area, String where) {
		insert(area, where, null);
	}

	public static final void insert(Area area, String where, String[] whereArgs) {
		List<Area> list = new ArrayList<Area>();
		if (area != null)
			list.add(area);
		insert(list, where, whereArgs);
	}

	public static final void insert(List<Area> list) {
		insert(list, null);
	}

	public static final void insert(List<Area> list, String where) {
		insert(list, where, null);
	}

	public static final void insert(List<Area> list, String where, String[] whereArgs) {
		// The four placeholders take the values of iterator(Area) by position: code, name, pCode,
		// then the childs JSON.
		final String sql = "INSERT INTO " + TABLE + " (code,name,pCode,childs) VALUES (?,?,?,?)";
		Sqlite.insert(TABLE, sql, convert(list), where, whereArgs);
	}

	public static final void delete() {
		delete(null, null);
	}

	public static final void delete(String where) {
		delete(where, null);
	}

	public static final void delete(String where, String[] whereArgs) {
		Sqlite.delete(TABLE, where, whereArgs);
	}

	public static final void update(String values) {
		update(values, (String[]) null);
	}

	public static final void update(String values, String[] whereArgs) {
		update(values, null, whereArgs);
	}

	public static final void update(String values, String where) {
		update(values, where, null);
	}

	public static final void update(String values, String where, String[] whereArgs) {
		Sqlite.update(TABLE, values, where, whereArgs);
	}

	public static final List<Area> list() {
		return list(null);
	}

	public static final List<Area> list(From from) {
		Cursor cursor = null;
		try {
			cursor = from == null
					? Sqlite.query("SELECT code,name,pCode,childs FROM " + TABLE + " ")
					: Sqlite.query("SELECT code,name,pCode,childs FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			// Conversion finishes inside try, before the finally block closes the cursor.
			return convert(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Sqlite.queryClose(cursor, true);
		}
		// Reached only after an exception was caught and printed, so a failed query also yields an
		// empty list.
		return new ArrayList<Area>();
	}

	public static final Area get() {
		return get(null);
	}

	public static final Area get(From from) {
		Cursor cursor = null;
		try {
			if (from == null) {
				cursor = Sqlite.query("SELECT code,name,pCode,childs FROM " + TABLE + " " + From.limit(1).buildFrom());
			} else {
				cursor = Sqlite.query("SELECT code,name,pCode,childs FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// No matching row returns null, and query errors are not caught here.
			if (cursor.moveToFirst()) {
				return iterator(cursor);
			}
			return null;
		} finally {
			Sqlite.queryClose(cursor, true);
		}
	}

	public static final int count() {
		return count(null);
	}

	public static final int count(From from) {
		return Sqlite.count(TABLE, from);
	}

	public static final List<String[]> convert(List<Area> list) {
		List<String[]> args = new ArrayList<String[]>();
		if (!KitCheck.isEmpty(list)) {
			for (Area area : list) {
				args.add(iterator(area));
			}
		}
		return args;
	}

	public static final List<Area> convert(Cursor cursor) {
		List<Area> list = new ArrayList<Area>();
		if (cursor != null) {
			// Reading starts at the first row whatever the cursor's position; an empty cursor ends
			// the loop at once.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				list.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return list;
	}

	public static final String[] iterator(Area area) {
		List<String> list = new ArrayList<String>();
		// Null strings are stored as "", so they come back as "" and not null.
		list.add(area.code == null ? "" : area.code);
		list.add(area.name == null ? "" : area.name);
		list.add(area.pCode == null ? "" : area.pCode);
		// Gson writes each child together with its own childs, so nesting of any depth survives. A
		// null list is written as the text null, which fromJson turns back into null.
		list.add(new Gson().toJson(area.childs));
		return list.toArray(new String[list.size()]);
	}

	public static final Area iterator(Cursor cursor) {
		Area area = new Area();
		area.code = cursor.getString(cursor.getColumnIndex("code"));
		area.name = cursor.getString(cursor.getColumnIndex("name"));
		area.pCode = cursor.getString(cursor.getColumnIndex("pCode"));
		try {
			// The anonymous TypeToken subclass keeps the generic type List<Area>, which erasure
			// would lose, so Gson builds Area elements instead of generic maps.
			area.childs = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("childs")), new TypeToken<List<Area>>() {
			}.getType());
		} catch (Exception e) {
			// Unparseable JSON is printed and skipped, leaving childs at its default while code,
			// name and pCode stay filled.
			e.printStackTrace();
		}
		return area;
	}

}
