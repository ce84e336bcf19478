package WelvaLor;

/**
 * Visits the expressions of a tree.
 */
public interface ExpressionVisitor
{
    void visit(Expression expression) throws Exception;
}
