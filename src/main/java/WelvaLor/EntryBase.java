package WelvaLor;

/**
 * A parsed "Name[=Value]" request; a null value is a query.
 */
public class EntryBase
{
  private final String name;
  private final String value;
  private int kind;

  public EntryBase( Object name, Object value )
  {
    this.name = name == null ? "" : name.toString().trim();
    this.value = value == null ? null : value.toString();
  }

  public void setKind( int kind )
  { this.kind = kind; }

  public String getName()
  { return name; }

  public String getValue()
  { return value; }

  public boolean isNamed( String s )
  { return name.equalsIgnoreCase( s ); }

  public boolean isQuery()
  { return value == null; }

  public boolean getBoolean()
  { return "true".equalsIgnoreCase( value.trim() ) || "1".equals( value.trim() ); }
}
