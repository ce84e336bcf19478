package WelvaLor;

class NativeOdbc extends NativeSqlBridge {
}
