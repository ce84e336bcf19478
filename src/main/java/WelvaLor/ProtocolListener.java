package WelvaLor;

public interface ProtocolListener extends ProtocolCallback
{
}
