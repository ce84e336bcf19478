package WelvaLor;

class CountHolder extends ShortHolder {
}
