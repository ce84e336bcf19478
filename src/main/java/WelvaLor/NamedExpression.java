package WelvaLor;

import java.util.List;
import java.util.stream.Collectors;

/**
 * An operator or function call, named by its symbol.
 */
public abstract class NamedExpression extends Expression
{
    private final String name;
    private final ExpressionInfo info;

    protected NamedExpression(String name, ExpressionInfo info)
    {
        this.name = name;
        this.info = info;
    }

    @Override
    public String getName()
    {
        return name;
    }

    private static String operand(Expression e)
    {
        return e instanceof NamedExpression && e.getChildren() != null && e.getChildren().size() == 2 ? "(" + e + ")" : String.valueOf(e);
    }

    @Override
    public String toString()
    {
        List<Expression> children = getChildren();
        if (children != null && children.size() == 2)
        {
            return operand(children.get(0)) + " " + name + " " + operand(children.get(1));
        }
        return children == null ? name : name + children.stream().map(String::valueOf).collect(Collectors.joining(", ", "(", ")"));
    }
}
