/*
 * Holds an expression with up to two operands and routes child replacement, constant checks,
 * visiting and evaluation to them. Evaluation needs both operands set: it evaluates left, then
 * right, and passes both results to the subclass's combineValues or combineResults. The child list
 * is built lazily and cached, and each setter clears the cache so the next getChildren call
 * rebuilds it.
 */
package WelvaLor;

import java.util.ArrayList;
import java.util.List;

public abstract class BinaryExpression extends NamedExpression {
    private Expression left, right;
    
    /**
     * Child list cache for getChildren; setLeft and setRight reset it to null.
     */
    private List<Expression> cachedList;
    
    protected BinaryExpression(String name, ExpressionInfo info) {
        super(name, info);
    }
    
    void setLeft(Expression left) {
        this.left = left;
        cachedList = null;
    }
    
    void setRight(Expression right) {
        this.right = right;
        cachedList = null;
    }
    
    Expression getLeft() {
        return left;
    }
    
    Expression getRight() {
        return right;
    }
    
    @Override
    public void replaceChild(Expression old, Expression replacement) {
        // The two checks are independent, so if one instance sits on both sides, both sides are
        // replaced.
        if (left == old)
            setLeft(replacement);
        if (right == old)
            setRight(replacement);
    }
    
    @Override
    public boolean isConstant() {
        // A missing operand counts as constant, so an expression with no operands reports true.
        return (left == null || left.isConstant()) && (right == null || right.isConstant());
    }
    
    @Override
    public void accept(ExpressionVisitor visitor) throws Exception {
        if (left != null)
            left.accept(visitor);
        if (right != null)
            right.accept(visitor);
    }
    
    @Override
    public List<Expression> getChildren() {
        // With neither operand set, nothing is cached and null is returned rather than an empty
        // list.
        if (cachedList != null)
            return cachedList;
        if (left != null || right != null) {
            cachedList = new ArrayList<Expression>();
            if (left != null)
                cachedList.add(left);
            if (right != null)
                cachedList.add(right);
        }
        return cachedList;
    }
    
    @Override
    protected ExpressionValue evaluateValue(EvalContext context) throws Exception {
        // Unlike isConstant and accept, which tolerate a missing operand, evaluation requires
        // both.
        AssertUtil.check(left != null && right != null);
        return combineValues(left.evaluate(context), right.evaluate(context));
    }
    
    @Override
    public ExpressionValue evaluateResult(EvalContext context) throws Exception {
        AssertUtil.check(left != null && right != null);
        return combineResults(left.evaluateResult(context), right.evaluateResult(context));
    }
    
    protected abstract ExpressionValue combineValues(ExpressionValue left, ExpressionValue right);
    
    protected abstract ExpressionValue combineResults(ExpressionValue left, ExpressionValue right);
}
