package WelvaLor;

class HashState extends Crc32 {}
