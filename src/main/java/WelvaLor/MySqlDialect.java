/*
 * Dialect named MySQL with a duplicate of the default feature set; copy and clone each return a
 * new, independently built instance.
 */
package WelvaLor;

class MySqlDialect extends Dialect {
    public MySqlDialect() {
        super(new SqlSyntax());
        this.setFeatures(FeatureSet.DEFAULT.duplicate());
    }

    @Override
    public String getDatabaseName() {
        return "MySQL";
    }

    @Override
    public Dialect copy() {
        return new MySqlDialect();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
