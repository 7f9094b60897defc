/*
 * Maps Ad objects to rows of an SQLite table named Ad and back, through static helpers for insert,
 * delete, update, list, get and count. Writes go through convert(List), which flattens each object
 * into a String array in the column order of the INSERT statement. Reads go through
 * convert(Cursor) or iterator(Cursor), which rebuild objects by column name. The static block runs
 * once when the class is loaded, so Sqlite.check sees the table before any helper here uses it,
 * and every helper hands the SQL work to Sqlite with TABLE.
 */
package com.ralbenor.waiter.data;

import abs.kit.KitCheck;
import abs.sqlite.Column;
import abs.sqlite.ColumnField;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Ad extends AbsAd {
	public static final String TABLE = "Ad";

	/**
	 * Each descriptor carries a column name and a Java type string, and all thirteen are passed to
	 * Sqlite.check below with the CREATE statement.
	 */
	public static final ColumnField CONTENT = new ColumnField("content", "java.lang.String", "content", Column.Type.NORMAL);
	public static final ColumnField CREATE_TIME = new ColumnField("createTime", "java.lang.String", "createTime", Column.Type.NORMAL);
	public static final ColumnField CREATE_USER_ID = new ColumnField("createUserId", "java.lang.String", "createUserId", Column.Type.NORMAL);
	public static final ColumnField END_DATE = new ColumnField("endDate", "java.lang.String", "endDate", Column.Type.NORMAL);
	public static final ColumnField HITS = new ColumnField("hits", "int", "hits", Column.Type.NORMAL);
	public static final ColumnField ID = new ColumnField("id", "java.lang.String", "id", Column.Type.NORMAL);
	public static final ColumnField LOGO = new ColumnField("logo", "java.lang.String", "logo", Column.Type.NORMAL);
	public static final ColumnField START_DATE = new ColumnField("startDate", "java.lang.String", "startDate", Column.Type.NORMAL);
	public static final ColumnField STATUS = new ColumnField("status", "int", "status", Column.Type.NORMAL);
	public static final ColumnField TITLE = new ColumnField("title", "java.lang.String", "title", Column.Type.NORMAL);
	public static final ColumnField TYPE = new ColumnField("type", "int", "type", Column.Type.NORMAL);
	public static final ColumnField URL = new ColumnField("url", "java.lang.String", "url", Column.Type.NORMAL);
	public static final ColumnField BELONG = new ColumnField("belong", "java.lang.String", "belong", Column.Type.NORMAL);

	static {
		// These column names must stay in step with the INSERT list, both SELECTs and both
		// iterator methods, so adding a field means editing all of them.
		Sqlite.check(TABLE,
				"CREATE TABLE IF NOT EXISTS " + TABLE + "(content TEXT ,createTime TEXT ,createUserId TEXT ,endDate TEXT ,hits INTEGER ,id TEXT ,logo TEXT ,startDate TEXT ,status INTEGER ,title TEXT ,type INTEGER ,url TEXT ,belong TEXT )",
				CONTENT, CREATE_TIME, CREATE_USER_ID, END_DATE, HITS, ID, LOGO, START_DATE, STATUS, TITLE, TYPE, URL,
				BELONG);
	}

	public static final void insert(Ad ad) {
		insert(ad, null);
	}

	public static final void insert(Ad ad, String where) {
		insert(ad, where, null);
	}

	/**
	 * A null ad leaves the list empty, so Sqlite.insert still runs but gets no argument rows.
	 */
	public static final void insert(Ad ad, String where, String[] whereArgs) {
		List<Ad> list = new ArrayList<Ad>();
		if (ad != null)
			list.add(ad);
		insert(list, where, whereArgs);
	}

	public static final void insert(List<Ad> list) {
		insert(list, null);
	}

	public static final void insert(List<Ad> list, String where) {
		insert(list, where, null);
	}

	public static final void insert(List<Ad> list, String where, String[] whereArgs) {
		// The thirteen placeholders are filled by position from iterator(Ad), so this column order
		// must match the order in which that method adds values.
		final String sql = "INSERT INTO " + TABLE + " (content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
		// The cast selects the (String, String[]) overload, because a bare null would match both
		// two-argument overloads and fail to compile.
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

	public static final List<Ad> list() {
		return list(null);
	}

	public static final List<Ad> list(From from) {
		Cursor cursor = null;
		try {
			// Without a From, the SELECT has no clause and returns every row; otherwise
			// from.buildFrom() supplies the trailing SQL and from.buildArgs() its bound values.
			cursor = from == null
					? Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " ")
					: Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			// The return expression is evaluated before finally runs, so all rows are copied into
			// objects before the cursor is closed.
			return convert(cursor);
		} catch (Exception e) {
			// A failure in the query or in conversion is printed and swallowed, and the caller
			// then gets an empty list, the same as for an empty table.
			e.printStackTrace();
		} finally {
			Sqlite.queryClose(cursor, true);
		}
		return new ArrayList<Ad>();
	}

	public static final Ad get() {
		return get(null);
	}

	public static final Ad get(From from) {
		Cursor cursor = null;
		try {
			if (from == null) {
				// With no From, only one row is requested through From.limit(1); with one,
				// single() is applied to the caller's clause before it is built.
				cursor = Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + From.limit(1).buildFrom());
			} else {
				cursor = Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// An empty result makes moveToFirst false, so the method returns null; this method has
			// no catch, so query errors reach the caller.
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

	public static final List<String[]> convert(List<Ad> list) {
		List<String[]> args = new ArrayList<String[]>();
		if (!KitCheck.isEmpty(list)) {
			for (Ad ad : list) {
				args.add(iterator(ad));
			}
		}
		return args;
	}

	/**
	 * Rewinds to the first row wherever the cursor stood, then reads until it passes the last row;
	 * an empty cursor or a null one gives an empty list.
	 */
	public static final List<Ad> convert(Cursor cursor) {
		List<Ad> list = new ArrayList<Ad>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				list.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return list;
	}

	/**
	 * Null strings are stored as "", so they read back as "" rather than null. Each int is stored
	 * as its decimal text: hits 42 becomes "42", and getInt in iterator(Cursor) reads it back as
	 * 42.
	 */
	public static final String[] iterator(Ad ad) {
		List<String> list = new ArrayList<String>();
		list.add(ad.content == null ? "" : ad.content);
		list.add(ad.createTime == null ? "" : ad.createTime);
		list.add(ad.createUserId == null ? "" : ad.createUserId);
		list.add(ad.endDate == null ? "" : ad.endDate);
		list.add(String.valueOf(ad.hits));
		list.add(ad.id == null ? "" : ad.id);
		list.add(ad.logo == null ? "" : ad.logo);
		list.add(ad.startDate == null ? "" : ad.startDate);
		list.add(String.valueOf(ad.status));
		list.add(ad.title == null ? "" : ad.title);
		list.add(String.valueOf(ad.type));
		list.add(ad.url == null ? "" : ad.url);
		list.add(ad.belong == null ? "" : ad.belong);
		return list.toArray(new String[list.size()]);
	}

	public static final Ad iterator(Cursor cursor) {
		Ad ad = new Ad();
		// Columns are found by name, so this does not depend on the SELECT column order, only on
		// each name being present in the cursor.
		ad.content = cursor.getString(cursor.getColumnIndex("content"));
		ad.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		ad.createUserId = cursor.getString(cursor.getColumnIndex("createUserId"));
		ad.endDate = cursor.getString(cursor.getColumnIndex("endDate"));
		ad.hits = cursor.getInt(cursor.getColumnIndex("hits"));
		ad.id = cursor.getString(cursor.getColumnIndex("id"));
		ad.logo = cursor.getString(cursor.getColumnIndex("logo"));
		ad.startDate = cursor.getString(cursor.getColumnIndex("startDate"));
		ad.status = cursor.getInt(cursor.getColumnIndex("status"));
		ad.title = cursor.getString(cursor.getColumnIndex("title"));
		ad.type = cursor.getInt(cursor.getColumnIndex("type"));
		ad.url = cursor.getString(cursor.getColumnIndex("url"));
		ad.belong = cursor.getString(cursor.getColumnIndex("belong"));
		return ad;
	}

}
