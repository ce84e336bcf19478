package WelvaLor;

/**
 * How errors met while reading metadata are reported (setting ReportMetadataExceptions).
 */
public enum MetadataErrorMode {
    None, Fatal, All
}
