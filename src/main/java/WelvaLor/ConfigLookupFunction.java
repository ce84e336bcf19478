/*
 * Returns what CalendarDate.getInstance().format gives for the first parameter, or for null when
 * params is null or empty; the name argument is not used.
 */
package WelvaLor;

public class ConfigLookupFunction extends SimpleFunction implements ScriptFunction {
    
    @Override
    public String evaluate(String name, String[] params) throws ScriptException {
        String retValue = "";
        String param = null;
        
        if (params != null && params.length > 0) {
            param = params[0];
        }
        
        retValue = CalendarDate.getInstance().format(param);
        return retValue;
    }
}
