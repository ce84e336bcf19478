package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ComponentsTest
{
    private static int code( Runnable r )
    {
        return ( (SshException)assertThrows( RuntimeSshException.class, r::run ).getCause() ).getCode();
    }

    /** "Name" reads, "Name=Value" sets, unknown names and bad values fail. */
    @Test
    void configWrappers()
    {
        CryptoWrapper crypto = new CryptoWrapper();
        assertEquals( "3DES", crypto.getString( "Algorithm" ) );
        assertEquals( "", crypto.getString( "algorithm=AES=256" ) );
        assertEquals( "AES=256", crypto.getString( "Algorithm" ) );
        assertEquals( "", crypto.getString( "KeyData=abc" ) );
        assertEquals( "abc", crypto.getString( "KeyData" ) );
        assertEquals( 202, code( () -> crypto.getString( "bogus" ) ) );
        assertEquals( "Unknown config property name \"bogus\".",
            assertThrows( RuntimeSshException.class, () -> crypto.getString( "bogus=1" ) ).getCause().getMessage() );

        FieldWriterAdapter fw = new FieldWriterAdapter();
        assertEquals( "false", fw.convert( "UseHex" ) );
        assertEquals( "", fw.convert( "Key=k1" ) );
        assertEquals( "k1", fw.convert( "key" ) );
        ChannelSinkAdapter sink = new ChannelSinkAdapter();
        assertEquals( "", sink.convert( "KeySize=128" ) );
        assertEquals( "128", sink.convert( "keysize" ) );
        assertEquals( 201, code( () -> sink.convert( "KeySize=big" ) ) );
        OdbcConfigurator conf = new OdbcConfigurator();
        assertEquals( "", conf.encode( "Port=5432" ) );
        assertEquals( "5432", conf.encode( "Port" ) );
        assertEquals( "", conf.encode( "AutoDetect=1" ) );
        assertEquals( "true", conf.encode( "AutoDetect" ) );
        OdbcLogger log = new OdbcLogger();
        assertEquals( "60", log.config( "Timeout" ) );
        assertEquals( "", log.config( "LocalPort=8022" ) );
        assertEquals( "8022", log.config( "LocalPort" ) );
        assertEquals( 202, code( () -> log.config( "HostName" ) ) );
    }

    /** Written bytes reach the host as progress; OverwriteOnRename, refused names and resetState. */
    @Test
    void progressAndTransfer() throws Exception
    {
        List<String> seen = new ArrayList<>();
        ComponentHost host = ( data, total, current ) -> seen.add( new String( data ) + "/" + current );
        ProgressFileComponent p = new ProgressFileComponent( host, null );
        p.onData( "xxabc".getBytes(), 2, 3 );
        assertEquals( "", p.config( "WriteToProgressEvent=true" ) );
        assertEquals( "true", p.config( "writetoprogressevent" ) );
        p.onData( "xxabc".getBytes(), 2, 3 );
        assertEquals( List.of( "/3", "abc/6" ), seen );
        p.config( "FileComment=x=y" );
        assertEquals( "x=y", p.config( "FileComment" ) );
        assertThrows( SshException.class, () -> p.config( "Text" ) );

        List<String> events = new ArrayList<>();
        TransferListener l = new TransferListener()
        {
            public void onProgress( int current, int total, boolean[] cancel ) { events.add( current + "/" + total ); }

            public void onObject( int index, String name, String modified, long size, String etag, String owner, String storageClass )
            { events.add( name + ":" + size ); }
        };
        OdbcTransferManager m = new OdbcTransferManager( l, null );
        assertEquals( "true", m.config( "OverwriteOnRename" ) );
        assertEquals( "", m.config( "OverwriteOnRename=false" ) );
        assertEquals( "false", m.config( "overwriteonrename" ) );
        for( String name : new String[]{ "StorageClass", "UserToken=x", "Nope" } )
            assertEquals( 202, assertThrows( SshException.class, () -> m.config( name ) ).getCode() );
        m.getObjectList().add( "o" );
        m.resetState();
        assertEquals( "true", m.config( "OverwriteOnRename" ) );
        assertTrue( m.getObjectList().isEmpty() );
        m.notifyProgress( 1, 2, new boolean[1] );
        m.notifyObject( 0, "a.txt", "", 5, "", "", "" );
        assertEquals( List.of( "1/2", "a.txt:5" ), events );
    }

    /** resetState restores the base's progress position and WriteToProgressEvent, though onReset is overridden. */
    @Test
    void progressResetState() throws Exception
    {
        List<String> seen = new ArrayList<>();
        ProgressFileComponent p = new ProgressFileComponent( (ComponentHost)( data, total, current ) -> seen.add( new String( data ) + "/" + current ), null );
        p.config( "WriteToProgressEvent=true" );
        p.onData( "abc".getBytes(), 0, 3 );
        p.resetState();
        p.onData( "HELLO".getBytes(), 0, 5 );
        assertEquals( List.of( "abc/3", "/5" ), seen );
    }
}
