/*
 * Stage after WHERE. where returns this, but group copies the clause into a new Group, so this
 * Where object never gains a GROUP BY.
 */
package abs.sqlite.query;

public class Where extends Order {
    Where() {

    }

    @Override
    Where where(String where, String... whereArgs) {
        super.where(where, whereArgs);
        return this;
    }

    @Override
    public Group group(String group) {
        return new Group(where, wArgs).group(group);
    }

    @Override
    public Limit order(String order) {
        return super.order(order);
    }

    @Override
    public From limit(int offset, int rows) {
        return super.limit(offset, rows);
    }

    @Override
    public From limit(int rows) {
        return super.limit(rows);
    }
}
