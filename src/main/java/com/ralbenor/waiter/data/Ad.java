package com.ralbenor.waiter.data;

import abs.kit.KitCheck;
import abs.sqlite.Column;
import abs.sqlite.ColumnField;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Table-backed Ad record; the static block checks the table against its column list before any
 * query runs.
 */
public class Ad extends AbsAd {
	public static final String TABLE = "Ad";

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
		// Column order here, in ColumnField list, INSERT, SELECT and iterator(Ad) must match;
		// binding is by position, so reordering one alone shifts values into the wrong columns.
		Sqlite.check(TABLE,
				"CREATE TABLE IF NOT EXISTS " + TABLE + "(content TEXT ,createTime TEXT ,createUserId TEXT ,endDate TEXT ,hits INTEGER ,id TEXT ,logo TEXT ,startDate TEXT ,status INTEGER ,title TEXT ,type INTEGER ,url TEXT ,belong TEXT )",
				CONTENT, CREATE_TIME, CREATE_USER_ID, END_DATE, HITS, ID, LOGO, START_DATE, STATUS, TITLE, TYPE, URL,
				BELONG);
	}

	public static final void insert(Ad s) {
		insert(s, null);
	}

	public static final void insert(Ad s, String exe) {
		insert(s, exe, null);
	}

	public static final void insert(Ad s, String exe, String[] selectArgs) {
		List<Ad> list = new ArrayList<Ad>();
		// A null record leaves the list empty, so the insert goes ahead with no rows rather than
		// failing.
		if (s != null)
			list.add(s);
		insert(list, exe, selectArgs);
	}

	public static final void insert(List<Ad> list) {
		insert(list, null);
	}

	public static final void insert(List<Ad> list, String exe) {
		insert(list, exe, null);
	}

	public static final void insert(List<Ad> list, String exe, String[] selectArgs) {
		final String sql = "INSERT INTO " + TABLE + " (content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Sqlite.insert(TABLE, sql, convert(list), exe, selectArgs);
	}

	public static final void delete() {
		delete(null, null);
	}

	public static final void delete(String exe) {
		delete(exe, null);
	}

	public static final void delete(String exe, String[] selectArgs) {
		Sqlite.delete(TABLE, exe, selectArgs);
	}

	public static final void update(String values) {
		update(values, (String[]) null);
	}

	public static final void update(String values, String[] selectArgs) {
		update(values, null, selectArgs);
	}

	public static final void update(String values, String exe) {
		update(values, exe, null);
	}

	public static final void update(String values, String exe, String[] selectArgs) {
		Sqlite.update(TABLE, values, exe, selectArgs);
	}

	public static final List<Ad> list() {
		return list(null);
	}

	public static final List<Ad> list(From from) {
		Cursor cursor = null;
		try {
			// Without a From every row is read; with one, its clause and args are appended after
			// the table name.
			cursor = from == null
					? Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " ")
					: Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			// Any exception while querying or converting is printed and swallowed, so callers get
			// an empty list and cannot tell failure from no rows.
			return convert(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return, so the cursor is always handed back.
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
				// With no From the query is capped at one row; with one, single() is applied
				// before building the clause.
				cursor = Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + From.limit(1).buildFrom());
			} else {
				cursor = Sqlite.query("SELECT content,createTime,createUserId,endDate,hits,id,logo,startDate,status,title,type,url,belong FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// Unlike list, get does not catch exceptions: a failed query propagates, and an empty
			// result returns null.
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
			for (Ad s : list) {
				args.add(iterator(s));
			}
		}
		return args;
	}

	public static final List<Ad> convert(Cursor cursor) {
		List<Ad> list = new ArrayList<Ad>();
		if (cursor != null) {
			cursor.moveToFirst();
			// Reads every row from the first to past the last; an empty cursor yields an empty
			// list.
			while (cursor.isAfterLast() == false) {
				Ad s = iterator(cursor);
				list.add(s);
				cursor.moveToNext();
			}
		}
		return list;
	}

	public static final String[] iterator(Ad s) {
		List<String> list = new ArrayList<String>();
		// Null strings are stored as empty text, so a null field reads back as "" rather than
		// null.
		list.add(s.content == null ? "" : s.content);
		list.add(s.createTime == null ? "" : s.createTime);
		list.add(s.createUserId == null ? "" : s.createUserId);
		list.add(s.endDate == null ? "" : s.endDate);
		// Numeric fields are bound as decimal text, e.g. hits 42 becomes "42".
		list.add(String.valueOf(s.hits));
		list.add(s.id == null ? "" : s.id);
		list.add(s.logo == null ? "" : s.logo);
		list.add(s.startDate == null ? "" : s.startDate);
		list.add(String.valueOf(s.status));
		list.add(s.title == null ? "" : s.title);
		list.add(String.valueOf(s.type));
		list.add(s.url == null ? "" : s.url);
		list.add(s.belong == null ? "" : s.belong);
		return list.toArray(new String[list.size()]);
	}

	public static final Ad iterator(Cursor cursor) {
		Ad s = new Ad();
		s.content = cursor.getString(cursor.getColumnIndex("content"));
		s.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		s.createUserId = cursor.getString(cursor.getColumnIndex("createUserId"));
		s.endDate = cursor.getString(cursor.getColumnIndex("endDate"));
		s.hits = cursor.getInt(cursor.getColumnIndex("hits"));
		s.id = cursor.getString(cursor.getColumnIndex("id"));
		s.logo = cursor.getString(cursor.getColumnIndex("logo"));
		s.startDate = cursor.getString(cursor.getColumnIndex("startDate"));
		s.status = cursor.getInt(cursor.getColumnIndex("status"));
		s.title = cursor.getString(cursor.getColumnIndex("title"));
		s.type = cursor.getInt(cursor.getColumnIndex("type"));
		s.url = cursor.getString(cursor.getColumnIndex("url"));
		s.belong = cursor.getString(cursor.getColumnIndex("belong"));
		return s;
	}

}
