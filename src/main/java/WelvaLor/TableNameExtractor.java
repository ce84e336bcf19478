package WelvaLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the tables a statement reads or changes: FROM, JOIN, both sides of a UNION, the table of INSERT, UPDATE or
 * DELETE.
 */
public class TableNameExtractor {
    public static List<TableName> extract(RowContext row) {
        List<TableName> tables = new ArrayList<TableName>();
        if (row instanceof UnionQuery) {
            tables.addAll(extract(((UnionQuery)row).getLeft()));
            tables.addAll(extract(((UnionQuery)row).getRight()));
        } else if (row instanceof SelectQuery) {
            SelectQuery select = (SelectQuery)row;
            if (select.getFrom() != null) {
                tables.add(select.getFrom());
            } else if (select.getFromQuery() != null) {
                tables.addAll(extract(select.getFromQuery()));
            }
            for (JoinTerm join : select.getJoins()) {
                if (join.getTable() != null) {
                    tables.add(join.getTable());
                }
            }
        } else if (row instanceof QueryExpression) {
            tables.add(((QueryExpression)row).getTable());
        }
        return tables;
    }
}
