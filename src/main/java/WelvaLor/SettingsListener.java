package WelvaLor;

public interface SettingsListener extends SettingsEvents
{
}
