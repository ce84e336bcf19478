package WelvaLor;

/**
 * The identifier syntax of a dialect: names are quoted with backticks, an embedded backtick is doubled.
 */
public class SqlSyntax {
    public String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
