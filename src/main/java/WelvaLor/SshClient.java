package WelvaLor;

public class SshClient implements SshEventSink
{
	private SshSessionImpl client = null;
	private SshEventListener listener = null;
	
	public SshClient()
	{
		this(null);
	}

	public SshClient(SshEventListener listener)
	{
		this(listener, null);
	}

	public SshClient(SshEventListener listener, Object parent)
	{
		// save the event listener
		this.listener = listener;
		
		// create ssh client
		try
		{
			this.client = new SshSessionImpl(this, (parent != null) ? parent : this);
			this.client.initializing = true;
			this.client.setVerbose(false);
			this.client.setHostName("");
			this.client.setPort(0);
			this.client.setUserName("");
			this.client.setCompression(false);
			this.client.setProxyType(0);
			this.client.setTimeout(60);
		}
		catch(SshException ex)
		{
		}
		this.client.initializing = false ;    
	}

	public void sendCommand(String command)
	{
		try
		{
			this.client.execute(new SshCommand(command));
		}
		catch(SshException ex)
		{
			throw new RuntimeSshException(ex);
		}
	}
	
	public void sendRequest(int port, String host, String user, 
			String command)
	{
		try
		{
			this.client.execute(new SshCommand(port, host, user, command));
		}
		catch(SshException ex)
		{
			throw new RuntimeSshException(ex);
		}		
	}
	
	public String getAttribute(String setting)
	{
		try
		{
			return this.client.config(setting);
		}
		catch(SshException ex)
		{
			throw new RuntimeSshException(ex);
		}
	}

	@Override
	public void onExitCode(int code)
	{
		if (this.listener != null)
		{
			this.listener.onExitCode(code);
		}
	}
	@Override
	public void onMessage(int code, String message)
	{
		if (this.listener != null)
		{
			this.listener.onMessage(code, message);
		}
	}
	@Override
	public void onFlags(int code, int userData, boolean[] flags)
	{
		if (this.listener != null)
		{
			this.listener.onFlags(code, userData, flags);
		}
	}
	@Override
	public void onPair(String credential1, String credential2)
	{
		if (this.listener != null)
		{
			this.listener.onPair(credential1, credential2);
		}
	}
	@Override
	public void onTriple(int code, String version, String clientId)
	{
		if (this.listener != null)
		{
			this.listener.onTriple(code, version, clientId);
		}
	}
	@Override
	public void onProgress(int bits, long size, long position, int userData)
	{
		if (this.listener != null)
		{
			this.listener.onProgress(bits, size, position, userData);
		}
	}
	@Override
	public void onHostKey(byte[] key, String fingerprint, String type, String host, boolean[] accept)
	{
		if (this.listener != null)
		{
			this.listener.onHostKey(key, fingerprint, type, host, accept);
		}
	}
	@Override
	public void onText(String text)
	{
		if (this.listener != null)
		{
			this.listener.onText(text);
		}
	}
	@Override
	public void onSignal(int code)
	{
		if (this.listener != null)
		{
			this.listener.onSignal(code);
		}
	}
	@Override
	public void onPacket(int acl, long size, int userData, byte[] key)
	{
		if (this.listener != null)
		{
			this.listener.onPacket(acl, size, userData, key);
		}
	}
}
