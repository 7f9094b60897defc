/*
 * Wraps one shared SQLiteOpenHelper and exposes static insert, delete, update, schema check,
 * query, count and execute helpers over it. init must run first, because every static helper
 * dereferences the singleton it stores. Opens are reference-counted: each getWritableDatabase is
 * paired with one close, the connection is opened on the first and closed on the last. The write
 * helpers release their own open and post an Event naming the changed table through KitEvent,
 * while query hands an open cursor to the caller, who must release it with queryClose(cursor,
 * true). whereAddBelong and argsAddBelong build a matching sid placeholder and uid argument.
 */
package abs.sqlite;

import abs.kit.KitArray;
import abs.kit.KitCheck;
import abs.kit.KitEvent;
import abs.kit.KitLog;
import abs.kit.KitSystem;
import abs.sqlite.query.From;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单的安卓SQLITE帮助类<br />
 * <p>
 * Android SQLITE的增删改查, 数据变更后通过invoke方法发送表变更事件<br />
 * <p/>
 */
public class Sqlite extends SQLiteOpenHelper {

    /** 获取数据库并初始化 */
    public synchronized static Sqlite init(Context context) {
        // Double-checked locking inside an already synchronized method; the first context passed
        // wins and later calls return the same instance whatever context they pass.
        if (sqlite == null) {
            synchronized (Sqlite.class) {
                if (sqlite == null) {
                    sqlite = new Sqlite(context);
                }
            }
        }
        return sqlite;
    }

    private static Sqlite sqlite;
    /**
     * Number of getWritableDatabase calls not yet matched by close; it decides when the real
     * connection is opened and released.
     */
    private AtomicInteger counter = new AtomicInteger();
    private SQLiteDatabase database;

    public Sqlite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public Sqlite(Context context) {
        this(context, "abs.db", null, 1);
    }

    /**
     * No schema is created here; check() runs a caller-supplied CREATE statement when a table is
     * absent.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Only the first of nested opens asks the helper for a connection; for example two
        // overlapping callers move the count 1 then 2, and their closes move it 1 then 0, so only
        // the second close shuts the database.
        if (counter.incrementAndGet() == 1) {
            database = super.getWritableDatabase();
        }
        return database;
    }

    @Override
    public synchronized void close() {
        if (counter.decrementAndGet() == 0) {
            super.close();
        }
    }

    /**
     * Posts a table-change event; the class lock makes posting one event at a time.
     */
    static synchronized void invoke(String table) {
        KitEvent.normal(new Event(table));
    }


    /**  插入数据库可以执行多条sql<br />
     *   whereClause为''时先清空整张表, 不为空时先按whereClause删除, 为null时不删除<br />
     *   WHERE 字段会拼接到 DELETE 后面 e.g DELETE FROM table WHERE whereClause<br />
     * <p/>
     * @param table        表名
     * @param sql          插入SQL语句
     * @param insertArgs   每条插入的SQL参数<br />
     * @param whereClause  删除用的WHERE语句<br />
     * @param whereArgs    删除用的WHERE参数<br />
     */
    public static void insert(String table, String sql, List<String[]> insertArgs, String whereClause, String... whereArgs) {
        SQLiteStatement insertStatement = null;
        SQLiteStatement deleteStatement = null;
        String debug = "";
        // This open is matched by sqlite.close() in the finally block, which also ends the
        // transaction.
        SQLiteDatabase database = sqlite.getWritableDatabase();
        try {
            // Deletes and inserts share one transaction: if any insert throws,
            // setTransactionSuccessful is never reached and endTransaction rolls back the delete
            // as well.
            database.beginTransaction();
            if (!KitCheck.isEmpty(whereClause)) {
                // A non-empty clause is appended verbatim after WHERE, so only its ? placeholders
                // are bound, from whereArgs.
                deleteStatement = database.compileStatement("DELETE FROM" + " " + table + " " + "WHERE" + " " + whereClause);
                deleteStatement.bindAllArgsAsStrings(whereArgs);
                deleteStatement.executeUpdateDelete();
                debug = "DELETE where " + whereClause + " " + (KitCheck.isEmpty(whereArgs) ? "" : KitArray.arrayToString(whereArgs).second);
            }else if(whereClause == null){
                // 不删除任何数据
            }else if("".equals(whereClause)){
                deleteStatement = database.compileStatement("DELETE FROM" + " " + table);
                deleteStatement.executeUpdateDelete();
                debug = "DELETE all";
            }
            StringBuilder log = new StringBuilder(sql).append("\n");
            insertStatement = database.compileStatement(sql);
            // insertArgs must not be null. Each array binds one execution of the insert SQL, so an
            // empty list performs only the delete.
            for (String[] args : insertArgs) {
                // Every value is bound as a string, so SQLite applies the column's type affinity
                // to convert it.
                insertStatement.bindAllArgsAsStrings(args);
                insertStatement.executeInsert();
                log.append(KitArray.arrayToString(args).second).append("\n");
            }
            database.setTransactionSuccessful();
            KitLog.i(log.append(debug).toString());
            // An event is posted when a delete was requested or rows were inserted, even if no row
            // actually changed; it is posted before endTransaction runs in the finally block.
            if (whereClause != null || !KitCheck.isEmpty(insertArgs)) {
                invoke(table);
            }
        } finally {
            if (deleteStatement != null) {
                deleteStatement.close();
            }
            if (insertStatement != null) {
                insertStatement.close();
            }
            if (database != null && database.isOpen() && table != null) {
                database.endTransaction();
                sqlite.close();
            }
        }
    }


