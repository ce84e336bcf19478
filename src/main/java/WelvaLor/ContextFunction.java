package WelvaLor;

/**
 * Another name for {@link SimpleFunction}.
 */
public abstract class ContextFunction extends SimpleFunction
{
}
