package WelvaLor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;

/**
 * Writes log lines to the file named by the logfile attribute, up to the verbosity level; past maxSize bytes
 * the file is moved to "name.1" and started again.
 */
public class LogWriter {
    private final File file;
    private final int verbosity;
    private final long maxSize;

    public LogWriter(String path, int verbosity, long maxSize) {
        this.file = new File(path);
        this.verbosity = verbosity;
        this.maxSize = maxSize;
    }

    public synchronized void write(int level, LogCategory category, String message) {
        if (level > this.verbosity) {
            return;
        }
        if (this.maxSize > 0 && this.file.length() >= this.maxSize) {
            File old = new File(this.file.getPath() + ".1");
            old.delete();
            this.file.renameTo(old);
        }
        try (FileWriter out = new FileWriter(this.file, true)) {
            out.write(new Timestamp(System.currentTimeMillis()) + " [" + level + "] [" + category + "] " + message + System.lineSeparator());
        } catch (IOException e) {
            // a log line that cannot be written must not fail the call being logged
        }
    }
}
