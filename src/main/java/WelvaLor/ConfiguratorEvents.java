package WelvaLor;

public interface ConfiguratorEvents
{
  void onEvent( int code, String message );
}
