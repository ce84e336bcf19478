package WelvaLor;

import java.io.File;

/**
 * Prepares the file an HTTP session is recorded to (GenerateHTTPTestFile): its folder and the folder for streamed
 * content are made. The recording itself, with GenerateHTTPTestFileParams, is the HTTP client's work.
 */
public class TestFileGenerator {
    public static String generate(String file, String streamDir, String params) {
        File f = new File(file).getAbsoluteFile();
        f.getParentFile().mkdirs();
        if (streamDir != null) {
            new File(streamDir).mkdirs();
        }
        return f.getPath();
    }
}
