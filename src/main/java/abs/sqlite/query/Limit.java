/*
 * Builds SQLite's "offset,count" LIMIT text; limit(20, 10) skips 20 rows and returns 10.
 */
package abs.sqlite.query;

public class Limit extends From {
    Limit() {
    }

    public From limit(int offset, int rows) {
        return super.limit(offset + "," + rows);
    }

    public From limit(int rows) {
        return limit(0, rows);
    }
}
