/*
 * Parses an unset element into optional item, attr and ns attribute expressions, and rejects any
 * other attribute at construction. At run time execute records the location, wraps the work in
 * enterAction and exitAction, and reports a failure before rethrowing it. applyDelete chooses an
 * anchor item, may declare a namespace on it, and then either removes one attribute from it or
 * removes a whole named item from the context.
 */
package WelvaLor;

import java.util.Enumeration;

public class DeleteAction implements ScriptAction {
    /**
     * Source of the action name that the constructor resolves for the owner element.
     */
    static final ActionInfo DEFAULT_INFO = new ActionInfo("unset", "rsb:unset", "api:unset", "arc:unset");
    
    private String name = null;
    private AttributeExpression itemExpr;
    private AttributeExpression attrExpr;
    private AttributeExpression nsExpr;
    
    private ScriptElement owner;
    
    /**
     * @param owner the resource which this action operates on.
     */
    public DeleteAction(ScriptElement owner) throws ScriptSyntaxException {
        this.owner = owner;
        name = DEFAULT_INFO.resolveName(owner);
        // Attribute names match case-insensitively; any unrecognized name throws
        // ScriptSyntaxException, so no action is built with stray attributes.
        for (Enumeration e = this.owner.attributes.elements(); e.hasMoreElements();) {
            ScriptAttribute attribute = (ScriptAttribute) e.nextElement();
            String n = attribute.getName();
            String v = attribute.getValue();
            if (n.equalsIgnoreCase("item")) {
                itemExpr = new AttributeExpression(v, this.owner);
            } else if (n.equalsIgnoreCase("attr")) {
                attrExpr = new AttributeExpression(v, this.owner);
            } else if (n.equalsIgnoreCase("ns")) {
                nsExpr = new AttributeExpression(v, this.owner);
            } else {
                throw new ScriptSyntaxException(getName(), "Unknown attribute \"" + n + "\".", this.owner);
            }
        }
        
    }
    
    /**
     * Runs the delete and reports any failure to the context before rethrowing it.
     * @param context the context in which the action runs.
     */
    @Override
    public void execute(ScriptContext context) throws ScriptException {
        
        context.setLocation(owner.location);
        context.enterAction(this);
        
        try {
            applyDelete(this, context);
        } catch (ScriptException ex) {
            context.reportError(this, ex);
            throw ex;
        } finally {
            // Runs in finally so enterAction and exitAction stay paired even when the delete
            // throws.
            context.exitAction(this);
        }
    }
    
    public static void applyDelete(DeleteAction action, ScriptContext context) throws ScriptException {
        ScriptItem anchor = null;
        NamespaceDeclaration ns = null;
        String attribute = null;
        // Without an item attribute, the context's current item becomes the anchor.
        if (action.itemExpr != null) {
            anchor = context.getItem(action.itemExpr.evaluate(context));
        } else {
            anchor = context.getCurrentItem();
        }
        if (action.attrExpr != null) {
            attribute = action.attrExpr.evaluate(context);
            int index = 0;
            // A dotted attr overrides the anchor: "order.total" makes the item named "order" the
            // anchor and "total" the attribute to remove. Only the first dot splits, so "a.b.c"
            // gives item "a" and attribute "b.c".
            if ((index = attribute.indexOf('.')) != -1) {
                anchor = context.getItem(attribute.substring(0, index));
                attribute = attribute.substring(index + 1);
            }
            
        }
        
        if (action.nsExpr != null) {
            ns = new NamespaceDeclaration(action.nsExpr.evaluate(context));
            if (ns == null)
                throw new ScriptSyntaxException(action.getName(), "Invalid namespace declaration: " + action.nsExpr.evaluate(context), action.owner);
            // The namespace is declared before any removal and is skipped when there is no anchor.
            if (anchor != null)
                anchor.declareNamespace(ns.prefix, ns.uri);
        }
        
        if (anchor != null) {
            // Removing an attribute takes precedence. A whole item is removed only when no attr is
            // given and an item attribute exists, so with neither attribute nothing is removed.
            if (attribute != null)
                anchor.removeAttribute(attribute);
            else if (action.itemExpr != null) {
                // Item names starting with an underscore are refused; the item expression is
                // evaluated again for this check and again for the removal.
                if (action.itemExpr.evaluate(context).startsWith("_"))
                    throw new ScriptSyntaxException(action.getName(), "You cannot delete an item whose name start with _ :" + action.itemExpr.evaluate(context), action.owner);
                context.removeItem(action.itemExpr.evaluate(context));
            }
            
        }
    }
    
    public String getName() {
        return name;
        
    }
}
