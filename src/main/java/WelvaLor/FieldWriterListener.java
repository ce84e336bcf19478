package WelvaLor;

public interface FieldWriterListener extends FieldWriterCallback
{
}
