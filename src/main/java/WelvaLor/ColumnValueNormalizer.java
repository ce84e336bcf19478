package WelvaLor;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Rewrites literals compared with or assigned to columns. Numeric text in US form is reformatted
 * for the connection's locale. When enabled, 0/1 becomes false/true for BOOLEAN columns.
 */
public class ColumnValueNormalizer extends ExpressionRewriter {
    private final Database connection;
    private ColumnField[] columnDefs;
    private Row row;

    public ColumnValueNormalizer(Database connection) {
        this.connection = connection;
    }

    public void setColumnDefs(ColumnField[] columnDefs) {
        this.columnDefs = columnDefs;
    }

    @Override
    protected void rewriteRow(Row row) throws Exception {
        // The enclosing row is restored in finally, so a nested row or an exception never leaves
        // the wrong row set for name resolution.
        Row outer = this.row;
        this.row = row;
        try {
            super.rewriteRow(row);
        }
        finally {
            this.row = outer;
        }
    }

    @Override
    protected Expression rewriteExpression(Expression expr) throws Exception {
        // Only COLUMNS-clause column expressions that carry a value are normalized. Everything
        // else goes to the base rewriter.
        if (this.clause == ClauseType.COLUMNS && expr instanceof ColumnExpression) {
            ColumnExpression column = (ColumnExpression)expr;
            if (column.getValue() != null) {
                return (Expression)this.normalizeColumn(column, null);
            }
        }
        return super.rewriteExpression(expr);
    }

    @Override
    protected Condition rewriteCondition(Condition term) throws Exception {
        if (term instanceof ComparisonCondition) {
            ComparisonCondition pred = (ComparisonCondition)term;
            Session left = pred.getLeft();
            Session right = pred.getRight();
            // A parameter on the left becomes a plain NUMBER, BOOLEAN or STRING typed value from
            // its formatted text. A null value becomes a null typed value.
            if (ParameterChecks.isParameter(left)) {
                TypedValue leftTV = (TypedValue)left;
                if (leftTV != null) {
                    DataValue val = leftTV.getData();
                    Object o = val.getValue();
                    left = o == null ? new TypedValue(DataValue.nullValue()) : (DriverUtils.isNumber(o) ? new TypedValue(DataType.NUMBER, val.format(null)) : (o instanceof Boolean ? new TypedValue(DataType.BOOLEAN, val.format(null)) : new TypedValue(DataType.STRING, val.format(null))));
                }
            }
            // Only a column compared with a literal, in either order, is normalized. Only the
            // literal side is replaced.
            if (left instanceof ColumnExpression && right instanceof TypedValue) {
                right = this.normalizeColumn((ColumnExpression)left, (TypedValue)right);
            } else if (left instanceof TypedValue && right instanceof ColumnExpression) {
                left = this.normalizeColumn((ColumnExpression)right, (TypedValue)left);
            }
            // Reference comparison: a new condition is built only when a side was actually
            // replaced.
            if (left != pred.getLeft() || right != pred.getRight()) {
                return new ComparisonCondition(left, pred.getOperator(), pred.getQualifier(), right);
            }
        }
        return super.rewriteCondition(term);
    }

    /**
     * With val null, the column's own value is normalized and the column, or a copy, is returned.
     * Otherwise val is external and the value, or its replacement, is returned.
     */
    private Session normalizeColumn(ColumnExpression column, TypedValue val) throws Exception {
        boolean valueIsExternal = true;
        if (val == null) {
            if (column.getValue() instanceof TypedValue) {
                val = (TypedValue)column.getValue();
            }
            valueIsExternal = false;
        }
        if (val != null && !val.isUnbound()) {
            DataValue data = val.getData();
            if (data != null && data.getType() != DataType.NULL) {
                Locale userLocale = this.connection.getLocaleSettings().getLocale();
                Locale dataLocale = Locale.US;
                Object o = data.getValue();
                String normalizedString = null;
                if (o instanceof String) {
                    String valueString = (String)o;
                    if (this.connection.getBoolean("AllowNormalizeBitAsBool", false)) {
                        normalizedString = this.normalizeBit(column.getName(), data.getType(), valueString);
                    }
                    // Numeric reformatting runs only when bit conversion gave nothing, the type is
                    // NUMBER and the user locale differs from US.
                    if (normalizedString == null && ColumnValueNormalizer.isNumeric(data.getType()) && !this.sameLocale(userLocale, dataLocale)) {
                        // A column without a table, met while a row is being rewritten, resolves
                        // its table from that row.
                        TableName tableName = column.getTable() == null && this.row != null ? new QueryContext(this.row).resolveName(null) : query.resolveName(column.getTable() == null ? null : column.getTable().getName());
                        // Column metadata is keyed by the lower-cased table name.
                        ColumnSet tableColumnMetadata = this.connection.getColumnSets(query).get(tableName.getName().toLowerCase());
                        normalizedString = this.formatNumericText(tableColumnMetadata, column.getName(), valueString, dataLocale, userLocale);
                    }
                }
                // normalizedString is only ever set when o is a String, so the cast holds. An
                // unchanged string keeps the original value.
                if (normalizedString != null && !((String)o).equals(normalizedString)) {
                    TypedValue newVal = new TypedValue(null, new DataValue(data.getType(), normalizedString, userLocale));
                    if (valueIsExternal) {
                        return newVal;
                    }
                    // The copy keeps the alias when the column has one.
                    return column.hasAlias() ? new ColumnExpression(column.getTable(), column.getName(), column.getAlias(), newVal) : new ColumnExpression(column.getTable(), column.getName(), newVal);
                }
            }
        }
        return valueIsExternal ? val : column;
    }

