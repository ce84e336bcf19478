package WelvaLor;

public interface ChannelSinkListener extends ChannelSinkCallback
{
}
