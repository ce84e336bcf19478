package WelvaLor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

/**
 * Static helpers for text, numbers, paths and Base64.
 */
public class Base64Codec
{
    private static final String[] SECRET_KEYS = new String[] { "password", "pwd" };

    public static boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * Reads true/yes/1/on or false/no/0/off in any case; null or empty gives the default.
     *
     * @throws DriverException the text is not a boolean
     */
    public static boolean parseBoolean(String s, boolean d) throws DriverException
    {
        if (isNullOrEmpty(s))
        {
            return d;
        }
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1") || v.equals("on"))
        {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0") || v.equals("off"))
        {
            return false;
        }
        throw new DriverException(0, Messages.format("The value '{0}' is not a valid boolean.", s));
    }

    /**
     * Null-safe comparison ignoring case; two nulls are equal.
     */
    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int parseInt(String s, int d)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception e)
        {
            return d;
        }
    }

    public static long parseLong(String s, long d)
    {
        try
        {
            return Long.parseLong(s.trim());
        }
        catch (Exception e)
        {
            return d;
        }
    }

    /**
     * @throws NumberFormatException the text is not an integer
     */
    public static int parseInt(String s)
    {
        return Integer.parseInt(s.trim());
    }

    /**
     * Splits on any of the delimiter characters; tokens are trimmed, empty ones kept.
     */
    public static String[] split(String s, String delims)
    {
        return split(s, false, delims);
    }

    /**
     * Splits on any of the delimiter characters; tokens are trimmed, empty ones dropped when skipEmpty.
     */
    public static String[] split(String s, boolean skipEmpty, String delims)
    {
        List<String> tokens = new ArrayList<String>();
        if (s != null)
        {
            int start = 0;
            for (int i = 0; i <= s.length(); i++)
            {
                if (i == s.length() || delims.indexOf(s.charAt(i)) >= 0)
                {
                    String t = s.substring(start, i).trim();
                    if (!skipEmpty || t.length() > 0)
                    {
                        tokens.add(t);
                    }
                    start = i + 1;
                }
            }
        }
        return tokens.toArray(new String[0]);
    }

    /**
     * @return the key in lower case, as table keys are stored
     */
    public static String normalizeKey(String s)
    {
        return s == null ? null : s.toLowerCase();
    }

    public static String defaultIfEmpty(String s, String d)
    {
        return isNullOrEmpty(s) ? d : s;
    }

    /**
     * Replaces every occurrence of a text; null gives null.
     */
    public static String replace(String s, String find, String with)
    {
        return s == null ? null : s.replace(find, with);
    }

    /**
     * @return whether a from index ai and b from index bi are equal, ignoring case
     */
    public static boolean namesMatch(String a, int ai, String b, int bi)
    {
        return a.substring(ai).equalsIgnoreCase(b.substring(bi));
    }

    public static String join(String sep, String[] values)
    {
        return String.join(sep, values);
    }

    /**
     * @return path relative to base
     * @throws DriverException the two paths cannot be related
     */
    public static String getRelativePath(String path, String base) throws DriverException
    {
        try
        {
            return Paths.get(base).relativize(Paths.get(path)).toString();
        }
        catch (IllegalArgumentException e)
        {
            throw new DriverException(0, getErrorMessage(e));
        }
    }

    public static String combinePath(String dir, String name)
    {
        return new File(dir, name).getPath();
    }

    /**
     * @return the message of the error, or its class name when it has none
     */
    public static String getErrorMessage(Throwable t)
    {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }

    /**
     * @return connection string with the password values masked
     */
    public static String toLogString(String connString)
    {
        return maskValues(connString, SECRET_KEYS);
    }

    /**
     * Masks the values of the given keys in a "key=value;..." list.
     */
    public static String maskValues(String s, String[] keys)
    {
        if (s == null)
        {
            return null;
        }
        String[] parts = s.split(";", -1);
        for (int i = 0; i < parts.length; i++)
        {
            int eq = parts[i].indexOf('=');
            if (eq > 0 && indexOf(keys, parts[i].substring(0, eq).trim()) >= 0)
            {
                parts[i] = parts[i].substring(0, eq + 1) + "********";
            }
        }
        return String.join(";", parts);
    }

    /**
     * @return Windows, Mac, Linux or Unix
     */
    public static String getPlatformName()
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("win"))
        {
            return "Windows";
        }
        if (os.startsWith("mac") || os.startsWith("darwin"))
        {
            return "Mac";
        }
        return os.startsWith("linux") ? "Linux" : "Unix";
    }

    /**
     * @return position of the value in the array, ignoring case, or -1
     */
    public static int indexOf(String[] values, String s)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (equalsIgnoreCase(values[i], s))
            {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(String s, String find, boolean caseSensitive)
    {
        return caseSensitive ? s.contains(find) : s.toLowerCase().contains(find.toLowerCase());
    }

    public static <T> void addAll(Collection<T> target, Collection<? extends T> items)
    {
        target.addAll(items);
    }

    /**
     * Decodes the JSON escapes of a text.
     */
    public static String unescape(String s)
    {
        if (s == null || s.indexOf('\\') < 0)
        {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length())
            {
                sb.append(c);
                continue;
            }
            c = s.charAt(++i);
            switch (c)
            {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    sb.append((char)Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isNumeric(String s)
    {
        return s != null && s.matches("-?\\d+");
    }

    public static boolean isAccessible(File file)
    {
        return file.exists() && file.canRead();
    }

    /**
     * @return the path of a file: URI; any other text unchanged
     */
    public static String toPath(String uri)
    {
        if (uri.startsWith("file:"))
        {
            try
            {
                return new File(URI.create(uri)).getPath();
            }
            catch (IllegalArgumentException e)
            {
                return uri;
            }
        }
        return uri;
    }

    /**
     * @return the text without whitespace
     */
    public static String clean(String s)
    {
        return s.replaceAll("\\s", "");
    }

    /**
     * @throws FunctionException the text is not Base64
     */
    public static byte[] decode(String s) throws FunctionException
    {
        try
        {
            return Base64.getDecoder().decode(s);
        }
        catch (IllegalArgumentException e)
        {
            throw ErrorFactory.create("Function", "The value is not valid Base64 text: {0}", new Object[] { e.getMessage() });
        }
    }

    /**
     * @return the bytes as text, one character per byte (ISO-8859-1)
     */
    public static String fromBytes(byte[] b)
    {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /**
     * @return the text as bytes, one byte per character (ISO-8859-1)
     */
    public static byte[] toBytes(String s)
    {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * @return the UTF-8 text of the bytes pending from the last call and the first len of b; the bytes of a
     *         character cut at the end stay in pending for the next call on the same stream
     */
    public static String fromUtf8(ByteArrayOutputStream pending, byte[] b, int len)
    {
        pending.write(b, 0, len);
        ByteBuffer in = ByteBuffer.wrap(pending.toByteArray());
        CharBuffer out = CharBuffer.allocate(in.remaining());
        StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).decode(in, out, false);
        pending.reset();
        pending.write(in.array(), in.position(), in.remaining());
        return out.flip().toString();
    }

    /**
     * @return the first n characters of the text
     */
    public static String left(int n, String s)
    {
        return s.length() <= n ? s : s.substring(0, n);
    }

    /**
     * @return lower-case hex SHA-1 of the UTF-8 text
     */
    public static String hash(String s)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
            {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Formats a value for the FORMAT script function: with quote true, the value as an SQL string literal
     * (in single quotes, inner quotes doubled: O'Brien gives 'O''Brien'); with quote false, the value unchanged.
     */
    public static String formatValue(String value, boolean quote)
    {
        return quote ? "'" + value.replace("'", "''") + "'" : value;
    }
}
