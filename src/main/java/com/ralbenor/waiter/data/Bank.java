/*
 * Keeps Bank code and name pairs in an SQLite table named Bank and reads them back, with the same
 * helper layout as the other data classes. Writes flatten each bank into a two-element String
 * array in INSERT order, and reads rebuild banks from a cursor by column name. The static block
 * checks the table once when the class loads, before any helper runs.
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

public class Bank extends AbsBank {
	public static final String TABLE = "Bank";

	public static final ColumnField CODE = new ColumnField("code", "java.lang.String", "code", Column.Type.NORMAL);
	public static final ColumnField NAME = new ColumnField("name", "java.lang.String", "name", Column.Type.NORMAL);

	static {
		Sqlite.check(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + "(code TEXT ,name TEXT )", CODE, NAME);
	}

	public static final void insert(Bank bank) {
		insert(bank, null);
	}

	public static final void insert(Bank bank, String where) {
		insert(bank, where, null);
	}

	/**
	 * A null bank gives an empty list, so no argument row is passed on.
	 */
	public static final void insert(Bank bank, String where, String[] whereArgs) {
		List<Bank> list = new ArrayList<Bank>();
		if (bank != null)
			list.add(bank);
		insert(list, where, whereArgs);
	}

	public static final void insert(List<Bank> list) {
		insert(list, null);
	}

	public static final void insert(List<Bank> list, String where) {
		insert(list, where, null);
	}

	public static final void insert(List<Bank> list, String where, String[] whereArgs) {
		// The placeholders are filled by position, code then name, the order iterator(Bank)
		// produces.
		final String sql = "INSERT INTO " + TABLE + " (code,name) VALUES (?,?)";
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
		// The cast selects the String[] overload; a bare null would be ambiguous between the two
		// two-argument overloads.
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

	public static final List<Bank> list() {
		return list(null);
	}

	public static final List<Bank> list(From from) {
		Cursor cursor = null;
		try {
			cursor = from == null
					? Sqlite.query("SELECT code,name FROM " + TABLE + " ")
					: Sqlite.query("SELECT code,name FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			// Conversion happens inside try, so rows are read before the finally block closes the
			// cursor.
			return convert(cursor);
		} catch (Exception e) {
			// Errors are printed and swallowed, and the method then returns an empty list.
			e.printStackTrace();
		} finally {
			Sqlite.queryClose(cursor, true);
		}
		return new ArrayList<Bank>();
	}

	public static final Bank get() {
		return get(null);
	}

	public static final Bank get(From from) {
		Cursor cursor = null;
		try {
			if (from == null) {
				// Without a From, only the first row is fetched through From.limit(1).
				cursor = Sqlite.query("SELECT code,name FROM " + TABLE + " " + From.limit(1).buildFrom());
			} else {
				cursor = Sqlite.query("SELECT code,name FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// Returns null when no row matches; exceptions are not caught here.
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

	public static final List<String[]> convert(List<Bank> list) {
		List<String[]> args = new ArrayList<String[]>();
		if (!KitCheck.isEmpty(list)) {
			for (Bank bank : list) {
				args.add(iterator(bank));
			}
		}
		return args;
	}

	public static final List<Bank> convert(Cursor cursor) {
		List<Bank> list = new ArrayList<Bank>();
		if (cursor != null) {
			// Reads from the first row even if the cursor was moved earlier; an empty cursor gives
			// an empty list.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				list.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return list;
	}

	public static final String[] iterator(Bank bank) {
		List<String> list = new ArrayList<String>();
		// Null values are stored as "", so they read back as "".
		list.add(bank.code == null ? "" : bank.code);
		list.add(bank.name == null ? "" : bank.name);
		return list.toArray(new String[list.size()]);
	}

	public static final Bank iterator(Cursor cursor) {
		Bank bank = new Bank();
		bank.code = cursor.getString(cursor.getColumnIndex("code"));
		bank.name = cursor.getString(cursor.getColumnIndex("name"));
		return bank;
	}

}
