/*
 * SQL GREATEST over one or more arguments: a single argument is returned as is, a null first
 * argument or any null later argument yields null, and otherwise the context comparator picks the
 * largest.
 */
package WelvaLor;

public class GreatestFunction extends Function {
    public GreatestFunction() {
        super("GREATEST", -99, 1, -1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        this.checkArguments(args);
        if (args.length == 1) {
            return args[0];
        } else {
            Object greatest = args[0];
            if (greatest == null) {
                return null;
            } else {
                Comparator comparator = context.getComparator();

                for(int index = 1; index < args.length; ++index) {
                    Object candidate = args[index];
                    if (isNull(candidate)) {
                        return null;
                    }

                    Object bigger;
                    // A candidate replaces the current maximum only when the comparator returns
                    // true; for 3, 7, 5 the result is 7.
                    if ((bigger = comparator.compare(candidate, greatest, ComparisonOp.BIGGER)) != null && (Boolean)bigger) {
                        greatest = candidate;
                    }
                }

                return greatest;
            }
        }
    }
}
