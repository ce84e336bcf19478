package WelvaLor;

/**
 * Attribute text in which [name] and [item.name] stand for attribute values of the current or the named item.
 */
class AttributeExpression {
    private String text;

    AttributeExpression(String text, ScriptElement owner) {
        this.text = text;
    }

    String evaluate(ScriptContext context) throws ScriptException {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        int open;
        int close;
        while ((open = text.indexOf('[', pos)) != -1 && (close = text.indexOf(']', open)) != -1) {
            out.append(text, pos, open);
            String ref = text.substring(open + 1, close);
            int dot = ref.indexOf('.');
            ScriptItem item = dot == -1 ? context.getCurrentItem() : context.getItem(ref.substring(0, dot));
            String value = item.getAttribute(ref.substring(dot + 1));
            out.append(value == null ? "" : value);
            pos = close + 1;
        }
        return out.append(text.substring(pos)).toString();
    }
}
