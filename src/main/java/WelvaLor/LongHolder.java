package WelvaLor;

class LongHolder extends HandleRef {
}
