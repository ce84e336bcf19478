package WelvaLor;

/**
 * OutputStreamBase that discards everything written to it.
 * It starts in state 2 and moves to state 0 on a write.
 */
class ChannelWriter extends OutputStreamBase
{
	/**
	 * Constructor.
	 */
    public ChannelWriter() 
	{
		setState(2);		
	}

	/**
	 * Discards the data.
	 */	
	@Override
	public void write(byte[] b, int off, int len)
	{
		setState(0);		
	}
}
