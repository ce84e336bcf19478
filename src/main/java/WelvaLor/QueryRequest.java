package WelvaLor;

/**
 * A query to run: the parsed statement, the mode (1 = direct), the page, the row limit and a flag.
 */
public class QueryRequest {
    private final QueryContext queryContext;
    private final int mode;
    private final int page;
    private final int limit;
    private int flag;

    public QueryRequest(QueryContext queryContext, int mode, int page, int limit) {
        this.queryContext = queryContext;
        this.mode = mode;
        this.page = page;
        this.limit = limit;
    }

    public QueryContext getQueryContext() {
        return queryContext;
    }

    public int getMode() {
        return mode;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
