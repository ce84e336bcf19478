package WelvaLor;

class StorageResult
{
}
