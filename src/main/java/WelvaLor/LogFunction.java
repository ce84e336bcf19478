package WelvaLor;

public class LogFunction extends Function {
    public LogFunction() {
        super("LOG", 8, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        this.checkArguments(args);
        if (isNull(args[0])) {
            return null;
        } else {
            double value = NumberUtil.toDouble(args[0], 1.0);
            double base = 2.718281828459045;
            if (args.length > 1) {
                base = NumberUtil.toDouble(args[1], 2.718281828459045);
            }

            return toResult(Math.log(value) / Math.log(base));
        }
    }
}
