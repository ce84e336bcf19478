package WelvaLor;

import java.io.File;
import java.sql.Types;

public class FileSizeFunction extends Function
{
    public FileSizeFunction()
    {
        super("FILESIZE", Types.BIGINT, 1, 1);
    }

    /**
     * Returns the length in bytes as a Long. Null or empty URIs, inaccessible paths, directories
     * and missing files all raise the same invalid-URI error.
     */
    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception
    {
        checkArguments(args);
        String uri = Conversions.asString(args[0], null);
        if (Base64Codec.isNullOrEmpty(uri)) throw ErrorFactory.create("Function", "The URI is invalid '{0}'.", new Object[]{""});
        uri = Base64Codec.toPath(uri);
        File file;
        try { file = new File(uri); }
        catch (Exception ex) { throw ErrorFactory.create("Function", "The URI is invalid '{0}'.", new Object[]{uri}); }
        // File.length() gives 0 for a missing file, so isFile() is what keeps a missing file from
        // reading as an empty one.
        if (!Base64Codec.isAccessible(file) || !file.isFile()) throw ErrorFactory.create("Function", "The URI is invalid '{0}'.", new Object[]{uri});
        return file.length();
    }
}
