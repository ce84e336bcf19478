package WelvaLor;

public interface OdbcStatementExt extends SqlLogger {
}
