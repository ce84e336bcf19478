/*
 * Declares the dialect-specific quoting, escaping and naming terms that callers query for
 * identifiers, literals and search strings.
 */
package WelvaLor;

public interface DialectInfo
{
    String getIdentifierQuote();
    String getSearchEscape();
    String quoteIdentifier(String name);
    String getSchemaTerm();
    String getProcedureTerm();
    String getCatalogTerm();
    String escapeSearchString(String str);
    String getExtraNameChars();
    String getMaxNameLength();
    String quoteLiteral(String lit);
}
