/*
 * LOG returns null for a null value, and otherwise the natural log or, with a second argument, the
 * log in that base.
 */
package WelvaLor;

import java.sql.Types;

public class LogFunction extends Function {
    public LogFunction() {
        super("LOG", Types.DOUBLE, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        this.checkArguments(args);
        if (isNull(args[0])) {
            return null;
        } else {
            double value = Conversions.toDouble(args[0], 1.0);
            double base = Math.E;
            if (args.length > 1) {
                base = Conversions.toDouble(args[1], Math.E);
            }

            // Change of base: LOG(8, 2) is ln 8 / ln 2 = 3.
            return toResult(Math.log(value) / Math.log(base));
        }
    }
}
