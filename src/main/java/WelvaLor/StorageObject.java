package WelvaLor;

class StorageObject
{
}
