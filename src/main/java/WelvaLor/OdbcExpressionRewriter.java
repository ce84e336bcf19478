/*
 * Rewrites column references in a query's select list and HAVING clause against the select-list
 * terms gathered once at construction. Columns and literals go to one list and HAVING terms to
 * another; rewriteExpression then swaps references for matching terms, while rewriteList and
 * rewriteOrderItem feed list items and ORDER BY expressions through it. Lists come back as the
 * same object when nothing changed.
 */
package WelvaLor;

import java.util.Iterator;

public class OdbcExpressionRewriter extends ExpressionRewriter {
    /**
     * When true, column references in the column list and unmatched HAVING references are left as
     * written.
     */
    private final boolean includeAll;
    private ExpressionList<Expression> columnTerms;
    private ExpressionList<HavingExpression> havingTerms;
    private QueryContext source;

    public OdbcExpressionRewriter(QueryContext source, boolean includeAll) {
        this.includeAll = includeAll;
        this.source = source;
        this.collectTerms();
    }

    private void collectTerms() {
        // Select expressions other than columns, literals and HAVING terms are not collected.
        this.columnTerms = new ExpressionList();
        this.havingTerms = new ExpressionList();
        Iterator iterator = this.source.getSelectClause().getExpressions().iterator();

        while(iterator.hasNext()) {
            Expression term = (Expression)iterator.next();
            if (term instanceof ColumnExpression) {
                this.columnTerms.add(term);
            } else if (term instanceof HavingExpression) {
                this.havingTerms.add((HavingExpression)term);
            } else if (term instanceof LiteralExpression) {
                this.columnTerms.add(term);
            }
        }
    }

    private boolean isNotIncludeAll() {
        return !this.includeAll;
    }

    @Override
    protected Expression rewriteExpression(Expression expression) throws Exception {
        // Expressions inside a nested clause whose type is not NONE are returned untouched.
        if (!this.clauseStack.empty() && this.clauseStack.peek().type != ClauseType.NONE) {
            return expression;
        } else if (expression instanceof ColumnExpression) {
            if (this.clause == ClauseType.COLUMNS) {
                if (this.isNotIncludeAll()) {
                    expression = ExpressionUtils.resolve(expression, this.columnTerms);
                }
            } else if (this.clause == ClauseType.HAVING) {
                // A HAVING reference matches the first HAVING term whose alias equals the column
                // name, ignoring case.
                boolean found = false;
                HavingExpression match = null;
                if (expression instanceof ColumnExpression) {
                    Iterator iterator = this.havingTerms.iterator();

                    while(iterator.hasNext()) {
                        match = (HavingExpression)iterator.next();
                        if (match.hasAlias() && Base64Codec.equalsIgnoreCase(match.getAlias(), expression.getName())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (found) {
                    // The match is rebuilt rather than shared, keeping the target when it is an
                    // AliasedExpression.
                    if (match instanceof AliasedExpression) {
                        expression = new AliasedExpression(match.getName(), match.getExpression(), match.getSource(), ((AliasedExpression)match).getTarget());
                    } else {
                        expression = new HavingExpression(match.getName(), match.getExpression(), match.getSource());
                    }
                } else if (this.isNotIncludeAll()) {
                    // Unmatched references are resolved against the column terms and stripped of
                    // any alias the result carries.
                    expression = ExpressionUtils.resolve(expression, this.columnTerms);
                    if (expression.hasAlias()) {
                        expression = toSimpleExpression(expression);
                    }
                }
            }
        }

        return expression;
    }

    @Override
    protected OrderByItem rewriteOrderItem(OrderByItem item) throws Exception {
        if (this.clause == ClauseType.ORDERBY && item.getExpression() instanceof Expression) {
            Expression original = (Expression)item.getExpression();
            Expression rewritten = this.rewriteExpression((Expression)item.getExpression());
            // Compared by identity: a new OrderByItem with the same direction, null order and
            // position is built only when the expression object changed.
            if (original != rewritten) {
                item = new OrderByItem(rewritten, item.getDirection(), item.getNullOrder(), item.getPosition());
            }
        }

        return item;
    }

    @Override
    protected <T> ExpressionList<T> rewriteList(ExpressionList<T> list) throws Exception {
        // Builds a parallel list and returns it only if some item came back as a different object;
        // an OrderByItem rewritten to null is dropped. For example, if every expression resolves
        // to itself, the caller gets its own list back.
        ExpressionList rewritten = new ExpressionList();
        boolean changed = false;
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            Object result;
            if (item instanceof Expression) {
                result = this.rewriteExpression((Expression)item);
                if (result != item) {
                    changed = true;
                }

                rewritten.add(result);
            } else if (item instanceof OrderByItem) {
                result = this.rewriteOrderItem((OrderByItem)item);
                if (result != item) {
                    if (result != null) {
                        rewritten.add(result);
                    }

                    changed = true;
                } else {
                    rewritten.add(item);
                }
            } else {
                rewritten.add(item);
            }
        }

        return changed ? rewritten : list;
    }

    /**
     * Copies a column without its alias from table, name and type, or a literal from its value;
     * other expressions, and any without an alias, are returned unchanged.
     */
    private static Expression toSimpleExpression(Expression expression) {
        Object result = expression;
        if (expression.hasAlias()) {
            if (expression instanceof ColumnExpression) {
                ColumnExpression column = (ColumnExpression)expression;
                result = new ColumnExpression(column.getTable(), column.getName(), column.getType());
            } else if (expression instanceof LiteralExpression) {
                LiteralExpression literal = (LiteralExpression)expression;
                result = new LiteralExpression((TypedValue)literal.getValue());
            }
        }

        return (Expression)result;
    }
}
