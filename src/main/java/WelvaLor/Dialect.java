package WelvaLor;

/**
 * A SQL dialect: the database name, the feature set and the identifier syntax.
 */
public class Dialect {
    private static final Dialect DEFAULT = new Dialect(new SqlSyntax());

    private final SqlSyntax syntax;
    private FeatureSet features = FeatureSet.DEFAULT;

    public Dialect(SqlSyntax syntax) {
        this.syntax = syntax;
    }

    public static Dialect getDefault() {
        return DEFAULT;
    }

    public String getDatabaseName() {
        return "SQL";
    }

    public void setFeatures(FeatureSet features) {
        this.features = features;
    }

    public String quoteIdentifier(String name) {
        return syntax.quoteIdentifier(name);
    }

    public Dialect copy() {
        Dialect copy = new Dialect(syntax);
        copy.setFeatures(features.duplicate());
        return copy;
    }
}
