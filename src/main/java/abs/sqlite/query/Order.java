/*
 * Stage after ORDER BY. order stores the text and returns this typed as Limit, so only a limit can
 * follow.
 */
package abs.sqlite.query;

public class Order extends Limit {
    Order() {

    }

    @Override
    public Limit order(String order) {
        super.order(order);
        return this;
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