    /**
     * Null-safe equality: two nulls count as the same locale.
     */
    private boolean sameLocale(Locale locale1, Locale locale2) {
        if (locale1 == null) {
            return locale2 == null;
        }
        return locale1.equals(locale2);
    }

    /**
     * Null or empty text and missing or empty metadata return the input unchanged. A column absent
     * from the metadata counts as VARCHAR and is left alone. Only DOUBLE and DECIMAL are
     * reformatted, and a parse failure keeps the original text. Example: "1234.5" read as US and
     * written for a German locale gives "1234,5".
     */
    private String formatNumericText(ColumnSet tableColumnMetadata, String columnName, String valueString, Locale dataLocale, Locale userLocale) {
        if (valueString != null && valueString.length() > 0 && tableColumnMetadata != null && tableColumnMetadata.size() > 0) {
            int colType = Types.VARCHAR;
            String normString = valueString;
            if (tableColumnMetadata.contains(columnName)) {
                try {
                    colType = tableColumnMetadata.getType(columnName);
                }
                catch (Exception ignored) {
                    return normString;
                }
            }
            if (colType == Types.DOUBLE) {
                try {
                    double val = NumberFormat.getInstance(dataLocale).parse(valueString).doubleValue();
                    normString = ColumnValueNormalizer.formatDoubleValue(val, userLocale);
                }
                catch (Exception ignored) {}
            } else if (colType == Types.DECIMAL) {
                try {
                    // Parsing to BigDecimal keeps digits a double would lose.
                    DecimalFormat decConverter = (DecimalFormat)DecimalFormat.getInstance(dataLocale);
                    decConverter.setMaximumFractionDigits(Integer.MAX_VALUE);
                    decConverter.setParseBigDecimal(true);
                    Number bigDec = decConverter.parse(normString);
                    normString = ColumnValueNormalizer.formatNumberValue(bigDec, userLocale);
                }
                catch (Exception ignored) {}
            }
            return normString;
        }
        return valueString;
    }

    /**
     * Gives "true"/"false" for 0/1 on NUMBER values of columns declared BOOLEAN in columnDefs.
     * Null means no conversion: other type, unknown column, type lookup failure, unparsable text
     * or any other number.
     */
    private String normalizeBit(String columnName, DataType dtype, String value) {
        if (dtype != DataType.NUMBER) {
            return null;
        }
        ColumnSet schemaItem = this.columnDefs == null ? new ColumnSet() : new ColumnSet(this.columnDefs);
        if (!schemaItem.contains(columnName)) {
            return null;
        }
        try {
            if (schemaItem.getType(columnName) != Types.BOOLEAN) {
                return null;
            }
        }
        catch (Exception unused) {
            return null;
        }
        int intValue = -1;
        try {
            intValue = Base64Codec.parseInt(value, -1);
        }
        catch (Exception ex) {
            return null;
        }
        if (intValue == 0) {
            return "false";
        }
        if (intValue == 1) {
            return "true";
        }
        return null;
    }

    private static boolean isNumeric(DataType dtype) {
        if (dtype == DataType.NUMBER) {
            return true;
        }
        return false;
    }

    /**
     * Grouping is off and the fraction digits are uncapped, since the default of three would round
     * 0.12345 to 0.123. Example: 1234567.891 in US gives "1234567.891".
     */
    public static String formatDoubleValue(double d, Locale locale) {
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(Integer.MAX_VALUE);
        return nf.format(d);
    }

    public static String formatNumberValue(Number n, Locale locale) {
        NumberFormat nf = NumberFormat.getInstance(locale);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(Integer.MAX_VALUE);
        return nf.format(n);
    }
}
