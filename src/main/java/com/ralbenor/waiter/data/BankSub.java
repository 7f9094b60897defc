/*
 * Stores BankSub records of six text fields in an SQLite table named BankSub and reads them back,
 * with the same static helpers as the other data classes. It also implements Parcelable:
 * writeToParcel writes the six strings and CREATOR reads them back in the same order. The two
 * paths treat null differently. The database path turns null into "", while Parcel strings keep
 * null.
 */
package com.ralbenor.waiter.data;

import abs.kit.KitCheck;
import abs.sqlite.Column;
import abs.sqlite.ColumnField;
import abs.sqlite.Sqlite;
import abs.sqlite.query.From;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BankSub extends AbsBankSub implements Parcelable {
	public static final String TABLE = "BankSub";

	public static final ColumnField ID = new ColumnField("id", "java.lang.String", "id", Column.Type.NORMAL);
	public static final ColumnField SUB_CODE = new ColumnField("subCode", "java.lang.String", "subCode", Column.Type.NORMAL);
	public static final ColumnField SUB_NAME = new ColumnField("subName", "java.lang.String", "subName", Column.Type.NORMAL);
	public static final ColumnField PROVINCE = new ColumnField("province", "java.lang.String", "province", Column.Type.NORMAL);
	public static final ColumnField CITY = new ColumnField("city", "java.lang.String", "city", Column.Type.NORMAL);
	public static final ColumnField BANK_CODE = new ColumnField("bankCode", "java.lang.String", "bankCode", Column.Type.NORMAL);

	static {
		// All six columns are TEXT, matching the six String fields.
		Sqlite.check(TABLE,
				"CREATE TABLE IF NOT EXISTS " + TABLE + "(id TEXT ,subCode TEXT ,subName TEXT ,province TEXT ,city TEXT ,bankCode TEXT )",
				ID, SUB_CODE, SUB_NAME, PROVINCE, CITY, BANK_CODE);
	}

	public static final void insert(BankSub bankSub) {
		insert(bankSub, null);
	}

	public static final void insert(BankSub bankSub, String where) {
		insert(bankSub, where, null);
	}

	/**
	 * A null bankSub gives an empty list, so no argument row is passed on.
	 */
	public static final void insert(BankSub bankSub, String where, String[] whereArgs) {
		List<BankSub> list = new ArrayList<BankSub>();
		if (bankSub != null)
			list.add(bankSub);
		insert(list, where, whereArgs);
	}

	public static final void insert(List<BankSub> list) {
		insert(list, null);
	}

	public static final void insert(List<BankSub> list, String where) {
		insert(list, where, null);
	}

	public static final void insert(List<BankSub> list, String where, String[] whereArgs) {
		// The six placeholders are filled by position from iterator(BankSub), so this order must
		// match that method's order.
		final String sql = "INSERT INTO " + TABLE + " (id,subCode,subName,province,city,bankCode) VALUES (?,?,?,?,?,?)";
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
		// The cast selects the String[] overload; a bare null would be ambiguous between two
		// overloads.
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

	public static final List<BankSub> list() {
		return list(null);
	}

	public static final List<BankSub> list(From from) {
		Cursor cursor = null;
		try {
			// Without a From, every row is returned; otherwise from.buildFrom() adds the clause
			// and from.buildArgs() its bound values.
			cursor = from == null
					? Sqlite.query("SELECT id,subCode,subName,province,city,bankCode FROM " + TABLE + " ")
					: Sqlite.query("SELECT id,subCode,subName,province,city,bankCode FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			return convert(cursor);
		} catch (Exception e) {
			// Errors are printed and swallowed, and the caller then gets an empty list.
			e.printStackTrace();
		} finally {
			Sqlite.queryClose(cursor, true);
		}
		return new ArrayList<BankSub>();
	}

	public static final BankSub get() {
		return get(null);
	}

	public static final BankSub get(From from) {
		Cursor cursor = null;
		try {
			if (from == null) {
				cursor = Sqlite.query("SELECT id,subCode,subName,province,city,bankCode FROM " + TABLE + " " + From.limit(1).buildFrom());
			} else {
				// single() is applied to the caller's clause so that only one row is asked for.
				cursor = Sqlite.query("SELECT id,subCode,subName,province,city,bankCode FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// An empty result returns null, and query errors are not caught here.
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

	public static final List<String[]> convert(List<BankSub> list) {
		List<String[]> args = new ArrayList<String[]>();
		if (!KitCheck.isEmpty(list)) {
			for (BankSub bankSub : list) {
				args.add(iterator(bankSub));
			}
		}
		return args;
	}

	public static final List<BankSub> convert(Cursor cursor) {
		List<BankSub> list = new ArrayList<BankSub>();
		if (cursor != null) {
			// Reading starts at the first row whatever the cursor's position; an empty cursor
			// gives an empty list.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				list.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return list;
	}

	public static final String[] iterator(BankSub bankSub) {
		List<String> list = new ArrayList<String>();
		// Null strings are stored as "", so they read back as "" and not null.
		list.add(bankSub.id == null ? "" : bankSub.id);
		list.add(bankSub.subCode == null ? "" : bankSub.subCode);
		list.add(bankSub.subName == null ? "" : bankSub.subName);
		list.add(bankSub.province == null ? "" : bankSub.province);
		list.add(bankSub.city == null ? "" : bankSub.city);
		list.add(bankSub.bankCode == null ? "" : bankSub.bankCode);
		return list.toArray(new String[list.size()]);
	}

	public static final BankSub iterator(Cursor cursor) {
		BankSub bankSub = new BankSub();
		// Columns are found by name, so the SELECT order does not matter here.
		bankSub.id = cursor.getString(cursor.getColumnIndex("id"));
		bankSub.subCode = cursor.getString(cursor.getColumnIndex("subCode"));
		bankSub.subName = cursor.getString(cursor.getColumnIndex("subName"));
		bankSub.province = cursor.getString(cursor.getColumnIndex("province"));
		bankSub.city = cursor.getString(cursor.getColumnIndex("city"));
		bankSub.bankCode = cursor.getString(cursor.getColumnIndex("bankCode"));
		return bankSub;
	}

	/**
	 * createFromParcel must read the fields in the exact order writeToParcel wrote them, because a
	 * Parcel keeps no field names; reading out of order would put values into the wrong fields.
	 */
	public static final Parcelable.Creator<BankSub>	CREATOR	= new Parcelable.Creator<BankSub>() {

																@Override
																public BankSub createFromParcel(Parcel source) {
																	BankSub bankSub = new BankSub();
																	bankSub.id = source.readString();
																	bankSub.subCode = source.readString();
																	bankSub.subName = source.readString();
																	bankSub.province = source.readString();
																	bankSub.city = source.readString();
																	bankSub.bankCode = source.readString();
																	return bankSub;
																}

																@Override
																public BankSub[] newArray(int size) {
																	// Lets the platform make a typed BankSub array of
																	// the given size, for example when an array of them
																	// is read from a Parcel.
																	return new BankSub[size];
																}

															};

	@Override
	public int describeContents() {
		// 0 means the parceled content holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here, id through bankCode, is the read order CREATOR relies on, so
		// changing one side means changing the other.
		dest.writeString(this.id);
		dest.writeString(this.subCode);
		dest.writeString(this.subName);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.bankCode);
	}

}
