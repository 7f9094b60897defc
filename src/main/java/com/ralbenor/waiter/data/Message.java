/*
 * Maps Message objects, whose fields come from AbsMessage, onto a SQLite table named Message
 * through the abs.sqlite helpers. A static block hands the table's CREATE statement and column
 * descriptors to Sqlite.check when the class initializes. Writes turn each object into a String
 * array with iterator(Message), in the same column order as the INSERT placeholders. Reads run a
 * SELECT, optionally extended by a From clause, and rebuild objects with iterator(Cursor). The
 * shorter overloads all funnel into the longest form, passing null for an omitted where or args.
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

public class Message extends AbsMessage {
	public static final String TABLE = "Message";

	public static final ColumnField ID = new ColumnField("id", String.class.getName(), "id", Column.Type.NORMAL);
	public static final ColumnField TITLE = new ColumnField("title", String.class.getName(), "title", Column.Type.NORMAL);
	public static final ColumnField DES = new ColumnField("des", String.class.getName(), "des", Column.Type.NORMAL);
	public static final ColumnField TYPE = new ColumnField("type", String.class.getName(), "type", Column.Type.NORMAL);
	public static final ColumnField DATETIME =  new ColumnField("datetime", String.class.getName(), "datetime", Column.Type.NORMAL);
	/**
	 * isRead is the only integer column; its descriptor uses the int type name to match INTEGER in
	 * the schema.
	 */
	public static final ColumnField IS_READ = new ColumnField("isRead",  int.class.getName(), "isRead", Column.Type.NORMAL);
	public static final ColumnField LINK_CONTENT = new ColumnField("linkContent", String.class.getName(), "linkContent", Column.Type.NORMAL);
	public static final ColumnField LINE_TYPE = new ColumnField("lineType", String.class.getName(), "lineType", Column.Type.NORMAL);


	static {
		// Runs once at class initialization, before any static method here executes, so
		// registration always precedes the first insert or query.
		Sqlite.check(TABLE, "CREATE TABLE IF NOT EXISTS Message(id TEXT ,title TEXT ,des TEXT ,type TEXT ,datetime TEXT ,isRead INTEGER ,linkContent TEXT ,lineType TEXT )", ID, TITLE, DES, TYPE, DATETIME, IS_READ, LINK_CONTENT, LINE_TYPE);
	}

	public static final void insert(final Message message) {
		insert(message, null);
	}

	public static final void insert(final Message message, final String where) {
		insert(message, where, null);
	}

	/**
	 * A null message produces an empty list rather than a list holding null, so iterator(Message)
	 * never receives null.
	 */
	public static final void insert(final Message message, final String where, final String[] args) {
		List<Message> messages = new ArrayList<>();
		if(message != null) {
			messages.add(message);
		}
		insert(messages, where, args);
	}

	public static final void insert(final List<Message> messages) {
		insert(messages, null);
	}

	public static final void insert(final List<Message> messages, final String where) {
		insert(messages, where, null);
	}

	public static final void insert(final List<Message> messages, final String where, final String[] args) {
		// The eight placeholders bind, in order, to the eight strings that iterator(Message)
		// returns. Reordering either side stores values in the wrong columns.
		String query = "INSERT INTO Message (id,title,des,type,datetime,isRead,linkContent,lineType) VALUES (?,?,?,?,?,?,?,?)";
		Sqlite.insert(TABLE, query, convert(messages), where, args);
	}

	public static final void delete() {
		delete(null, null);
	}

	public static final void delete(final String where) {
		delete(where, null);
	}

	public static final void delete(final String where, final String[] args) {
		Sqlite.delete(TABLE, where, args);
	}

	public static final void update(String content) {
		// The cast selects the (content, args) overload, because update(content, null) alone would
		// be ambiguous between the String and String[] second parameters.
		update(content, (String[])null);
	}

	public static final void update(String content, final String[] args) {
		update(content, null, args);
	}

	public static final void update(String content, final String where) {
		update(content, where, null);
	}

	public static final void update(String content, final String where, final String[] args) {
		Sqlite.update(TABLE, content, where, args);
	}

	public static final List<Message> list() {
		return list(null);
	}

	public static final List<Message> list(final From from) {
		List<Message> result;
		Cursor cursor = null;
		try {
			// With no From, the bare SELECT is run. Otherwise the text from from.buildFrom() is
			// appended and from.buildArgs() supplies the bound arguments.
			cursor = (from == null)?(Sqlite.query("SELECT id,title,des,type,datetime,isRead,linkContent,lineType FROM Message ")):(Sqlite.query("SELECT id,title,des,type,datetime,isRead,linkContent,lineType FROM Message " + from.buildFrom(), from.buildArgs()));
			result = convert(cursor);
		} catch (Exception e) {
			// Any failure is printed and turned into an empty list, so list never returns null.
			e.printStackTrace();
			result = new ArrayList<Message>();
		} finally {
			// Runs after both success and failure, so the cursor is handed back to
			// Sqlite.queryClose either way.
			Sqlite.queryClose(cursor, true);
		}
		return result;
	}

	public static final Message get() {
		return get(null);
	}

	/**
	 * Unlike list, this has no catch, so a query failure propagates to the caller after the
	 * finally block runs. An empty result returns null.
	 */
	public static final Message get(final From from) {
		Message result = null;
		Cursor cursor = null;
		try {
			if(from == null) {
				// Without a caller-supplied From, the clause comes from From.limit(1).
				cursor = Sqlite.query("SELECT id,title,des,type,datetime,isRead,linkContent,lineType FROM Message " + From.limit(1).buildFrom());
			} else {
				cursor = Sqlite.query("SELECT id,title,des,type,datetime,isRead,linkContent,lineType FROM Message " + from.single().buildFrom(), from.buildArgs());
			}
			// moveToFirst returns false on an empty result, which leaves result null.
			if(cursor.moveToFirst()) {
				result = iterator(cursor);
			}
		} finally {
			Sqlite.queryClose(cursor, true);
		}
		return result;
	}

	public static final int count() {
		return count(null);
	}

	public static final int count(final From from) {
		return Sqlite.count(TABLE, from);
	}

	public static final List<String[]> convert(final List<Message> messages) {
		List<String[]> results = new ArrayList<>();
		// When KitCheck.isEmpty reports the list as empty, an empty list of rows is returned and
		// nothing is converted.
		if(!KitCheck.isEmpty(messages)) {
			for(Message message : messages) {
				results.add(iterator(message));
			}
		}
		return results;
	}

	public static final List<Message> convert(final Cursor cursor) {
		List<Message> messages = new ArrayList<>();
		if(cursor != null) {
			// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop adds
			// nothing and an empty list is returned.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				messages.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return messages;
	}

	/**
	 * Null fields become empty strings, so a message saved with a null title reads back with title
	 * "". isRead is stored as decimal text; for example, 1 becomes "1".
	 */
	public static final String[] iterator(final Message message) {
		List<String> result = new ArrayList<>();
		result.add(message.id == null ? "" : message.id);
		result.add(message.title == null ? "" : message.title);
		result.add(message.des == null ? "" : message.des);
		result.add(message.type == null ? "" : message.type);
		result.add(message.datetime == null ? "" : message.datetime);
		result.add(String.valueOf(message.isRead));
		result.add(message.linkContent == null ? "" : message.linkContent);
		result.add(message.lineType == null ? "" : message.lineType);
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Each column is found by name, so the SELECT column order does not matter, but the cursor
	 * must contain all eight columns.
	 */
	public static final Message iterator(final Cursor cursor) {
		Message message = new Message();
		message.id = cursor.getString(cursor.getColumnIndex("id"));
		message.title = cursor.getString(cursor.getColumnIndex("title"));
		message.des = cursor.getString(cursor.getColumnIndex("des"));
		message.type = cursor.getString(cursor.getColumnIndex("type"));
		message.datetime = cursor.getString(cursor.getColumnIndex("datetime"));
		message.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
		message.linkContent = cursor.getString(cursor.getColumnIndex("linkContent"));
		message.lineType = cursor.getString(cursor.getColumnIndex("lineType"));
		return message;
	}
}
