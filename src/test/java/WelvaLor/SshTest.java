package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** Needs the OpenSSH server of .ci/sshd on 127.0.0.1:$SSH_TEST_PORT (2222). */
class SshTest
{
    static final int PORT = Integer.parseInt( System.getenv().getOrDefault( "SSH_TEST_PORT", "2222" ) );
    static final String HOST = "127.0.0.1", USER = "sshtest", PASSWORD = "sshtest", KEY = "/tmp/welvalor-sshd/client_key";

    /** A listener that records each event as "name:arg|arg"; accepts host keys unless reject[0] is set. */
    @SuppressWarnings( "unchecked" )
    static <T> T recorder( Class<T> type, List<String> events, boolean[] reject )
    {
        return (T)Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[]{ type }, ( p, m, args ) -> {
            StringBuilder sb = new StringBuilder( m.getName() + ":" );
            for( Object a : args )
            {
                if( a instanceof boolean[] )
                    ( (boolean[])a )[0] = !reject[0];
                sb.append( a instanceof byte[] ? "#" + ( (byte[])a ).length : a instanceof boolean[] ? "" : a ).append( "|" );
            }
            events.add( sb.toString() );
            return null;
        } );
    }

    static int code( Runnable r )
    { return ( (SshException)assertThrows( RuntimeSshException.class, r::run ).getCause() ).getCode(); }

    /** The text arguments of the recorded events that start with prefix, joined. */
    static String text( List<String> events, String prefix )
    { return events.stream().filter( e -> e.startsWith( prefix ) ).map( e -> e.substring( prefix.length(), e.length() - 1 ) ).collect( Collectors.joining() ); }

    static Session session() throws Exception
    {
        Session s = new JSch().getSession( USER, HOST, PORT );
        s.setPassword( PASSWORD );
        s.setConfig( "StrictHostKeyChecking", "no" );
        s.connect( 10000 );
        return s;
    }

    /** Output, errors, exit status and host key reach the listener; failures carry their codes. */
    @Test
    void sshClient()
    {
        List<String> ev = new ArrayList<>();
        boolean[] reject = { false };
        SshClient c = new SshClient( recorder( SshEventListener.class, ev, reject ) );
        assertEquals( 301, code( () -> c.sendCommand( "true" ) ) );
        for( String s : new String[]{ "HostName=" + HOST, "Port=" + PORT, "UserName=" + USER, "Password=" + PASSWORD } )
            assertEquals( "", c.getAttribute( s ) );
        c.sendCommand( "echo out; echo err >&2; exit 3" );
        assertTrue( ev.get( 0 ).matches( "onHostKey:#\\d+\\|SHA256:.+\\|ssh-ed25519\\|\\[127.0.0.1\\]:" + PORT + "\\|\\|" ), ev.get( 0 ) );
        assertEquals( List.of( "onText:out\n|", "onMessage:1|err\n|", "onExitCode:3|" ), ev.subList( 1, 4 ) );
        assertEquals( "" + PORT, c.getAttribute( "port" ) );
        assertEquals( 201, code( () -> c.getAttribute( "ProxyType=3" ) ) );

        reject[0] = true;
        ev.clear();
        assertEquals( 302, code( () -> c.sendCommand( "echo no" ) ) );
        assertEquals( 1, ev.size() );
        assertEquals( 302, code( () -> new SshClient().sendRequest( PORT, HOST, USER, "true" ) ) );
        reject[0] = false;
        c.getAttribute( "Password=wrong" );
        assertEquals( 301, code( () -> c.sendRequest( PORT, HOST, USER, "true" ) ) );
    }

    /** The same engine through CallbackAdapter, target given in the call. */
    @Test
    void callbackAdapter()
    {
        List<String> ev = new ArrayList<>();
        CallbackAdapter c = new CallbackAdapter( recorder( ProtocolListener.class, ev, new boolean[1] ) );
        c.getResponse( "Password=" + PASSWORD );
        c.getResponse( "RetryCount=1" );
        c.sendBinding( PORT, HOST, USER, "cat; ls /nonexistent; exit 5" );
        assertTrue( ev.get( 0 ).startsWith( "tokenReceived:#" ), ev.get( 0 ) );
        assertTrue( ev.get( 1 ).startsWith( "sessionDiagnostic:1|ls: cannot access" ), ev.get( 1 ) );
        assertEquals( "versionSuggested:5|", ev.get( 2 ) );
        assertEquals( 3, ev.size() );
    }

    /** Queued entries run with their stdin; output, exit status and events per entry. */
    @Test
    void settingsWrapperBatch() throws Exception
    {
        List<String> ev = new ArrayList<>();
        SettingsWrapper w = new SettingsWrapper( recorder( SettingsListener.class, ev, new boolean[1] ) );
        w.setOption( "KeyData=" + new String( Files.readAllBytes( Paths.get( KEY ) ) ) );
        w.addEntry( PORT, HOST, USER, "tr a-z A-Z; echo warn >&2; exit 4" );
        w.addEntry( PORT, HOST, USER, "wc -c" );
        w.writeBytes( "1", "xxhi".getBytes(), 2, 2 );
        w.writeBytes( "2", "12345".getBytes(), 0, 5 );
        assertEquals( -1, w.getIntOf( "1" ) );
        w.flush();
        assertEquals( Arrays.asList( "1", "2" ), Arrays.asList( w.getKeys() ) );
        assertEquals( List.of( 4, true, false, "HI", 2 ), List.of( w.getIntOf( "1" ), w.getBoolOf( "1" ), w.getFlagOf( "1" ), w.getStringOf( "1" ), w.getSizeOf( "1" ) ) );
        assertEquals( List.of( 0, true, "5" ), List.of( w.getIntOf( "2" ), w.getFlagOf( "2" ), w.getStringOf( "2" ).trim() ) );
        assertTrue( ev.get( 0 ).startsWith( "onServerAuthentication:1|#" ) );
        assertEquals( List.of( "onData:1|#2|false|", "onNotify:1|warn\n|", "onData:1|#0|true|", "onStatus:1|4|exit|" ), ev.subList( 1, 5 ) );
        assertEquals( 203, code( () -> w.writeBytes( "1", new byte[1], 0, 1 ) ) );

        w.addEntry( PORT, HOST, "root", "true" );
        assertEquals( 301, code( w::flush ) );
        assertTrue( ev.get( ev.size() - 1 ).startsWith( "onError:3|301|" ) );
        w.reset();
        assertEquals( 0, w.getSize() );
        assertEquals( "", w.getStringValue( "KeyData" ) );
        w.release();
        SettingsWrapper none = new SettingsWrapper();
        none.addEntry( PORT, HOST, USER, "true" );
        assertEquals( 302, code( none::flush ) );
    }

    /** A UTF-8 character cut in two by a read (2,048 bytes, or BufferSize) arrives whole, on stdout and stderr. */
    @Test
    void utf8AcrossReads() throws Exception
    {
        String cmd = "s=x$(printf '\\303\\251%.0s' $(seq 3000)); printf $s; printf $s >&2", want = "x" + "\u00e9".repeat( 3000 );
        List<String> ev = new ArrayList<>();
        SshClient c = new SshClient( recorder( SshEventListener.class, ev, new boolean[1] ) );
        for( String s : new String[]{ "HostName=" + HOST, "Port=" + PORT, "UserName=" + USER, "Password=" + PASSWORD } )
            c.getAttribute( s );
        c.sendCommand( cmd );
        assertEquals( List.of( want, want ), List.of( text( ev, "onText:" ), text( ev, "onMessage:1|" ) ) );

        SettingsWrapper w = new SettingsWrapper( recorder( SettingsListener.class, ev, new boolean[1] ) );
        w.setOption( "KeyData=" + new String( Files.readAllBytes( Paths.get( KEY ) ) ) );
        w.setOption( "BufferSize=64" );
        w.addEntry( PORT, HOST, USER, cmd );
        w.flush();
        assertEquals( want, text( ev, "onNotify:1|" ) );
        w.release();
    }

    /** Output is read as UTF-8, not Latin-1, and a shell command is sent as UTF-8. */
    @Test
    void utf8NotLatin1() throws Exception
    {
        SettingsWrapper w = new SettingsWrapper( recorder( SettingsListener.class, new ArrayList<>(), new boolean[1] ) );
        w.setOption( "KeyData=" + new String( Files.readAllBytes( Paths.get( KEY ) ) ) );
        w.addEntry( PORT, HOST, USER, "printf 'caf\\303\\251 \\342\\202\\254'" );
        w.flush();
        assertEquals( "caf\u00e9 \u20ac", w.getStringOf( "1" ) );
        w.release();

        Session s = session();
        ShellChannel ch = new ShellChannel( "shell" );
        ch.setPromptText( "\\$ $" );
        ch.configure( new ShellSession( s, 10 ) );
        ch.setCommand( "printf 'caf\\303\\251 '; echo \u20ac" );
        ch.awaitOutput();
        assertTrue( ch.getOutput().contains( "caf\u00e9 \u20ac" ), ch.getOutput() );
        s.disconnect();
    }

    /** A real shell with pty; login and password prompts answered, the shell prompt matched. */
    @Test
    void shellChannel() throws Exception
    {
        Session s = session();
        ShellSession session = new ShellSession( s, 10 );
        ShellChannel ch = new ShellChannel( "shell" );
        ch.setPromptText( "\\$ $" );
        ch.configure( session );
        ch.setLoginPromptMatch( "login: ".getBytes() );
        ch.setLoginPromptReply( "tester".getBytes() );
        ch.setPasswordPromptMatch( "Password:".getBytes() );
        ch.setPasswordPromptReply( "pw\n".getBytes() );
        ch.setCommand( "printf 'login: '; read u; printf 'Password:  '; read p; echo \"got <$u/$p>\"" );
        ch.awaitOutput();
        assertTrue( ch.getOutput().contains( "got <tester/pw>" ), ch.getOutput() );
        assertTrue( session.received.toString().contains( "got <tester/pw>" ) );
        ShellChannel slow = new ShellChannel( "shell" );
        slow.setPromptText( "\\$ $" );
        slow.configure( new ShellSession( s, 1 ) );
        slow.setCommand( "sleep 2" );
        assertEquals( "Timeout.", assertThrows( SshException.class, slow::awaitOutput ).getMessage() );
        Thread.sleep( 1500 );
        slow.setCommand( "echo ok" );
        slow.awaitOutput();

        ch.setCommand( "exit 0" );
        assertEquals( "Channel closed.", assertThrows( SshException.class, ch::awaitOutput ).getMessage() );
        assertEquals( "Channel closed.", session.lastError.getMessage() );
        s.disconnect();
    }

    /** Packets framed out of a byte stream that arrives in pieces; ChannelWriter's state. */
    @Test
    void packetFramerAndWriter() throws Exception
    {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        DataReceiver[] rx = new DataReceiver[1];
        PacketFramer f = new PacketFramer( new Transport()
        {
            public void setReceiver( DataReceiver r ) { rx[0] = r; }
            public void send( byte[] b, int off, int len ) { wire.write( b, off, len ); }
        } );
        f.write( new byte[]{ 0, 0, 0, 3, 101, 7, 8, 0, 0, 0, 1, 2 }, 0, 12 );
        byte[] in = wire.toByteArray();
        assertNull( f.readMessage() );
        rx[0].receive( in, 0, 5 );
        assertNull( f.readMessage() );
        rx[0].receive( in, 5, 7 );
        Packet p = f.readMessage();
        assertEquals( List.of( 101, 7 ), List.of( p.type, p.length ) );
        assertArrayEquals( Arrays.copyOf( in, 7 ), p.data );
        p = f.readMessage();
        assertEquals( List.of( 2, 5 ), List.of( p.type, p.length ) );
        assertNull( f.readMessage() );
        rx[0].receive( new byte[]{ 0, 0, 1, 0, 9 }, 0, 5 );
        f.setMaxLength( 100 );
        assertEquals( "Packet too large: 260 bytes.", assertThrows( Exception.class, f::readMessage ).getMessage() );

        ChannelWriter w = new ChannelWriter();
        assertEquals( 2, w.getState() );
        w.write( 'x' );
        assertEquals( 0, w.getState() );
    }
}
