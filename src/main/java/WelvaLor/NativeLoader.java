package WelvaLor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads the JNI library libwelvalorodbc: from java.library.path, else from the classpath
 * (/native/linux-&lt;os.arch&gt;/libwelvalorodbc.so), copied to a temporary file.
 */
public class NativeLoader {
    private static final String NAME = "welvalorodbc";
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(NAME);
        } catch (UnsatisfiedLinkError e) {
            String resource = "/native/linux-" + System.getProperty("os.arch") + "/" + System.mapLibraryName(NAME);
            try (InputStream in = NativeLoader.class.getResourceAsStream(resource)) {
                if (in == null) {
                    throw new UnsatisfiedLinkError("The native library " + System.mapLibraryName(NAME)
                        + " is neither on java.library.path nor on the classpath at " + resource);
                }
                File file = File.createTempFile(NAME, ".so");
                file.deleteOnExit();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(file.getAbsolutePath());
            } catch (java.io.IOException ex) {
                throw new UnsatisfiedLinkError("Unable to extract " + resource + ": " + ex.getMessage());
            }
        }
        loaded = true;
    }
}
