package WelvaLor;

public interface CryptoListener extends CryptoEvents
{
}
