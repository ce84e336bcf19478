package WelvaLor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class OdbcLogger implements SshClientEvents {
    private SshClientEngine engine = null;
    private SshClientListener listener = null;

    public OdbcLogger() {
        this(null);
    }

    public OdbcLogger(SshClientListener listener) {
        this(listener, null);
    }

    public OdbcLogger(SshClientListener listener, Object owner) {
        this.listener = listener;

        try {
            this.engine = new SshClientEngine(this, owner == null ? this : owner);
            this.engine.initializing = true;
            this.engine.setAutoDetect(false);
            this.engine.setLocalPort(0);
            this.engine.setTimeout(60);
        } catch (SshException e) {
            // defaults that cannot be applied are left unset
        }

        this.engine.initializing = false;
    }

    public String config(String setting) {
        try {
            return this.engine.config(setting);
        } catch (SshException e) {
            throw new RuntimeSshException(e);
        }
    }

    @Override
    public void onError(int code, String description) {
        if (this.listener != null) {
            this.listener.onError(code, description);
        }

    }

    @Override
    public void onLog(int level, String message, String logType) {
        if (this.listener != null) {
            this.listener.onLog(level, message, logType);
        }

    }

    @Override
    public void onStatusReport(int code, String text, int value, String detail, boolean flag) {
        if (this.listener != null) {
            this.listener.onStatusReport(code, text, value, detail, flag);
        }

    }

    @Override
    public void onServerAuthentication(String host, int port, byte[] hostKey, String fingerprint, String keyAlgorithm, String certificate, boolean[] accept) {
        if (this.listener != null) {
            this.listener.onServerAuthentication(host, port, hostKey, fingerprint, keyAlgorithm, certificate, accept);
        }

    }

    @Override
    public void onStatusMessage(String source, int code, String message) {
        if (this.listener != null) {
            this.listener.onStatusMessage(source, code, message);
        }

    }


    
    private final static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static String[] datePatterns = {
        "yy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH-mm-ss",
        "dd-MM-yy HH-mm-ss",
        "dd-MM-yyyy HH-mm-ss",
        "yy-MM-dd HH-mm-ss",
        "dd-MM-yy HH:mm:ss",
        "dd-MM-yyyy HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss.SS",
        "HH:mm:ss",
    };
    
    // Utility Methods    
    
    public static void logMessage(SqlLogger logger, int level, String message, Object... args) {
        StringBuilder sb = new StringBuilder(message);
        if(args != null && args.length > 0) {
            sb.append(": ");
            for(int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    sb.append('"').append(args[i]).append('"');
                } else {
                    sb.append(args[i]);
                }
                if(i != args.length -1) {
                    sb.append(", ");
                }                
            }
        }
        logger.doLog(level, sb.toString());
    }
    
    public static byte[] readStream(InputStream is) throws IOException {
        return readStreamBuffered(is, 10*1024);
    }
 
    public static byte[] readStreamBuffered(InputStream is, int buffSize) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] tmp = new byte[buffSize];
        do {
            int read = is.read(tmp);
            if(read > 0) {
                bos.write(tmp, 0 , read);
            }
            if (read == -1) {
               break;
            }
        } while(true);
        
        tmp = bos.toByteArray();
        return tmp;
    }

    public static byte[] getBinary(ParameterSource ps , int index, String name) throws SQLException {                	
        ColumnBinding b = name != null ? ps.getBinding(name) : ps.getBinding(index);                
        if(ps.isNull(b)) {
            return null;
        }

        int len = b.getDescriptor() != null ? b.getDescriptor().getLength() : -1;        
        
        InputStream is = null;
        byte[] value = null;
        if (b.isStreamed() || b.getBuffer() == null) {
            is = name != null ? ps.getBinaryStream(name) : ps.getBinaryStream(index);
            try {
                try {
                    value = readStream(is);
                } catch (ValueException e1){            
                    // the value could not be read, the result stays null
                } catch (IOException e1) {
                    e1.printStackTrace();
                    throw new SQLException(e1);
                }                
            } finally {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            value = b.getAs(byte[].class, ps.getCharset());
        }
        
        // trim or pad to the declared length
        if(len >= 0 && value != null) {
            value = Arrays.copyOf(value, len);
        }
        
        return value;
    }

    public static String readString(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] tmp = new char[10*1024];
        int read;
        do {
            read = reader.read(tmp);            
            if(read > 0) {
                sb.append(tmp, 0, read);
            }
        } while(read > 0);
        return sb.toString();
    }
        
    public static int normalizeNullable(int nullable) {
        switch(nullable) {
            case ResultSetMetaData.columnNoNulls:
                return ResultSetMetaData.columnNoNulls;
            case ResultSetMetaData.columnNullable:
                return ResultSetMetaData.columnNullable;
            case ResultSetMetaData.columnNullableUnknown:
                return ResultSetMetaData.columnNullableUnknown;
            default:
                return ResultSetMetaData.columnNullableUnknown;
        }
    }

    // maps an SQL type to the C type used to bind it; vtype selects the variant of the integer types
    public static short mapSqlType(int type, int vtype, long odbcVersion) {
        switch (type) {                    
            case -155:
                return 11;
            case -154:
                return 92;
            case -10:
                return -8;
            case -9:
                return -8;
            case -8:
                return -8;
            case -7:
                return -7;
            case -6:
                if(vtype == 1) {
                    return -26;
                }
                if(vtype == 0) {
                    return -28;
                }
                return -6;
            case -5:
                if(vtype == 1) {
                    return -25;
                }
                if(vtype == 0) {
                    return -27;
                }
                return -25;
            case -4:
                return -2;
            case -3:
                return -2;
            case -2:
                return -2;
            case -1:
                return 1;
            case 1:
                return 1;
            case 2:
            case 3:
                return (short) (odbcVersion >= 3 ? 2 : 1);
            case 4:
                if(vtype == 1) {
                    return -16;
                }
                if(vtype == 0) {
                    return -18;
                }
                return 4;
            case 5:
                if(vtype == 1) {
                    return -15;
                }
                if(vtype == 0) {
                    return -17;
                }
                return 5;
            case 6:
            case 7:
            case 8:
                return 8;
            case 9:
                return 91;
            case 10:
                return 92;
            case 11:
                return 11;
            case 12:
                return 1;
            case 91:
                return 91;
            case 92:
                return 92;
            case 93:
                return 11;
            default:    
                return 1;
        }        
    }

    public static int toJavaSqlType(int sqlType, boolean allowVarchar) {
        switch (sqlType) { 
            case -155:
            case 11:
            case 93:
                return 93;
            case -154:
            case 10:
            case 92:
                return 92;
            case -97:
            case -10:
            case -1:
                return -1;
            case -96:
            case -9:
            case 12:
                return 12;
            case -95:
            case -8:
            case 1:
                return 1;
            case -7:
                return -7;
            case -6:
                return -6;
            case -5:
                return -5;
            case -4:
                return -4;
            case -3:
                return -3;
            case -2:
                return -2;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
            case 91:
                return 91;
        }
        
        if(allowVarchar) {
            return 12;
        }

        return 1111;
    }

    public static short toDecimalDigits(short sqlType) {
        switch(sqlType) {
            case -28:
            case -26:
            case -6:    return 4;
            case -27:
            case -25:   return 21;
            case -18:
            case -16:
            case 4:     return 11;
            case -17:
            case -15:
            case 5:     return 6;
            case -8:    return -1;
            case -7:    return 1;
            case -2:    return -1;
            case 1:     return -1;
            case 2:     return 50;
            case 7:     return 16;
            case 8:     return 16;
            case 9:
            case 91:    return 11;
            case 10:
            case 92:    return 15;
            case 11:
            case 93:    return 25;
        }                
        return -1;
    }
    
    public static String getJavaClassName(int sqlType) {
        switch (sqlType) {
            case -7:
            case 16:
                  return         "java.lang.Boolean";
            case -6:
            case 4:
            case 5:
                  return         "java.lang.Integer";
            case -5:
                  return         "java.math.BigInteger";
            case -4:
            case -3:
            case -2:
                  return         "[B";
            case -1:
            case 1:
            case 12:
                  return         "java.lang.String";
            case 2:
            case 3:
                  return         "java.math.BigDecimal"; 
            case 6:
            case 7:
            case 8:
                  return         "java.lang.Double";
            case 91:
                  return         "java.sql.Date";
            case 92:
                  return         "java.sql.Time";
            case 93:
                  return         "java.sql.Timestamp";
            default:            
                  return         "java.lang.Object";
        }
    }
    
    // maps the date, time and timestamp types to their older codes
    public static int toDatetimeSubcode(int sqlType) {
        switch (sqlType) {
            case 91:
                return 9;
            case 92:
                return 10;
            case 93:
                return 11;
            default:
                return sqlType;
        }
    }
    
    public static int toBaseType(int sqlType) {
        switch (sqlType) {
            case -7:                case -6:
            case 4:                 case 5:
                return -16;
                
            case -5:
                return -25;
                
            case -4:                case -3:
            case -2:                case 2004:
                return -2;
                
            case -1:                case 1:
            case 12:
                return 1;
                
            case 2:
                return 2;
                
            case 3:
                return 2;
                
            case 6:                 case 7:
            case 8:
                return 8;
                
            case 91:
                return 91;
                
            case 92:
                return 92;
                
            case 93:
                return 93;
        }
        return 0;
    }
    
    public static boolean isCharOrBinary(int sqlType) {
        return isChar(sqlType) || isBinary(sqlType);
    }
    
    public static boolean isBinary(int sqlType) {
        return sqlType == -2 || sqlType == -3 || sqlType == -4 
                || sqlType == -98 || sqlType == -99;
    }
    
    public static boolean isChar(int sqlType) {
        return sqlType == 1 || sqlType == -8 || sqlType == 12
                || sqlType == -9 || sqlType == -1 || sqlType == -10
                || sqlType == -95 || sqlType == -96 || sqlType == -97;
    }    
    
    public static boolean isNationalChar(int sqlType) {
        return sqlType == -8 || sqlType == -9 || sqlType == -10
                || sqlType == -95 || sqlType == -96 || sqlType == -97;
    }    
    
    public static boolean isVarchar(int sqlType) {
        return sqlType == 1 
                || sqlType == 12 
                || sqlType == -1;
    }    
    
    public static Object getObject(ValueBuffer vb, Charset charset) {
        if(vb == null) {
            return null;
        }
        switch(vb.getType()) {
            case -28:
                return vb.getShort();
            case -27:
                return vb.getLong();
            case -26:
                return vb.getByte();
            case -25:
                return vb.getLong();
            case -18:
                return vb.getLong();
            case -17:
                return vb.getInt();
            case -16:
                return vb.getInt();
            case -15:
                return vb.getShort();
            case -8:
            case 1:
                return vb.getString(charset);                
            case -7:
                return vb.getBoolean();
            case -6:
                return vb.getByte();
            case -2:
                return vb.getBytes();
            case 2:
                return vb.getBigDecimal();
            case 4:
                return vb.getInt();
            case 7:
                return vb.getFloat();
            case 8:
                return vb.getDouble();
            case 9:
            case 91:
                return vb.getDate();
            case 10:
            case 92:
            case 16384:
                return vb.getTime();
            case 11:
            case 93:
                return vb.getTimestamp();
        }
        throw new ConversionException("getAsObject failed for sqlType: " + vb.getType());        
    }

    public static void setObject(ValueBuffer vb, Object obj, Charset charset) {
        if(vb == null) {
            throw new InvalidParameterException();
        }
        switch(vb.getType()) {
            case -28:
            case -15:
                    setShort(vb, obj);
                    break;
            case -27:
            case -25:
            case -18:
                    setLong(vb, obj);
                    break;
            case -26:
            case -6:
                    setByte(vb, obj);
                    break;
            case -17:
            case -16:
            case 4:
                    setInt(vb, obj);
                    break;
            case -8:
            case 1:
                    setString(vb, obj, charset);
                    break;
            case -7:
                    setBoolean(vb, obj);
                    break;
            case -2:
                    setBytes(vb, obj);
                    break;
            case 2:
                    setBigDecimal(vb, obj);
                    break;
            case 7:
                    setFloat(vb, obj);
                    break;
            case 8:
                    setDouble(vb, obj);
                    break;
            case 9:
            case 91:
                    setDate(vb, obj);
                    break;            
            case 10:
            case 92:
            case 16384:
                    setTime(vb, obj); 
                    break;
            case 11:
            case 93:
                    setTimestamp(vb, obj);
                    break; 
            default:
                throw new ConversionException("getAsObject failed for sqlType: " + vb.getType());                
        }
    }
	
    private static void setTime(ValueBuffer vb, Object obj) {
        Class<? extends Object> clz = obj.getClass();
        if(obj.getClass() == Time.class) {
            vb.setTime((Time) obj);
            return;
        } else
        if(clz == Timestamp.class) {
            long l = ((Timestamp)obj).getTime();
            vb.setTime(new Time(l));
            return;
        } else
        if(clz == Date.class) {
            long l = ((Date)obj).getTime();
            vb.setTime(new Time(l));
            return;
        } else  
        if(clz == java.sql.Date.class) {
            long l = ((Date)obj).getTime(); 
            vb.setTime(new Time(l));
            return;
        } else
        if(clz == String.class) {
            long l = parseTimestampMillis((String) obj);
            vb.setTime(new Time(l));
            return;
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + Time.class.toString()); 
    }

    private static void setTimestamp(ValueBuffer vb, Object obj) {
        Class<? extends Object> clz = obj.getClass();
        
        if(clz == Timestamp.class) {
            vb.setTimestamp((Timestamp) obj);
            return;
        } else 
        if(clz == Date.class) {
            long l = ((Date)obj).getTime();
            vb.setTimestamp(new Timestamp(l));
            return;
        } else  
        if(clz == java.sql.Date.class) {
            long l = ((Date)obj).getTime(); 
            vb.setTimestamp(new Timestamp(l));
            return;
        } else
        if(clz == String.class) {
            long l = parseTimestampMillis((String) obj);
            vb.setTimestamp(new Timestamp(l));
            return;
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + Timestamp.class.toString()); 
    }
    
    private static void setDate(ValueBuffer vb, Object obj) {
        Class<? extends Object> clz = obj.getClass();
        
        if(clz == Date.class) {
            long l = ((Date)obj).getTime();
            vb.setDate(new java.sql.Date(l));
            return;
        } else
        if(clz == java.sql.Date.class) {
            vb.setDate((java.sql.Date) obj);
            return;
        } else 
        if(clz == String.class) {
            long l = parseTimestampMillis((String)obj);
            vb.setDate(new java.sql.Date(l));
            return;
        } else 
        if(Number.class.isAssignableFrom(clz)) {
            long l = ((Number) obj).longValue();
            vb.setDate(new java.sql.Date(l));
            return;
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + java.sql.Date.class.toString()); 
    }

    public static long parseTimestampMillis(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        // a pattern takes only a valid date and the whole string, else the next one is tried
        sdf.setLenient(false);
        for(String pat : datePatterns) {
            try {
                sdf.applyPattern(pat);
                ParsePosition pos = new ParsePosition(0);
                Date date = sdf.parse(str, pos);
                if(date == null || pos.getIndex() != str.length()) {
                    throw new ParseException(str, pos.getErrorIndex());
                }
                return date.getTime();
            } catch(ParseException pe) {               
                // try the next pattern
            }
        }
        throw new ConversionException("Failed to convert " + str + " to Long");
    }
    
    private static <T> void setBytes(ValueBuffer vb, Object obj) {
        byte[] array;
        Class<? extends Object> clz = obj.getClass();
        if(clz == byte[].class) {
            array = (byte[]) obj;
        } else if(clz == String.class) {
            array = ((String)obj).getBytes();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        if(array.length > vb.getCapacity()) {
            throw new ConversionException("Allocated buffer has no space for value");
        }

        vb.setBytes(array);
    }    
    
    public static String toStringValue(Object obj) {
        Class<? extends Object> clz = obj.getClass();
        String str;
        if(clz == byte[].class) {
            str = new String((byte[]) obj);
        } else
        if(clz == String.class) {
            str = (String) obj;
        } else {
            str = obj.toString();
        }
        return str;
    }

    private static String formatDate(Date date) {
        synchronized(timestampFormat) {
            return timestampFormat.format(date);
        }
    }

    private static void setString(ValueBuffer vb, Object obj, Charset charset) {
        Class<?> clz = obj.getClass();
        String val;
        try {
            if(clz == byte[].class) {
                val = new String((byte[]) obj);
            } else if(clz == String.class) {
                val = (String) obj;
            } else if(clz == Date.class) {
                val = formatDate((Date) obj);
            } else {
                val = obj.toString();
            }

            // wide characters take two bytes each, plus the terminator
            int required = (vb.getType() == -8) ? (2* val.length()) + 2 : val.length() + 1;

            if(required > vb.getCapacity()) {
                throw new ConversionException("Allocated buffer has no space for value");
            }

            vb.setString(val, charset);

        } catch(Exception e) {
            e.printStackTrace();
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + String.class.toString() , e);
        }
        
    }
    
    private static <T> void setBoolean(ValueBuffer vb, Object obj) {
        Class<? extends Object> clz = obj.getClass();
        
        boolean b;
        if(clz == Boolean.class) {            
           b = ((Boolean) obj);           
        } else if(clz == BigDecimal.class) {
            b = ((BigDecimal) obj).compareTo(BigDecimal.ZERO) > 0;
        } else if(clz == Character.class) {
            b = (Character) obj > 0;
        } else if(clz == String.class) {
           b = Boolean.valueOf((String) obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = ((java.sql.Date) obj).getTime() > 0;
        } else if(Number.class.isAssignableFrom(clz)) {
            b = ((Number) obj).longValue() > 0;
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setBoolean(b);
    }    

    private static void setDouble(ValueBuffer vb, Object obj) {
        double b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).doubleValue();
        } else if(clz == Character.class) {
           b = (Character) obj;
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? 1 : 0;
        } else if(clz == String.class) {
           b = Double.parseDouble((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setDouble(b);
    }    
    
    
    private static void setFloat(ValueBuffer vb, Object obj) {
        float b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).floatValue();
        } else if(clz == Character.class) {
           b = (Character) obj;
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? 1 : 0;
        } else if(clz == String.class) {
           b = Float.parseFloat((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setFloat(b);
    }    
    
    private static void setBigDecimal(ValueBuffer vb, Object obj) {
        BigDecimal b;
        Class<? extends Object> clz = obj.getClass();
        if(clz == BigDecimal.class) { 
           b = ((BigDecimal) obj);
        } else if(clz == Double.class || clz == Float.class) {
           b = new BigDecimal(obj.toString());
        } else if(Number.class.isAssignableFrom(clz)) {
           b = BigDecimal.valueOf(((Number) obj).longValue());
        } else if(clz == Character.class) {
           b = BigDecimal.valueOf((Character) obj);
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? BigDecimal.ONE : BigDecimal.ZERO;
        } else if(clz == String.class) {
           b = new BigDecimal((String) obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = BigDecimal.valueOf(((java.sql.Date) obj).getTime());
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setBigDecimal(b); 
    }    
    
    private static void setLong(ValueBuffer vb, Object obj) {
        long b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).longValue();
        } else if(clz == Character.class) {
           b = (Character) obj;
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? 1 : 0;
        } else if(clz == String.class) {
           b = Long.parseLong((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setLong(b);     
    }

    private static void setInt(ValueBuffer vb, Object obj) {
        int b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).intValue();
        } else if(clz == Character.class) {
           b = (Character) obj;
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? 1 : 0;
        } else if(clz == String.class) {
           b = Integer.parseInt((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = (int) ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setInt(b);
    }

    private static void setShort(ValueBuffer vb, Object obj) {
        short b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).shortValue();
        } else if(clz == Character.class) {
           b = (short)((Character) obj).charValue();
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? (short)1 : (short)0;
        } else if(clz == String.class) {
           b = Short.parseShort((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = (short) ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setShort(b);                
    }

    private static void setByte(ValueBuffer vb, Object obj) {
        byte b;
        Class<? extends Object> clz = obj.getClass();
        if(Number.class.isAssignableFrom(clz)) { 
           b = ((Number) obj).byteValue();
        } else if(clz == Character.class) {
           b = (byte)((Character) obj).charValue();
        } else if(clz == Boolean.class) {
            b = ((Boolean) obj) ? (byte)1 : (byte)0;
        } else if(clz == String.class) {
           b = Byte.parseByte((String)obj);
        } else if(java.sql.Date.class.isAssignableFrom(clz)) {
           b = (byte) ((java.sql.Date) obj).getTime();
        } else {
            throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + clz.toString());            
        }

        vb.setByte(b);
    }


	
	public static <T> T getAs(ValueBuffer vb, Class<T> require, Charset charset) {
	    Object obj = getObject(vb, charset);
	    if(require == Object.class) {
	        return (T) obj;
	    }
	    
	    if(obj instanceof byte[]) {
	        return convertBytes((byte[]) obj, require);
        } else if(obj instanceof Byte) {
            return convertNumber((Byte) obj, require);
        } else if (obj instanceof Boolean) {
            return convertBoolean((Boolean) obj, require);
        } else if (obj instanceof Short) {
            return convertNumber((Short) obj, require);
        } else if (obj instanceof Integer) {
            return convertNumber((Integer) obj, require);
        } else if (obj instanceof Long) {
            return convertNumber((Long) obj, require);
        } else if (obj instanceof Float) {
            return convertNumber((Float) obj, require);
        } else if (obj instanceof Double) {
            return convertNumber((Double) obj, require);
        } else if (obj instanceof Character) {
            return convertCharacter((Character) obj, require);
        } else if (obj instanceof String) {
            return convertString((String) obj, require);
        } else if (obj instanceof java.sql.Date) {
            return convertDate((java.sql.Date) obj, require);
        } else if(obj instanceof Time) {
            return convertTime((Time) obj, require);
        } else if (obj instanceof Timestamp) {
            return convertTimestamp((Timestamp)obj, require);
        } else if (obj instanceof BigDecimal) {
	        return convertNumber((BigDecimal) obj, require);
	    }
	    throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + require.toString());
	}

	private static <T> T convertTime(Time obj, Class<T> require) {
	    if(require == Time.class) {
	        return (T)obj;
	    }
	    if(require == java.sql.Date.class) {
	        return (T) new java.sql.Date(obj.getTime());
	    }
	    return convertDate(obj, require);
    }

    private static <T> T convertTimestamp(Timestamp obj, Class<T> require) {	    
	    if(require == Timestamp.class) {
	        return (T)obj;
	    }
	    if(require == java.sql.Date.class) {
	        return (T) new java.sql.Date(obj.getTime());
	    }
	    return convertDate(obj, require);
    }

    private static <T> T convertDate(java.util.Date obj, Class<T> require) {
        if(require == java.sql.Date.class || require == Date.class) {
            return (T)obj;
        }
        if(require == Byte.class) {
            return (T)(Byte) (byte) obj.getTime();
        }
        if(require == Short.class) {
            return (T)(Short) (short)obj.getTime();
        }
        if(require == Integer.class) {
            return (T)(Integer) (int)obj.getTime();
        }
        if(require == Long.class) {
            return (T)(Long) obj.getTime();
        }
        if(require == Float.class) {
            return (T)(Float) (float) obj.getTime();
        }
        if(require == Double.class) {
            return (T)(Double) (double) obj.getTime();
        }
        if(require == Character.class) {
            return (T)(Character) (char) obj.getTime();
        }
        if(require == BigDecimal.class) {
            return (T) BigDecimal.valueOf(obj.getTime());
        }
        if(require== Boolean.class) {
            return (obj.getTime() > 0) ? (T)Boolean.TRUE : (T)Boolean.FALSE;
        }
        if(require == String.class) {
            return (T) obj.toString();
        }
        if(require == Time.class) {
            return (T) new Time(obj.getTime());
        }
        if(require == Timestamp.class) {
            return (T) new Timestamp(obj.getTime());
        }
        
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + require.toString());
    }

    private static <T> T convertBytes(byte[] array, Class<T> require) {
        if(require == byte[].class) {
            return (T) array;
        }
        if(require == String.class) {
            return (T) new String(array);
        }
        throw new ConversionException("Failed to convert " + array.getClass().toString() + " to " + require.toString());
    }

    private static <T> T convertString(String str, Class<T> require) {
        try {
            if(require == byte[].class) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(baos);
                try {
                    osw.write(str);
                } finally {
                    osw.close();
                }
                return (T) baos.toByteArray();
            }
            if(require == BigDecimal.class) {
                return (T) new BigDecimal(str);
            }
            if(require == String.class) {
                return (T) str;
            }
            // a decimal's text ("57.5") gives its integer part
            if(require == Byte.class) {
                return (T) (Byte) new BigDecimal(str).toBigInteger().byteValueExact();
            }
            if(require == Short.class) {
                return (T) (Short) new BigDecimal(str).toBigInteger().shortValueExact();
            }
            if(require == Integer.class) {
                return (T) (Integer) new BigDecimal(str).toBigInteger().intValueExact();
            }
            if(require == Long.class) {
                return (T) (Long) new BigDecimal(str).toBigInteger().longValueExact();
            }
            if(require == Float.class) {
                return (T) Float.valueOf(str);
            }
            if(require == Double.class) {
                return (T) Double.valueOf(str);
            }
            if(require == Character.class && str.length() == 1) {
                return (T) Character.valueOf(str.charAt(0));
            }
            if(require == Boolean.class) {
                return (T) Boolean.valueOf(str);
            }
            if(require == java.sql.Date.class) {
                return (T) java.sql.Date.valueOf(str);
            }
            if(require == Time.class) {
                return (T) Time.valueOf(str);
            }
            if(require == Timestamp.class) {
                return (T) Timestamp.valueOf(str);
            }
            throw new ConversionException("Failed to convert " + str.getClass().toString() + " to " + require.toString());
        } catch (Exception ise) {          
           throw new ConversionException("Failed to convert " + str.getClass().toString() + " to " + require.toString(), ise);
        }
    }

    private static <T> T convertBoolean(Boolean obj, Class<T> require) {
        byte b = (byte) (obj ? 1 : 0);
        if(require == Byte.class) {
            return (T)(Byte) b;
        }
        if(require == Short.class) {
            return (T)(Short) (short) b;
        }
        if(require == Integer.class) {
            return (T)(Integer) (int) b;
        }
        if(require == Long.class) {
            return (T)(Long) (long) b;
        }
        if(require == Float.class) {
            return (T)(Float) (float) b;
        }
        if(require == Double.class) {
            return (T)(Double) (double) b;
        }
        if(require == Character.class) {
            return (T)(Character) (char) b;
        }
        if(require == BigDecimal.class) {
            return (T) BigDecimal.valueOf(b);
        }
        if(require== Boolean.class) {
            return (T) obj;
        }
        if(require == String.class) {
            return (T) obj.toString();
        }
        if(require == java.sql.Date.class) {
            return (T) new java.sql.Date(b);
        }
        if(require == Time.class) {
            return (T) new Time(b);
        }
        if(require == Timestamp.class) {
            return (T) new Timestamp(b);
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + require.toString());
    }

    protected static <T> T convertNumber(Number obj, Class<T> require) {
        if(require == obj.getClass()) {
            return (T) obj;
        }
        if(require == Object.class) {
            return (T) obj;
        }
        if(require == Byte.class) {
            return (T)(Byte) obj.byteValue();
        }
        if(require == Short.class) {
            return (T)(Short) obj.shortValue();
        }
        if(require == Integer.class) {
            return (T)(Integer) obj.intValue();
        }
        if(require == Long.class) {
            return (T)(Long) obj.longValue();
        }
        if(require == Float.class) {
            return (T)(Float) obj.floatValue();
        }
        if(require == Double.class) {
            return (T)(Double) obj.doubleValue();
        }
        if(require == Character.class) {
            return (T)(Character) (char)obj.intValue();
        }
        if(require == BigDecimal.class) {
            if(obj instanceof BigDecimal) {
                return (T) obj;
            }
            if(obj instanceof Double || obj instanceof Float) {                
                return (T) BigDecimal.valueOf(obj.doubleValue());
            }
            return (T) BigDecimal.valueOf(obj.longValue());
        }
        if(require == Boolean.class) {
            return (obj.longValue() > 0) ? (T)Boolean.TRUE : (T)Boolean.FALSE;
        }
        if(require == String.class) {
            return (T) obj.toString();
        }
        if(require == java.sql.Date.class) {
            return (T)new java.sql.Date(obj.longValue());
        }
        if(require == Time.class) {
            return (T) new Time(obj.longValue());
        }
        if(require == Timestamp.class) {
            return (T) new Timestamp(obj.longValue());
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + require.toString());
    }

    private static <T> T convertCharacter(Character obj, Class<T> require) {
        if(require == Byte.class) {
            return (T)(Byte) (byte)obj.charValue();
        }
        if(require == Short.class) {
            return (T)(Short) (short) obj.charValue();
        }
        if(require == Integer.class) {
            return (T)(Integer) (int)obj.charValue();
        }
        if(require == Long.class) {
            return (T)(Long) (long)obj.charValue();
        }
        if(require == Float.class) {
            return (T)(Float) (float)obj.charValue();
        }
        if(require == Double.class) {
            return (T)(Double) (double)obj.charValue();
        }
        if(require == Character.class) {
            return (T)obj;
        }
        if(require == BigDecimal.class) {
            return (T) BigDecimal.valueOf(obj.charValue());
        }
        if(require == Boolean.class) {
            return (obj.charValue() > 0) ? (T)Boolean.TRUE : (T)Boolean.FALSE;
        }
        if(require == String.class) {
            return (T) obj.toString();
        }
        throw new ConversionException("Failed to convert " + obj.getClass().toString() + " to " + require.toString());
    }

    protected static short mapCursorType(int value) {
        switch(value) {
            case java.sql.ResultSet.CONCUR_READ_ONLY:
                return 1;
            case java.sql.ResultSet.CONCUR_UPDATABLE:
                return 2;
        }
        return 1;
    }
}