    /** 删除<br />
     * 会开启并关闭数据库<br />
     * (new StringBuffer(DELETE).append(" ").append(FROM).append(" ").append(table).append(" ").append("WHERE").append(" ").append(whereClause);<br />
     * @param table        查询表名
     * @param whereClause  SQL语句
     * @param whereArgs    SQL参数<br />
     */
    public static void delete(String table, String whereClause, String... whereArgs) {
        SQLiteStatement statement = null;
        // Without a whereClause the statement is a bare DELETE FROM table, which removes every row
        // and binds no arguments.
        StringBuffer builder = new StringBuffer("DELETE");
        builder.append(" ");
        builder.append("FROM");
        builder.append(" ");
        builder.append(table);
        try {
            if (!KitCheck.isEmpty(whereClause)) {
                builder.append(" ");
                builder.append("WHERE");
                builder.append(" ");
                builder.append(whereClause);
                statement = sqlite.getWritableDatabase().compileStatement(builder.toString());
                statement.bindAllArgsAsStrings(whereArgs);
                KitLog.i(builder.toString() + " " + (KitCheck.isEmpty(whereArgs) ? "" : KitArray.arrayToString(whereArgs).second));
            } else {
                statement = sqlite.getWritableDatabase().compileStatement(builder.toString());
                KitLog.i(builder.toString());
            }
            int changed = statement.executeUpdateDelete();
            // Listeners hear about the change only when at least one row was deleted.
            if (changed > 0) {
                invoke(table);
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
            sqlite.close();
        }
    }


    /** 会开启并关闭数据库<br />
     * (new StringBuffer(UPDATE).append(" ").append(table).append(" ").append("SET").append(" ").append(set).append(" ").append("WHERE").append(" ").append(whereClause);<br />
     * (new StringBuffer("UPDATE").append(" ").append(table).append(" ").append("SET").append(" ").append(set));<br />
     * @param table       表名
     * @param set         需要修改的模块
     * @param whereClause WHERE字段
     * @param whereArgs   WHERE值
     */
    public static void update(String table, String set, String whereClause, String... whereArgs) {
        SQLiteStatement statement = null;
        try {
            StringBuffer builder = new StringBuffer();
            builder.append("UPDATE");
            builder.append(" ");
            builder.append(table);
            builder.append(" ");
            builder.append("SET");
            builder.append(" ");
            // set is pasted in as written; all ? placeholders in SET and WHERE are bound from
            // whereArgs in order, and with no whereClause none are bound at all.
            builder.append(set);
            if (!KitCheck.isEmpty(whereClause)) {
                builder.append(" ");
                builder.append("WHERE");
                builder.append(" ");
                builder.append(whereClause);
                statement = sqlite.getWritableDatabase().compileStatement(builder.toString());
                statement.bindAllArgsAsStrings(whereArgs);
                KitLog.i(builder.toString() + " " + (KitCheck.isEmpty(whereArgs) ? "" : KitArray.arrayToString(whereArgs).second));
            } else {
                statement = sqlite.getWritableDatabase().compileStatement(builder.toString());
                KitLog.i(builder.toString());
            }
            int changed = statement.executeUpdateDelete();
            if (changed > 0) {
                invoke(table);
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
            sqlite.close();
        }
    }


    /** 检查表格<br />
     * 表不存在时执行建表语句builder<br />
     * 表已存在时, 对表中缺少的字段执行<br />
     * (new StringBuilder()).append("ALTER TABLE").append(" ").append(table).append(" ").append("ADD COLUMN ").append(列名).append(" ").append(SqliteMirror);<br />
     * @param table        表名
     * @param sql          表不存在时使用的建表语句
     * @param columns      字段<br />
     */
    public static void check(String table, String sql, ColumnField... columns) {
        // This returns null if the query failed. A null or empty result is treated as "table
        // missing" and runs sql.
        Cursor cursor = query("SELECT sql FROM sqlite_master WHERE type ='table' and  name = ?", table);
        if (cursor != null && cursor.moveToFirst()) {
            String createSql = cursor.getString(0);
            // Releases the open taken by query before any ALTER opens the database again.
            queryClose(cursor, true);
            // Column names are parsed from the stored CREATE statement between the first "(" and
            // the last ")". For example, "CREATE TABLE t (id INTEGER, name VARCHAR(20))" gives
            // ["id", "name"].
            String columnsSql = createSql.substring(createSql.indexOf("(") + 1, createSql.lastIndexOf(")"));
            String[] definitions = columnsSql.split(",");
            List<String> existingColumns = new ArrayList<>();
            for (String definition : definitions) {
                existingColumns.add(definition.trim().split(" ")[0]);
            }

            List<ColumnField> missingColumns = new ArrayList<>(Arrays.asList(columns));
            // Removing shifts the next element into index i, so i is decremented to examine it
            // rather than skip it.
            for (int i = 0; i < missingColumns.size(); i++) {
                // Names must match exactly, including case, as List.contains uses equals.
                if (existingColumns.contains(missingColumns.get(i).columnName())) {
                    missingColumns.remove(i);
                    i--;
                }
            }

            if (missingColumns.size() > 0) {
                SQLiteDatabase database = sqlite.getWritableDatabase();
                // All ALTER statements run in one transaction; an exception is printed and
                // swallowed, so none of the added columns are kept and check returns normally.
                database.beginTransaction();
                try {
                    for (ColumnField column : missingColumns) {
                        // The column's derived SQLite type (columnMirror) is the only definition
                        // added; PRIMARY or UNIQUE constraints from columnType are not applied
                        // here.
                        SQLiteStatement statement = database.compileStatement("ALTER TABLE" + " " + table + " " + "ADD COLUMN".concat(" ") + column.columnName() + " " + column.columnMirror());
                        try {
                            statement.execute();
                        } finally {
                            statement.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (database != null && database.isOpen()) {
                        database.endTransaction();
                        sqlite.close();
                    }
                }
            }
        } else {
            // Reached when the table is absent or the lookup failed; queryClose tolerates a null
            // cursor and still releases the open before sql creates the table.
            queryClose(cursor, true);
            execute(sql);
        }
    }


    /** 查询<br />
     * database.rawQuery(sql, selectionArgs);<br />
     * @param sql				查询SQL语句
     * @param selectionArgs  查询SQL参数<br />
     * @return              查询的结果
     */
    public static Cursor query(String sql, String... selectionArgs) {
        Cursor cursor = null;
        try {
            // The cursor is returned open and the database stays counted open; the caller must
            // call queryClose(cursor, true). Any exception is swallowed and null is returned.
            cursor = sqlite.getWritableDatabase().rawQuery(sql, selectionArgs);
            KitLog.i(sql + " " + (KitCheck.isEmpty(selectionArgs) ? "" : KitArray.arrayToString(selectionArgs).second));
        } catch (Exception e) {
        }
        return cursor;
    }


    /** 统计查询 如果查询不到 就return 0<br />
     * (select count(*) from " + table + " " + from.buildFrom()<br />
     * database.rawQuery(select count(*) from + " + table , null);"<br />
     * @param table   查询表名
     * @param from    查询架构
     * @return       查询长度
     */
    public static int count(String table, From from) {
        Cursor cursor = null;
        try {
            // With a From, its built clause follows the table name and its arguments are bound;
            // for example a From building "WHERE age > ?" with args {"18"} counts matching rows
            // only.
            cursor = from == null ? sqlite.getWritableDatabase().rawQuery("SELECT count(*) from " + table, null) : sqlite.getWritableDatabase().rawQuery("SELECT count(*) from " + table + " " + from.buildFrom(),
                    from.buildArgs());
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            // Runs even after the return inside try, so the cursor and its counted open are always
            // released.
            queryClose(cursor, true);
        }
        return 0;
    }


    /** 查询连接关闭<br />
     * 当为true 会关闭数据库<br />
     * @param cursor  查询游标
     * @param release 是否释放资源
     */
    public static void queryClose(Cursor cursor, boolean release) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Pass false when the caller will release its open separately, so the counter is not
        // decremented twice.
        if (release) {
            sqlite.close();
        }
    }


    /** 执行SQLiteStatement
     * @param sql 执行的SQL语句
     * @param args  执行的SQL参数
     */
    public static void execute(String sql, String... args) {
        SQLiteStatement statement = null;
        try {
            statement = sqlite.getWritableDatabase().compileStatement(sql);
            statement.bindAllArgsAsStrings(args);
            statement.execute();
            KitLog.i(sql + " " + (KitCheck.isEmpty(args) ? "" : KitArray.arrayToString(args).second));
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Released in finally even when compiling or executing throws, keeping the open count
            // balanced.
            sqlite.close();
        }
    }


    /** 添加用户UID<br />
     * @param from If单查处理 single() ? "WHERE sid = ? LIMIT 1" : "WHERE sid = ?"<br />
     * @return 加入sid条件的WHERE语句
     */
    public static String whereAddBelong(From from, boolean isSingle) {
        if (from == null) {
            return isSingle ? "WHERE sid = ? LIMIT 1" : "WHERE sid = ?";
        }
        if (isSingle) {
            from.single();
        }
        // Puts the sid test first so its placeholder comes first: for example "WHERE name = ?
        // ORDER BY id" becomes "WHERE sid = ? AND name = ? ORDER BY id", and an empty where yields
        // "WHERE sid = ? " followed by the rest of the built clause. argsAddBelong supplies the
        // uid for that first placeholder.
        return (KitCheck.isEmpty(from.where()) ? "WHERE sid = ? " + from.buildFrom() : from.buildFrom().replace("WHERE ", "WHERE sid = ? AND "));
    }


    /** 添加用户UID<br />
     * @param from 如果为null  new String[]{KitSystem.uid()}<br />
     * @return 以用户UID开头的参数
     */
    public static String[] argsAddBelong(From from) {
        if (from == null) {
            return new String[]{KitSystem.uid()};
        }
        String[] buildArgs = from.buildArgs();
        // One slot longer than the From's arguments so the uid sits at index 0; for example
        // {"a","b"} becomes {uid,"a","b"}, and null arguments give just {uid}.
        String[] args = new String[buildArgs == null ? 1 : buildArgs.length + 1];
        args[0] = KitSystem.uid();
        for (int i = 1; i < args.length; i++) {
            args[i] = buildArgs[i - 1];
        }
        return args;
    }

    /** 表变更事件 */
    public static class Event {
        private String table;
        public String table() {
            return table;
        }
        public Event(String table) {
            this.table = table;
        }
        /** 是否是这张表 */
        public boolean isTable(String table) {
            // False whenever either name is null; otherwise an exact, case-sensitive comparison.
            return table() != null && table != null && table().equals(table);
        }
    }
}
