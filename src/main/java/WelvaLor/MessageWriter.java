package WelvaLor;

class MessageWriter extends DerOutputStream {}
