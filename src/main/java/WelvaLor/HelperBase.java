package WelvaLor;

class HelperBase {
}
