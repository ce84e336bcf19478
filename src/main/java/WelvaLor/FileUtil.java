package WelvaLor;

/**
 * The file plug-in of a connection, registered under the name "fileutil".
 */
public class FileUtil {
}
