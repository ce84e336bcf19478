package WelvaLor;

class HandleHolder extends HandleRef {
}
