package WelvaLor;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the inner components: named settings (recorded as defaults while initializing),
 * config("Name[=Value]"), the busy state and progress to a host.
 */
public abstract class ComponentBase
{
  public static final byte[] EMPTY_BYTES = LineSeparators.EMPTY_BYTES;

  public boolean initializing = false;
  protected int state = 0;
  protected ComponentHost host = null;
  protected long progressTotal = 0;
  protected long progressCurrent = 0;
  protected final Object owner;

  private boolean writeToProgressEvent = false;
  private final Map<String, Object> settings = new TreeMap<>( String.CASE_INSENSITIVE_ORDER );
  private final Map<String, Object> defaults = new TreeMap<>( String.CASE_INSENSITIVE_ORDER );

  protected ComponentBase( Object owner )
  { this.owner = owner == null ? this : owner; }

  /** Stores a setting, recorded as default while initializing. */
  protected void set( String name, Object value ) throws SshException
  {
    if( state == 2 )
      fail( 125, "Component is busy." );
    settings.put( name, value );
    if( initializing )
      defaults.put( name, value );
  }

  /** Registers a setting and its default. */
  protected final void define( String name, Object value )
  {
    settings.put( name, value );
    defaults.put( name, value );
  }

  protected Object get( String name )
  { return settings.get( name ); }

  /** An int setting, 0 when it is not defined. */
  protected int number( String name )
  {
    Object v = settings.get( name );
    return v == null ? 0 : (Integer)v;
  }

  protected boolean flag( String name )
  { return Boolean.TRUE.equals( settings.get( name ) ); }

  public String config( String setting ) throws SshException
  {
    int i = setting.indexOf( '=' );
    return getConfigValue( i < 0 ? new ConfigEntry( setting, null ) : new ConfigEntry( setting.substring( 0, i ), setting.substring( i + 1 ) ) );
  }

  protected String getConfigValue( ConfigEntry entry ) throws SshException
  {
    String name = entry.getName();
    if( !settings.containsKey( name ) )
      fail( 202, "Unknown config property name \"" + name + "\"." );
    Object current = settings.get( name );
    if( entry.isQuery() )
      return current instanceof byte[] ? TextUtil.fromBytes( (byte[])current ) : String.valueOf( current );

    String v = entry.getValue();
    Object value = v;
    try
    {
      if( current instanceof Integer )
        value = Integer.valueOf( v.trim() );
      else if( current instanceof Long )
        value = Long.valueOf( v.trim() );
      else if( current instanceof Boolean )
        value = entry.getBoolean();
      else if( current instanceof byte[] )
        value = TextUtil.toBytes( v );
    }
    catch( NumberFormatException ex )
    { fail( 201, "Invalid value \"" + v + "\" for " + name + "." ); }
    set( name, value );
    return "";
  }

  protected void fail( int code, String message ) throws SshException
  { throw new SshException( code, message ); }

  protected static String normalize( String s )
  { return s == null ? "" : s; }

  public boolean isWriteToProgressEvent()
  { return writeToProgressEvent; }

  public void setWriteToProgressEvent( boolean value )
  { writeToProgressEvent = value; }

  protected void fireProgress( byte[] data, int len, long total, long current )
  {
    progressCurrent = current + len;
    if( host != null )
      host.onProgress( writeToProgressEvent ? Arrays.copyOf( data, len ) : EMPTY_BYTES, total, progressCurrent );
  }

  /** Restores the default settings, the idle state and the progress, whatever onReset does. */
  public void resetState() throws SshException
  {
    if( state == 2 )
      fail( 125, "Component is busy." );
    settings.clear();
    settings.putAll( defaults );
    state = 0;
    progressTotal = 0;
    progressCurrent = 0;
    writeToProgressEvent = false;
    onReset();
  }

  protected void onReset()
  {
    progressTotal = 0;
    progressCurrent = 0;
  }
}
