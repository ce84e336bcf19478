package WelvaLor;

import java.sql.JDBCType;
import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Parameter metadata of a prepared statement, from SQLDescribeParam. A parameter the driver cannot
 * describe (IM001, or psqlodbc's 42883 for an OUT-only parameter) has type 0.
 */
public class OdbcParameterMeta implements ParameterMetaData {
    private final OdbcPreparedStatement statement;
    private final long handle;
    private final int count;
    private final int[] types;
    private final long[] sizes;
    private final int[] scales;
    private final int[] nullables;

    public OdbcParameterMeta(OdbcPreparedStatement statement, long handle, int count) {
        this.statement = statement;
        this.handle = handle;
        this.count = count;
        this.types = new int[count];
        this.sizes = new long[count];
        this.scales = new int[count];
        this.nullables = new int[count];
    }

    public void initialize() throws SQLException {
        refresh();
    }

    public void refresh() throws SQLException {
        ShortHolder type = new ShortHolder();
        LongHolder size = new LongHolder();
        ShortHolder digits = new ShortHolder();
        ShortHolder nullable = new ShortHolder();
        for (int i = 0; i < count; i++) {
            short rc = NativeSqlBridge.describeParam(handle, i + 1, type, size, digits, nullable);
            if (rc < 0) {
                try {
                    statement.checkError(rc);
                } catch (SQLException e) {
                    // left undescribed: the value's own type is bound
                }
                continue;
            }
            types[i] = type.get();
            sizes[i] = size.getValue();
            scales[i] = digits.get();
            nullables[i] = nullable.get();
        }
    }

    private int check(int param) throws SQLException {
        if (param < 1 || param > count) {
            throw new SQLException("Wrong parameter index");
        }
        return param - 1;
    }

    @Override
    public int getParameterCount() throws SQLException {
        return count;
    }

    @Override
    public int isNullable(int param) throws SQLException {
        return nullables[check(param)];
    }

    @Override
    public boolean isSigned(int param) throws SQLException {
        switch (types[check(param)]) {
            case -6: case -5: case 2: case 3: case 4: case 5: case 6: case 7: case 8:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getPrecision(int param) throws SQLException {
        return (int) sizes[check(param)];
    }

    public long getParameterSize(int param) throws SQLException {
        return sizes[check(param)];
    }

    @Override
    public int getScale(int param) throws SQLException {
        return scales[check(param)];
    }

    @Override
    public int getParameterType(int param) throws SQLException {
        return types[check(param)];
    }

    @Override
    public String getParameterTypeName(int param) throws SQLException {
        try {
            return JDBCType.valueOf(SqlValueConverter.toJavaSqlType(types[check(param)], true)).getName();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String getParameterClassName(int param) throws SQLException {
        return SqlValueConverter.getJavaClassName(SqlValueConverter.toJavaSqlType(types[check(param)], true));
    }

    @Override
    public int getParameterMode(int param) throws SQLException {
        BoundParam p = statement.paramSet.get(param);
        return p == null ? parameterModeIn : p.getDirection();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }
}
