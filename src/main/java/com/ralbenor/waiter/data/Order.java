/*
 * Persists Order objects in the SQLite table _order through the abs.sqlite helper. Column
 * descriptors and a CREATE statement are registered once in a static initializer. Each public
 * operation is a chain of overloads that fill in null arguments and end in one call to Sqlite. On
 * write, iterator(Order) flattens a bean's fields into a String[] in column order, and
 * convert(List) feeds those arrays to Sqlite.insert. On read, iterator(Cursor) fills a new Order
 * by column name, and convert(Cursor) collects the rows. customerInfo, vehicleInfo and projects
 * are stored as Gson JSON text in TEXT columns.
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

@SuppressWarnings("all")
public class Order extends AbsOrder{	
	
	/**
	 * Concatenated unquoted into every statement below; a bare ORDER would clash with the SQL
	 * keyword.
	 */
	public static final String TABLE = "_order";
	/**
	 * Float fields here pair with REAL columns, int fields with INTEGER, and String and object
	 * fields with TEXT, matching the CREATE statement.
	 */
	public static final ColumnField AMOUNT = new ColumnField("amount", "float", "amount", Column.Type.NORMAL);
	public static final ColumnField CALLSTATUS = new ColumnField("callstatus", "int", "callstatus", Column.Type.NORMAL);
	public static final ColumnField CHANNEL = new ColumnField("channel", "java.lang.String", "channel", Column.Type.NORMAL);
	public static final ColumnField CLIENT_NAME = new ColumnField("clientName", "java.lang.String", "clientName", Column.Type.NORMAL);
	public static final ColumnField COMPANY_ID = new ColumnField("companyId", "java.lang.String", "companyId", Column.Type.NORMAL);
	public static final ColumnField COMPANY_NAME = new ColumnField("companyName", "java.lang.String", "companyName", Column.Type.NORMAL);
	public static final ColumnField COUPON_ID = new ColumnField("couponId", "java.lang.String", "couponId", Column.Type.NORMAL);
	public static final ColumnField CUSTOMER_ID = new ColumnField("customerId", "java.lang.String", "customerId", Column.Type.NORMAL);
	/**
	 * Declared with an object type but stored in a TEXT column as JSON written by Gson in
	 * iterator(Order).
	 */
	public static final ColumnField CUSTOMER_INFO = new ColumnField("customerInfo", "com.ralbenor.waiter.data.AbsOrder.Customer", "customerInfo", Column.Type.NORMAL);
	public static final ColumnField ICON = new ColumnField("icon", "java.lang.String", "icon", Column.Type.NORMAL);
	public static final ColumnField ID = new ColumnField("id", "java.lang.String", "id", Column.Type.NORMAL);
	public static final ColumnField LICENCE_NO = new ColumnField("licenceNo", "java.lang.String", "licenceNo", Column.Type.NORMAL);
	public static final ColumnField OPEN_ID = new ColumnField("openId", "java.lang.String", "openId", Column.Type.NORMAL);
	public static final ColumnField ORDER_OP_STATUS = new ColumnField("orderOpStatus", "int", "orderOpStatus", Column.Type.NORMAL);
	public static final ColumnField ORDER_OPPORTUNITY_MONTH = new ColumnField("orderOpportunityMonth", "java.lang.String", "orderOpportunityMonth", Column.Type.NORMAL);
	public static final ColumnField PAYTYPE = new ColumnField("paytype", "java.lang.String", "paytype", Column.Type.NORMAL);
	public static final ColumnField QZT_TRADE_NO = new ColumnField("qztTradeNo", "java.lang.String", "qztTradeNo", Column.Type.NORMAL);
	public static final ColumnField QZT_TRADE_STATUS = new ColumnField("qztTradeStatus", "java.lang.String", "qztTradeStatus", Column.Type.NORMAL);
	public static final ColumnField QZT_TRADE_TIME = new ColumnField("qztTradeTime", "java.lang.String", "qztTradeTime", Column.Type.NORMAL);
	public static final ColumnField REMARK = new ColumnField("remark", "java.lang.String", "remark", Column.Type.NORMAL);
	public static final ColumnField RESERVE_TIME = new ColumnField("reserveTime", "java.lang.String", "reserveTime", Column.Type.NORMAL);
	public static final ColumnField SALE_DATE = new ColumnField("saleDate", "java.lang.String", "saleDate", Column.Type.NORMAL);
	public static final ColumnField SALE_NO = new ColumnField("saleNo", "java.lang.String", "saleNo", Column.Type.NORMAL);
	public static final ColumnField SALE_PERSON = new ColumnField("salePerson", "java.lang.String", "salePerson", Column.Type.NORMAL);
	public static final ColumnField SRC = new ColumnField("src", "java.lang.String", "src", Column.Type.NORMAL);
	public static final ColumnField SRC_TEXT = new ColumnField("srcText", "java.lang.String", "srcText", Column.Type.NORMAL);
	public static final ColumnField STATUS = new ColumnField("status", "java.lang.String", "status", Column.Type.NORMAL);
	public static final ColumnField STORE_ID = new ColumnField("storeId", "java.lang.String", "storeId", Column.Type.NORMAL);
	public static final ColumnField STORE_NAME = new ColumnField("storeName", "java.lang.String", "storeName", Column.Type.NORMAL);
	public static final ColumnField TEL = new ColumnField("tel", "java.lang.String", "tel", Column.Type.NORMAL);
	public static final ColumnField TOTAL_AMOUNT = new ColumnField("totalAmount", "float", "totalAmount", Column.Type.NORMAL);
	public static final ColumnField TYPE = new ColumnField("type", "java.lang.String", "type", Column.Type.NORMAL);
	public static final ColumnField VCODE = new ColumnField("vcode", "java.lang.String", "vcode", Column.Type.NORMAL);
	public static final ColumnField VEHICLE = new ColumnField("vehicle", "java.lang.String", "vehicle", Column.Type.NORMAL);
	public static final ColumnField VEHICLE_ID = new ColumnField("vehicleId", "java.lang.String", "vehicleId", Column.Type.NORMAL);
	public static final ColumnField VEHICLE_INFO = new ColumnField("vehicleInfo", "com.ralbenor.waiter.data.AbsOrder.Vehicle", "vehicleInfo", Column.Type.NORMAL);
	/**
	 * A generic list type; reading it back needs the TypeToken in iterator(Cursor) because a plain
	 * class literal cannot carry the element type.
	 */
	public static final ColumnField PROJECTS = new ColumnField("projects", "java.util.List<com.ralbenor.waiter.data.AbsOrder.Project>", "projects", Column.Type.NORMAL);
	/**
	 * Declares no primary key or unique constraint, so the schema does not stop two rows with the
	 * same id; IF NOT EXISTS lets it run against an existing table without error.
	 */
	private static final String CREATE = "CREATE TABLE IF NOT EXISTS _order(amount REAL ,callstatus INTEGER ,channel TEXT ,clientName TEXT ,companyId TEXT ,companyName TEXT ,couponId TEXT ,customerId TEXT ,customerInfo TEXT ,icon TEXT ,id TEXT ,licenceNo TEXT ,openId TEXT ,orderOpStatus INTEGER ,orderOpportunityMonth TEXT ,paytype TEXT ,qztTradeNo TEXT ,qztTradeStatus TEXT ,qztTradeTime TEXT ,remark TEXT ,reserveTime TEXT ,saleDate TEXT ,saleNo TEXT ,salePerson TEXT ,src TEXT ,srcText TEXT ,status TEXT ,storeId TEXT ,storeName TEXT ,tel TEXT ,totalAmount REAL ,type TEXT ,vcode TEXT ,vehicle TEXT ,vehicleId TEXT ,vehicleInfo TEXT ,projects TEXT )";

	static {
		// Runs once when the class is first initialized, so the table name, DDL and all 37
		// descriptors reach Sqlite.check before any static method below can run.
		Sqlite.check(TABLE, CREATE, AMOUNT, CALLSTATUS, CHANNEL, CLIENT_NAME, COMPANY_ID, COMPANY_NAME, COUPON_ID, CUSTOMER_ID, CUSTOMER_INFO, ICON, ID, LICENCE_NO, OPEN_ID, ORDER_OP_STATUS, ORDER_OPPORTUNITY_MONTH, PAYTYPE, QZT_TRADE_NO, QZT_TRADE_STATUS, QZT_TRADE_TIME, REMARK, RESERVE_TIME, SALE_DATE, SALE_NO, SALE_PERSON, SRC, SRC_TEXT, STATUS, STORE_ID, STORE_NAME, TEL, TOTAL_AMOUNT, TYPE, VCODE, VEHICLE, VEHICLE_ID, VEHICLE_INFO, PROJECTS);
	}

	/**
	 * 插入一条新数据
	 */
	public static final void insert(Order bean){
		insert(bean, null);
	}
	/**
	 * 插入一条新或更新数据
	 */
	public static final void insert(Order bean, String where){
		insert(bean, where, null);
	}
	/**
	 * 插入一条新或更新数据
	 */
	public static final void insert(Order bean, String where, String[] whereArgs){
		// Wraps one bean in a list so the batch path serves both cases; a null bean yields an
		// empty list instead of failing later in iterator(Order).
		List<Order> beans = new ArrayList<Order>();
		if(bean != null){
			beans.add(bean);
		}
		insert(beans, where, whereArgs);
	}
	/**
	 * 插入多条新数据
	 */
	public static final void insert(List<Order> beans){
		insert(beans, null);
	}
	/**
	 * 插入多条新或更新数据
	 */
	public static final void insert(List<Order> beans, String where){
		insert(beans, where, null);
	}
	/**
	 * 插入多条新或更新数据
	 */
	public static final void insert(List<Order> beans, String where, String[] whereArgs){
		// Values bind by position, so this column list must keep the order iterator(Order) builds
		// its array in. A new column means editing CREATE, this list, every SELECT, both iterator
		// methods and the static block.
		String sql = "INSERT INTO "+TABLE+" (amount,callstatus,channel,clientName,companyId,companyName,couponId,customerId,customerInfo,icon,id,licenceNo,openId,orderOpStatus,orderOpportunityMonth,paytype,qztTradeNo,qztTradeStatus,qztTradeTime,remark,reserveTime,saleDate,saleNo,salePerson,src,srcText,status,storeId,storeName,tel,totalAmount,type,vcode,vehicle,vehicleId,vehicleInfo,projects) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// convert(beans) turns every bean into one String[]; where and whereArgs are passed
		// through to Sqlite.insert untouched.
		Sqlite.insert(TABLE, sql, convert(beans), where, whereArgs);
	}

	/**
	 * 删除所有数据
	 */
	public static final void delete(){
		delete(null);
	}
	/**
	 * 按照where条件删除
	 */
	public static final void delete(String where){
		delete(where, null);
	}
	/**
	 * 按照where条件删除
	 */
	public static final void delete(String where,String[] whereArgs){
		// Every delete overload ends here with the table name added; a null where from delete() is
		// handed to Sqlite.delete as is.
		Sqlite.delete(TABLE, where, whereArgs);
	}

	/**
	 * 更新数据
	 */
	public static final void update(String values){
		// The cast is needed because update(values, null) would be ambiguous between the String[]
		// and String overloads; it picks the whereArgs form.
		update(values, (String[]) null);
	}
	/**
	 * 更新数据
	 */
	public static final void update(String values,String[] whereArgs){
		update(values, null, whereArgs);
	}
	/**
	 * 更新数据
	 */
	public static final void update(String values,String where){
		update(values, where, null);
	}
	/**
	 * 更新数据
	 */
	public static final void update(String values,String where,String[] whereArgs){
		// values is raw SQL text handed to Sqlite.update, not a bean.
		Sqlite.update(TABLE, values, where, whereArgs);
	}

	/**
	 * 查询所有数据
	 */
	public static final List<Order> list(){
		return list(null);
	}
	/**
	 * 条件查询数据
	 */
	public static final List<Order> list(From from){
		// Declared outside the try so the finally block can close whatever cursor was opened.
		Cursor cursor = null;
		try {
			if(from==null){
				cursor = Sqlite.query("SELECT amount,callstatus,channel,clientName,companyId,companyName,couponId,customerId,customerInfo,icon,id,licenceNo,openId,orderOpStatus,orderOpportunityMonth,paytype,qztTradeNo,qztTradeStatus,qztTradeTime,remark,reserveTime,saleDate,saleNo,salePerson,src,srcText,status,storeId,storeName,tel,totalAmount,type,vcode,vehicle,vehicleId,vehicleInfo,projects FROM " + TABLE + " ");
			}else{
				// The From clause text is appended after the table name and its bind arguments are
				// passed alongside, so the two must describe the same placeholders.
				cursor = Sqlite.query("SELECT amount,callstatus,channel,clientName,companyId,companyName,couponId,customerId,customerInfo,icon,id,licenceNo,openId,orderOpStatus,orderOpportunityMonth,paytype,qztTradeNo,qztTradeStatus,qztTradeTime,remark,reserveTime,saleDate,saleNo,salePerson,src,srcText,status,storeId,storeName,tel,totalAmount,type,vcode,vehicle,vehicleId,vehicleInfo,projects FROM " + TABLE + " " + from.buildFrom(), from.buildArgs());
			}
			return convert(cursor);
		} catch (Exception ex) {
			// Any failure, in the query or in row mapping, is printed and turned into an empty
			// list, so callers cannot tell an error from a table with no rows.
			ex.printStackTrace();
			return new ArrayList<Order>();
		}finally{
			// Runs on the normal return, on the empty-list return after an exception, and with a
			// null cursor if the query itself threw.
			Sqlite.queryClose(cursor, true);
		}
	}
	/**
	 * 获取一条数据
	 */
	public static final Order get(){
		return get(null);
	}
	/**
	 * 获取一条数据
	 */
	public static final Order get(From from){
		Cursor cursor = null;
		try {
			if(from == null){
				// Without a From, limit(1) asks for just one row of the unfiltered table.
				cursor = Sqlite.query("SELECT amount,callstatus,channel,clientName,companyId,companyName,couponId,customerId,customerInfo,icon,id,licenceNo,openId,orderOpStatus,orderOpportunityMonth,paytype,qztTradeNo,qztTradeStatus,qztTradeTime,remark,reserveTime,saleDate,saleNo,salePerson,src,srcText,status,storeId,storeName,tel,totalAmount,type,vcode,vehicle,vehicleId,vehicleInfo,projects FROM " + TABLE + " " + From.limit(1).buildFrom());
			}else{
				// single() is applied to the caller's From before the clause is built, while
				// buildArgs is taken from the original object.
				cursor = Sqlite.query("SELECT amount,callstatus,channel,clientName,companyId,companyName,couponId,customerId,customerInfo,icon,id,licenceNo,openId,orderOpStatus,orderOpportunityMonth,paytype,qztTradeNo,qztTradeStatus,qztTradeTime,remark,reserveTime,saleDate,saleNo,salePerson,src,srcText,status,storeId,storeName,tel,totalAmount,type,vcode,vehicle,vehicleId,vehicleInfo,projects FROM " + TABLE + " " + from.single().buildFrom(), from.buildArgs());
			}
			// An empty result gives null. Unlike list, get has no catch, so query or mapping
			// exceptions reach the caller once finally has closed the cursor.
			if(!cursor.moveToFirst()){
				return null;
			}
			// Only the first row is mapped, even if the clause matched more.
			return iterator(cursor);
		}finally{
			Sqlite.queryClose(cursor, true);
		}
	}

	/**
	 * 统计条目数量
	 */
	public static final int count(){
		return count(null);
	}
	/**
	 * 条件统计条目数量
	 */
	public static final int count(From from){
		// A null From from count() is passed to Sqlite.count unchanged.
		return Sqlite.count(TABLE, from);
	}
	
	
	/**
	 * Produces one String[] per bean, in list order, for the batch insert; when KitCheck.isEmpty
	 * reports the list empty the result is an empty list. Elements must be non-null because
	 * iterator(Order) reads their fields directly.
	 */
	public static final List<String[]> convert(List<Order> beans){
		List<String[]> arrays = new ArrayList<String[]>();
		if(!KitCheck.isEmpty(beans)){
			for(Order bean : beans){
				arrays.add(iterator(bean));
			}
		}
		return arrays;
	}

	public static final List<Order> convert(Cursor cursor){
		List<Order> beans = new ArrayList<Order>();
		// A null cursor gives an empty list. For an empty cursor moveToFirst returns false and
		// isAfterLast is already true, so the loop body never runs.
		if(cursor != null){
			// 有数据，移动到第一位，下面我们就可以取数据
			cursor.moveToFirst();
			// 开始遍历cursor
			while (!cursor.isAfterLast()) {
				// iterator(Cursor) reads the row the cursor currently points at; only this loop
				// moves it.
				beans.add(iterator(cursor));
				cursor.moveToNext();
			}
		}
		return beans;
	}

	/**
	 * Flattens one bean into 37 strings in the INSERT column order. Null Strings become "", so
	 * they read back as "" rather than null. Numbers use String.valueOf, e.g. amount 12.5f becomes
	 * "12.5".
	 */
	public static final String[] iterator(Order bean){
		List<String> array = new ArrayList<String>();
		array.add(String.valueOf(bean.amount));
		array.add(String.valueOf(bean.callstatus));
		array.add(bean.channel==null?"":bean.channel);
		array.add(bean.clientName==null?"":bean.clientName);
		array.add(bean.companyId==null?"":bean.companyId);
		array.add(bean.companyName==null?"":bean.companyName);
		array.add(bean.couponId==null?"":bean.couponId);
		array.add(bean.customerId==null?"":bean.customerId);
		// A new Gson per object field; Gson.toJson(null) gives the text null, which fromJson later
		// turns back into null.
		array.add(new Gson().toJson(bean.customerInfo));
		array.add(bean.icon==null?"":bean.icon);
		array.add(bean.id==null?"":bean.id);
		array.add(bean.licenceNo==null?"":bean.licenceNo);
		array.add(bean.openId==null?"":bean.openId);
		array.add(String.valueOf(bean.orderOpStatus));
		array.add(bean.orderOpportunityMonth==null?"":bean.orderOpportunityMonth);
		array.add(bean.paytype==null?"":bean.paytype);
		array.add(bean.qztTradeNo==null?"":bean.qztTradeNo);
		array.add(bean.qztTradeStatus==null?"":bean.qztTradeStatus);
		array.add(bean.qztTradeTime==null?"":bean.qztTradeTime);
		array.add(bean.remark==null?"":bean.remark);
		array.add(bean.reserveTime==null?"":bean.reserveTime);
		array.add(bean.saleDate==null?"":bean.saleDate);
		array.add(bean.saleNo==null?"":bean.saleNo);
		array.add(bean.salePerson==null?"":bean.salePerson);
		array.add(bean.src==null?"":bean.src);
		array.add(bean.srcText==null?"":bean.srcText);
		array.add(bean.status==null?"":bean.status);
		array.add(bean.storeId==null?"":bean.storeId);
		array.add(bean.storeName==null?"":bean.storeName);
		array.add(bean.tel==null?"":bean.tel);
		array.add(String.valueOf(bean.totalAmount));
		array.add(bean.type==null?"":bean.type);
		array.add(bean.vcode==null?"":bean.vcode);
		array.add(bean.vehicle==null?"":bean.vehicle);
		array.add(bean.vehicleId==null?"":bean.vehicleId);
		array.add(new Gson().toJson(bean.vehicleInfo));
		array.add(new Gson().toJson(bean.projects));
		return array.toArray(new String[array.size()]);
	}

	/**
	 * Fills a new Order from the current row by column name, so SELECT order does not matter here.
	 * Every column must be present, though: getColumnIndex returns -1 for a missing name and the
	 * getter then throws.
	 */
	public static final Order iterator(Cursor cursor){
		Order bean = new Order();
		bean.amount = cursor.getFloat(cursor.getColumnIndex("amount"));
		bean.callstatus = cursor.getInt(cursor.getColumnIndex("callstatus"));
		bean.channel = cursor.getString(cursor.getColumnIndex("channel"));
		bean.clientName = cursor.getString(cursor.getColumnIndex("clientName"));
		bean.companyId = cursor.getString(cursor.getColumnIndex("companyId"));
		bean.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
		bean.couponId = cursor.getString(cursor.getColumnIndex("couponId"));
		bean.customerId = cursor.getString(cursor.getColumnIndex("customerId"));
		// A JSON parse failure is printed and leaves customerInfo null, so one bad column does not
		// drop the whole row.
		try{
			bean.customerInfo=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("customerInfo")), Customer.class);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		bean.icon = cursor.getString(cursor.getColumnIndex("icon"));
		bean.id = cursor.getString(cursor.getColumnIndex("id"));
		bean.licenceNo = cursor.getString(cursor.getColumnIndex("licenceNo"));
		bean.openId = cursor.getString(cursor.getColumnIndex("openId"));
		bean.orderOpStatus = cursor.getInt(cursor.getColumnIndex("orderOpStatus"));
		bean.orderOpportunityMonth = cursor.getString(cursor.getColumnIndex("orderOpportunityMonth"));
		bean.paytype = cursor.getString(cursor.getColumnIndex("paytype"));
		bean.qztTradeNo = cursor.getString(cursor.getColumnIndex("qztTradeNo"));
		bean.qztTradeStatus = cursor.getString(cursor.getColumnIndex("qztTradeStatus"));
		bean.qztTradeTime = cursor.getString(cursor.getColumnIndex("qztTradeTime"));
		bean.remark = cursor.getString(cursor.getColumnIndex("remark"));
		bean.reserveTime = cursor.getString(cursor.getColumnIndex("reserveTime"));
		bean.saleDate = cursor.getString(cursor.getColumnIndex("saleDate"));
		bean.saleNo = cursor.getString(cursor.getColumnIndex("saleNo"));
		bean.salePerson = cursor.getString(cursor.getColumnIndex("salePerson"));
		bean.src = cursor.getString(cursor.getColumnIndex("src"));
		bean.srcText = cursor.getString(cursor.getColumnIndex("srcText"));
		bean.status = cursor.getString(cursor.getColumnIndex("status"));
		bean.storeId = cursor.getString(cursor.getColumnIndex("storeId"));
		bean.storeName = cursor.getString(cursor.getColumnIndex("storeName"));
		bean.tel = cursor.getString(cursor.getColumnIndex("tel"));
		bean.totalAmount = cursor.getFloat(cursor.getColumnIndex("totalAmount"));
		bean.type = cursor.getString(cursor.getColumnIndex("type"));
		bean.vcode = cursor.getString(cursor.getColumnIndex("vcode"));
		bean.vehicle = cursor.getString(cursor.getColumnIndex("vehicle"));
		bean.vehicleId = cursor.getString(cursor.getColumnIndex("vehicleId"));
		try{
			bean.vehicleInfo=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("vehicleInfo")), Vehicle.class);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		try{
			// The anonymous TypeToken subclass keeps the List<Project> element type at runtime;
			// without it Gson could not know to build Project elements.
			java.lang.reflect.Type type=new TypeToken<List<Project>>(){}.getType();
			bean.projects=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("projects")), type);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return bean;
	}

}
