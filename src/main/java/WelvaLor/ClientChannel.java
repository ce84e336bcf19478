package WelvaLor;

import java.io.OutputStream;

/**
 * The connection to a client: responses are written to its stream.
 */
public class ClientChannel
{
    protected final OutputStream out;

    public ClientChannel(OutputStream out)
    {
        this.out = out;
    }
}
