/*
 * Plain mutable pair of a string key and value.
 */
package WelvaLor;

public class NamedValue {
    public String key;
    public String value;
}
