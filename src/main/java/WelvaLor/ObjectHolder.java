package WelvaLor;

class ObjectHolder {
}
