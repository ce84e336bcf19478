/*
 * Returns an empty string for empty input; otherwise passes the value to Base64Codec.formatValue
 * with a flag that is true only when the first parameter equals "true" in any letter case.
 */
package WelvaLor;

public class FormatFunction extends SimpleFunction implements ScriptFunction {
    
    @Override
    public String evaluate(String value, String[] params) {
        
        if (Base64Codec.isNullOrEmpty(value))
            return "";
        
        
        if (params != null && params.length > 0) {
            return Base64Codec.formatValue(value, params[0].toLowerCase().equals("true"));
        }
        
        return Base64Codec.formatValue(value, false);
    }
    
}
