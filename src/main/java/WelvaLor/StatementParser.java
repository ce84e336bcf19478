package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads parts of SQL statements from an ExpressionTokenizer.
 */
public class StatementParser {
    /**
     * Reads [catalog.][schema.]name; each part may be quoted.
     */
    public static TableName parseTableName(ExpressionTokenizer et) throws Exception {
        List<String> parts = new ArrayList<String>();
        parts.add(et.nextToken().text);
        while (et.peekToken().type == TokenType.Operator && ".".equals(et.peekToken().text)) {
            et.skipToken();
            parts.add(et.nextToken().text);
        }
        int n = parts.size();
        return TableName.create(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
    }
}
