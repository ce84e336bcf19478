package WelvaLor;

public interface ChannelSinkCallback extends FieldWriterCallback
{
}
