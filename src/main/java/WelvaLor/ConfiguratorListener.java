package WelvaLor;

public interface ConfiguratorListener extends ConfiguratorEvents
{
}
