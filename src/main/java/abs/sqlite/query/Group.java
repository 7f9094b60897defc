/*
 * Stage after GROUP BY; its overrides return types that leave only HAVING, ORDER BY or LIMIT to
 * follow.
 */
package abs.sqlite.query;

public class Group extends Order {
    Group() {

    }

    /**
     * Copies an existing where clause and its values into the new stage; Where.group relies on
     * this.
     */
    Group(String where, String... whereArgs) {
        super.where(where, whereArgs);
    }

    @Override
    Group group(String group) {
        super.group(group);
        return this;
    }

    @Override
    public Order having(String having, String... args) {
        super.having(having, args);
        return this;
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
        return limit(0, rows);
    }
}
