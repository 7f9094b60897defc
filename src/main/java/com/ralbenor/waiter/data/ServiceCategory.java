/*
 * Stores ServiceCategory rows in a SQLite table through the abs.sqlite helpers, and passes them
 * between Android components as Parcelables. Each group of static insert, delete, update, list,
 * get and count overloads fills in null defaults and falls through to one full-argument form that
 * calls Sqlite. The two convert methods and the two iterator methods are the only mapping between
 * objects and rows. Writes turn each object into a String array in the fixed column order id,
 * name, status, storeId, companyId, projects, and reads rebuild objects by column name. The
 * projects list has no table of its own; it is kept as a Gson JSON string in one TEXT column.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ServiceCategory extends AbsServiceCategory implements Parcelable {

    /**
     * Table name passed to every Sqlite call; it must match the name written into the CREATE and
     * literal SQL strings below.
     */
    public static final String TABLE = "ServiceCategory";

    public static final ColumnField ID = new ColumnField("id",
            "java.lang.String",
            "id",
            Column.Type.NORMAL);

    public static final ColumnField NAME = new ColumnField("name",
            "java.lang.String",
            "name",
            Column.Type.NORMAL);

    public static final ColumnField STATUS = new ColumnField("status",
            "int",
            "status",
            Column.Type.NORMAL);

    public static final ColumnField STORE_ID = new ColumnField("storeId",
            "java.lang.String",
            "storeId",
            Column.Type.NORMAL);

    public static final ColumnField COMPANY_ID = new ColumnField("companyId",
            "java.lang.String",
            "companyId",
            Column.Type.NORMAL);

    /**
     * The type string records the generic list type, while the table stores this column as TEXT
     * holding JSON.
     */
    public static final ColumnField PROJECTS = new ColumnField("projects",
            "java.util.List<com.ralbenor.waiter.data.ServiceProject>",
            "projects",
            Column.Type.NORMAL);

    // 数据库建表sql
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS ServiceCategory(id TEXT ,name TEXT ,status INTEGER ,storeId TEXT ,companyId TEXT ,projects TEXT )";

    // 初始化时检查建表
    static { Sqlite.check(TABLE, CREATE, ID, NAME, STATUS, STORE_ID, COMPANY_ID, PROJECTS); }

    public static final void insert(ServiceCategory data){
        insert(data, null);
    }

    public static final void insert(ServiceCategory data, String where){
        insert(data, where, null);
    }

    /**
     * A null item yields an empty list, so the call still reaches Sqlite.insert, with no rows.
     */
    public static final void insert(ServiceCategory data, String where, String[] whereArgs){
        List<ServiceCategory> list = new ArrayList<>();
        if(data != null){
            list.add(data);
        }
        insert(list, where, whereArgs);
    }

    public static final void insert(List<ServiceCategory> list){
        insert(list, null);
    }

    public static final void insert(List<ServiceCategory> list, String where){
        insert(list, where, null);
    }

    /**
     * Placeholder order must match iterator(ServiceCategory), so the sixth placeholder receives
     * the projects JSON.
     */
    public static final void insert(List<ServiceCategory> list, String where, String[] whereArgs){
        Sqlite.insert(TABLE,
                "INSERT INTO ServiceCategory (id,name,status,storeId,companyId,projects) VALUES (?,?,?,?,?,?)",
                convert(list),
                where,
                whereArgs);
    }

    public static final void delete(){
        delete(null, null);
    }

    public static final void delete(String where){
        delete(where, null);
    }

    public static final void delete(String where, String[] whereArgs){
        Sqlite.delete(TABLE, where, whereArgs);
    }

    /**
     * The String[] cast picks the (values, whereArgs) overload; a bare null would be ambiguous with
     * (values, where).
     */
    public static final void update(String values){
        update(values, (String[])null);
    }

    public static final void update(String values, String[] whereArgs){
        update(values, null, whereArgs);
    }

    public static final void update(String values, String where){
        update(values, where, null);
    }

    public static final void update(String values, String where, String[] whereArgs){
        Sqlite.update(TABLE, values, where, whereArgs);
    }

    public static final List<ServiceCategory> list(){
        return list(null);
    }

    /**
     * Rows come from convert(Cursor). Any exception is printed and an empty list is returned, so
     * callers cannot tell a failed query from an empty table.
     */
    public static final List<ServiceCategory> list(From from){
        Cursor cursor = null;
        try{
            if(from == null){
                cursor = Sqlite.query("SELECT id,name,status,storeId,companyId,projects FROM ServiceCategory ");
            }else{
                cursor = Sqlite.query("SELECT id,name,status,storeId,companyId,projects FROM ServiceCategory " + from.buildFrom(), from.buildArgs());
            }
            return convert(cursor);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Runs on both success and failure, after convert has already copied every row into
            // objects.
            Sqlite.queryClose(cursor, true);
        }
        return new ArrayList<>();
    }

    public static final ServiceCategory get(){
        return get(null);
    }

    /**
     * Unlike list, this has no catch, so query and read errors reach the caller; only the cursor
     * close is guaranteed.
     */
    public static final ServiceCategory get(From from){
        Cursor cursor = null;
        try{
            if(from == null){
                // Without a filter, the query is capped with From.limit(1). With a filter,
                // from.single() is applied before the clause is built, and the arguments still
                // come from from.buildArgs().
                cursor = Sqlite.query("SELECT id,name,status,storeId,companyId,projects FROM ServiceCategory " + From.limit(1).buildFrom());
            }else{
                cursor = Sqlite.query("SELECT id,name,status,storeId,companyId,projects FROM ServiceCategory " + from.single().buildFrom(), from.buildArgs());
            }
            // An empty result gives null rather than an object with default fields.
            if(!cursor.moveToFirst()){
                return null;
            }else{
                return iterator(cursor);
            }
        }finally{
            Sqlite.queryClose(cursor, true);
        }
    }

    public static final int count(){
        return count(null);
    }

    public static final int count(From from){
        return Sqlite.count(TABLE, from);
    }

    /**
     * Each item becomes one String array for the INSERT. When KitCheck.isEmpty reports the input
     * empty, the result is an empty list.
     */
    public static final List<String[]> convert(List<ServiceCategory> data){
        List<String[]> list = new ArrayList<>();
        if(!KitCheck.isEmpty(data)){
            for(ServiceCategory item : data) {
                list.add(iterator(item));
            }
        }
        return list;
    }

    public static final List<ServiceCategory> convert(Cursor cursor){
        List<ServiceCategory> list = new ArrayList<>();
        if(cursor != null){
            // Reading always starts from the first row, whatever the cursor's position. On an
            // empty cursor isAfterLast is already true, so the loop never runs.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                list.add(iterator(cursor));
                cursor.moveToNext();
            }
        }
        return list;
    }

    /**
     * Null strings are stored as "", so a round trip turns a null id into "" rather than null.
     * Example: name null, status 3 and projects null give name "", status "3" and projects "null",
     * since Gson writes a null list as the text null.
     */
    public static final String[] iterator(ServiceCategory item){
        List<String> param = new ArrayList<>();
        param.add(item.id == null ? "" : item.id);
        param.add(item.name == null ? "" : item.name);
        param.add(String.valueOf(item.status));
        param.add(item.storeId == null ? "" : item.storeId);
        param.add(item.companyId == null ? "" : item.companyId);
        param.add(new Gson().toJson(item.projects));
        return param.toArray(new String[param.size()]);
    }

    /**
     * Columns are looked up by name, so the SELECT column order does not matter here; status is
     * read as an int.
     */
    public static final ServiceCategory iterator(Cursor cursor){
        ServiceCategory data = new ServiceCategory();
        data.id = cursor.getString(cursor.getColumnIndex("id"));
        data.name = cursor.getString(cursor.getColumnIndex("name"));
        data.status = cursor.getInt(cursor.getColumnIndex("status"));
        data.storeId = cursor.getString(cursor.getColumnIndex("storeId"));
        data.companyId = cursor.getString(cursor.getColumnIndex("companyId"));
        // A projects value that Gson cannot parse is printed and leaves projects null, while the
        // other fields are kept.
        try{
            data.projects = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("projects")), new TypeToken<List<ServiceProject>>(){}.getType());
        }catch(Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * createFromParcel must read fields in exactly the order writeToParcel writes them: id, name,
     * status, storeId, companyId, projects.
     */
    public static final Parcelable.Creator<ServiceCategory> CREATOR = new Parcelable.Creator<ServiceCategory>() {

        @Override
        public ServiceCategory createFromParcel(Parcel source) {
            ServiceCategory dest = new ServiceCategory();
            dest.id = source.readString();
            dest.name = source.readString();
            dest.status = source.readInt();
            dest.storeId = source.readString();
            dest.companyId = source.readString();
            // A fresh list is allocated before readList fills it, so an object rebuilt from a
            // parcel always has a non-null projects list.
            dest.projects = new ArrayList<>();
            source.readList(dest.projects, ServiceProject.class.getClassLoader());
            return dest;
        }

        @Override
        public ServiceCategory[] newArray(int size) {
            return new ServiceCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeString(this.storeId);
        dest.writeString(this.companyId);
        // writeList writes each ServiceProject as a Parcelable, and the reader restores it with
        // ServiceProject's class loader.
        dest.writeList(this.projects);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
