package WelvaLor;

/**
 * The value bound to a query parameter.
 */
public class BoundValue extends DataValue
{
    public BoundValue(Object value, DataType type, ValueFormat format)
    {
        super(type, value, format == null ? null : format.getLocale());
    }
}
