/*
 * Builds the tail of a SQLite query (WHERE, GROUP BY, HAVING, ORDER BY, LIMIT) and the values
 * bound to its placeholders. The static factories start a chain on a subclass. Each subclass
 * narrows the return types of its setters, which steers a chain toward SQL clause order. Every
 * stage writes into the protected fields declared here. buildFrom and buildArgs read those fields
 * back in a fixed order, so the order of the calls never changes the text that is produced.
 */
package abs.sqlite.query;

import abs.kit.KitCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From {
    /**
     * Starts as an empty string, so where() returns that when no where clause was set; the other
     * clause fields start as null.
     */
    protected String where = "";
    /**
     * Values for the ? placeholders in the where text; buildArgs puts them ahead of hArgs.
     */
    protected String[] wArgs;
    protected String group;
    protected String having;
    /**
     * Values for the placeholders in the having text; buildArgs puts them after wArgs.
     */
    protected String[] hArgs;
    protected String order;
    protected String limit;

    From() {
    }

    /**
     * Package-private, so outside code reaches it only through the static where factory.
     */
    From where(String where, String... whereArgs) {
        this.where = where;
        this.wArgs = whereArgs;
        return this;
    }

    From group(String group) {
        this.group = group;
        return this;
    }

    From having(String having, String... args) {
        this.having = having;
        this.hArgs = args;
        return this;
    }

    From order(String order) {
        this.order = order;
        return this;
    }

    From limit(String limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Public on every stage, so it can end any chain; it replaces an earlier limit with exactly
     * one row.
     */
    public From single() {
        return limit("1");
    }

    /**
     * Starts with a space and writes each present clause as keyword, space, text, space, so the
     * result can follow a table name directly. Example: where "id=?" and limit "0,10" give " WHERE
     * id=? LIMIT 0,10 ".
     */
    public String buildFrom() {
        StringBuffer sb = new StringBuffer(" ");
        if (!KitCheck.isEmpty(where)) {
            sb.append("WHERE");
            sb.append(" ");
            sb.append(where);
            sb.append(" ");
        }
        if (!KitCheck.isEmpty(group)) {
            sb.append("GROUP BY");
            sb.append(" ");
            sb.append(group);
            sb.append(" ");
        }
        if (!KitCheck.isEmpty(having)) {
            sb.append("HAVING");
            sb.append(" ");
            sb.append(having);
            sb.append(" ");
        }
        if (!KitCheck.isEmpty(order)) {
            sb.append("ORDER BY");
            sb.append(" ");
            sb.append(order);
            sb.append(" ");
        }
        if (!KitCheck.isEmpty(limit)) {
            sb.append("LIMIT");
            sb.append(" ");
            sb.append(limit);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Where values come before having values, matching the placeholder order in buildFrom's text.
     * Example: {"1"} and {"2"} give {"1","2"}. When neither array holds a value, the result is
     * null rather than an empty array.
     */
    public String[] buildArgs() {
        List<String> list = new ArrayList<>();
        if (wArgs != null && wArgs.length > 0) {
            list.addAll(Arrays.asList(wArgs));
        }
        if (hArgs != null && hArgs.length > 0) {
            list.addAll(Arrays.asList(hArgs));
        }
        return list.size() == 0 ? null : list.toArray(new String[0]);
    }

    public String where() {
        return this.where;
    }

    public String[] whereArgs() {
        return this.wArgs;
    }

    @Override
    public String toString() {
        return buildFrom();
    }

    /**
     * The CharSequence is cast to String, so passing a StringBuilder throws ClassCastException.
     */
    public static Where where(final CharSequence where, final String... whereArgs) {
        return new Where().where((String) where, whereArgs);
    }

    public static Group group(final CharSequence group) {
        return new Group().group((String) group);
    }

    /**
     * Returns an Order typed as Limit, so a limit is the only clause that can follow.
     */
    public static Limit order(final CharSequence order) {
        return new Order().order((String) order);
    }

    /**
     * Both Integers are unboxed, so a null argument throws NullPointerException.
     */
    public static From limit(final Integer offset, final Integer rows) {
        return new Limit().limit(offset.intValue(), rows.intValue());
    }

    public static From limit(final Integer rows) {
        return limit(0, rows);
    }

    /**
     * Returns its varargs array as is, so callers can write a String[] inline.
     */
    public static String[] args(final String... args) {
        return args;
    }
}
