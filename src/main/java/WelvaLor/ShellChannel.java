package WelvaLor;

import java.nio.charset.StandardCharsets;

/**
 * <p>Channel request that opens a shell and watches the received
 * output for login, password and shell prompts.</p>
 */
class ShellChannel extends ChannelBase
{
	/**
	 * bytes expected when login prompt matched
	 */
	private byte[] loginPromptMatch = ShellChannel.EMPTY_BYTES;
	
	/**
	 * bytes to send when login prompt matched
	 */
	private byte[] loginPromptReply = ShellChannel.EMPTY_BYTES;
	
	/**
	 * bytes expected when password prompt matched
	 */
	private byte[] passwordPromptMatch = ShellChannel.EMPTY_BYTES;
	
	/**
	 * bytes to send when password prompt matched
	 */
	private byte[] passwordPromptReply = ShellChannel.EMPTY_BYTES;
	
	/**
	 * bytes expected when shell prompt matched
	 */
	private byte[] promptBytes = ShellChannel.EMPTY_BYTES;
	
	/**
	 * regular expression matched against the received text to find the shell prompt
	 */
	private String promptText = "";
	
	/**
	 * buffer used to store temporary bytes
	 */
	private ByteMatchBuffer buffer = new ByteMatchBuffer();
	
	/**
	 * filter used to translate bytes received
	 */
	private ByteFilter filter = null;

	/**
	 * Constructor.
	 * @param name name of this channel
	 */
	public ShellChannel(String name) 
	{
		super(name);		
	}

	/**
	 * Sets the bytes to expect for the login prompt
	 * @param matchBytes bytes expected when login prompt matched
	 */
	public void setLoginPromptMatch(byte[] matchBytes)
	{
		this.loginPromptMatch = matchBytes;
	}

	/**
	 * Sets the bytes to send in response to login prompt
	 * @param replyBytes bytes to send when login prompt matched
	 */
	public void setLoginPromptReply(byte[] replyBytes)
	{
		this.loginPromptReply = replyBytes;
	}

	/**
	 * Sets the bytes to expect for the password prompt
	 * @param matchBytes bytes expected when password prompt matched
	 */
	public void setPasswordPromptMatch(byte[] matchBytes)
	{
		this.passwordPromptMatch = matchBytes;
	}

	/**
	 * Sets the bytes to send for the password prompt
	 * @param replyBytes bytes to send when password prompt matched
	 */
	public void setPasswordPromptReply(byte[] replyBytes)
	{
		this.passwordPromptReply = replyBytes;
	}

	/**
	 * Sets the bytes to expect for the shell prompt
	 * @param promptBytes bytes expected when shell prompt matched
	 */
	public void setPromptBytes(byte[] promptBytes)
	{
		this.promptBytes = promptBytes;
	}

	/**
	 * Sets the regular expression to match when shell prompt is received
	 * @param promptText text to match against received bytes
	 */
	public void setPromptText(String promptText)
	{
		this.promptText = promptText;
	}

	/**
	 * Gets the bytes to expect for the login prompt
	 * @return bytes expected when login prompt matched
	 */
	public byte[] getLoginPromptMatch()
	{
		return this.loginPromptMatch;
	}

	/**
	 * Gets the bytes to send for the login prompt
	 * @return bytes to send when login prompt matched
	 */
	public byte[] getLoginPromptReply()
	{
		return this.loginPromptReply;
	}

	/**
	 * Gets the bytes to expect for the password prompt
	 * @return bytes expected when password prompt matched
	 */
	public byte[] getPasswordPromptMatch()
	{
		return this.passwordPromptMatch;
	}

	/**
	 * Gets the bytes to send for the password prompt
	 * @return bytes to send when password prompt matched
	 */
	public byte[] getPasswordPromptReply()
	{
		return this.passwordPromptReply;
	}

	/**
	 * Gets the bytes to expect for the shell prompt
	 * @return bytes expected when shell prompt matched
	 */
	public byte[] getPromptBytes()
	{
		return this.promptBytes;
	}

	/**
	 * Gets the regular expression to match when shell prompt is received
	 * @return text to match against received bytes
	 */
	public String getPromptText()
	{
		return this.promptText;
	}

	/**
	 * Gets the buffer used to store temporary bytes received.
	 * 
	 * @return permanent ByteMatchBuffer
	 */
	public ByteMatchBuffer getBuffer()
	{
		return this.buffer;
	}
	
	/**
	 * Sets the filter used to translate bytes.
	 * 
	 * @param filter ByteFilter to use when handling received data
	 */
	public void setFilter(ByteFilter filter)
	{
		this.filter = filter;
	}
	
	/**
	 * Gets the filter used to translate bytes.
	 * 
	 * @return current ByteFilter (or null if none)
	 */
	public ByteFilter getFilter()
	{
		return this.filter;
	}

	/**
	 * Resets the channel request
	 */
	@Override
	public void reset() 
	{
		// restore the terminal defaults
		setPtyEnabled(true);
		setTerminalType("vt100");
		setTerminalColumns(80);
		setTerminalRows(24);
		setPtyWantReply(false);
		setTerminalModes(EMPTY_BYTES);
		
		// initialize members
		this.loginPromptMatch = EMPTY_BYTES;
		this.loginPromptReply = EMPTY_BYTES;
		this.passwordPromptMatch = EMPTY_BYTES;
		this.passwordPromptReply = EMPTY_BYTES;
		this.promptBytes = EMPTY_BYTES;
		this.promptText = "";
		
		// clear buffer in case it was used
		this.buffer.clear();
		
		// reset the base class after clearing fields
		super.reset();
	}

	/**
	 * Sends this channel open request to the server
	 */
	@Override
	public void configure(SessionListener session) 
	{
		super.configure(session);
		
		if (this.isPtyEnabled())
		{
			session.sendPtyRequest(this, this.getTerminalType(), this.getTerminalColumns(), this.getTerminalRows(), this.getPtyWantReply(), TextUtil.fromBytes(this.getTerminalModes()));
		}
		
		// request the shell
		session.sendChannelRequest(this, "shell", null);

		// wait for prompt
		if (this.promptBytes.length > 0 || (this.promptText != null && this.promptText.length() > 0))
		{
			while(!this.isPromptFound())
			{
				this.session.processPending();
			}
		}
		
		// clear flag saying we received prompt bytes
		this.setPromptFound(false);
		this.getBuffer().clear();
		
		this.state = 0;
	}

	/**
	 * Copies a previous channel open request.
	 * 
	 * @param state ChannelState to copy
	 */
	@Override
	public void copyFrom(ChannelState state) 
	{
		// save prompt byte info
		this.loginPromptMatch = ((ShellChannel)state).loginPromptMatch;
		this.loginPromptReply = ((ShellChannel)state).loginPromptReply;
		this.passwordPromptMatch = ((ShellChannel)state).passwordPromptMatch;
		this.passwordPromptReply = ((ShellChannel)state).passwordPromptReply;
		this.promptBytes = ((ShellChannel)state).promptBytes;
		this.promptText = ((ShellChannel)state).promptText;
			
		// share the buffer
		this.buffer = ((ShellChannel)state).buffer;
		
		// share the filter
		this.filter = ((ShellChannel)state).filter;
		
		// copy the base state
		super.copyFrom(state);
	}

	/**
	 * Polls this channel open request on the channel.
	 */
	@Override
	public void poll() throws SshException
	{
		if (this.async) 
		{
			// one step of the request in asynchronous mode
			awaitOutput();
		}
	}
	
	/**
	 * Sends the command and waits for the prompt, if one was set.
	 * In asynchronous mode a single step is taken per call and the
	 * result is reported through the session callbacks; otherwise the
	 * method loops until the request has finished.
	 * 
	 * @return the request id
	 * @throws SshException description of why there was an error
	 */
	public String awaitOutput() throws SshException
	{
		do
		{
			try
			{
				switch (this.state)
				{
					case 0:
					{
						// a new request starts without the last request's error
						this.error = null;
						
						// send the command, if there is one
						if (!TextUtil.isNullOrEmpty(getCommand()))
						{
							if (async)
							{
								this.requestId = this.session.newRequestId();
							}
							
							byte[] tty = appendTerminator(getCommand().getBytes(StandardCharsets.UTF_8));
							
							write(tty, 0, tty.length);
							
							this.state = 2;
						} else this.state = 3;
						break;
					}
					case 2:
					{
						// wait for the prompt, unless none is set
	                	if (this.promptBytes.length > 0 || (this.promptText != null && this.promptText.length() > 0))
			            {
			                do
			                {
			                    this.session.processPending();
			                }
			                while(!this.async && !this.isPromptFound());
			                
			                if (this.isPromptFound())
			                {
			                	this.state = 3;
			                }
			            }
	                	else
	                	{
	                		this.state = 3;
	                	}
						break;
					}
					default:
						break;
				}
			}
			catch(Exception ex)
			{
				// save the error
            	if (ex instanceof SshException)
            	{
            		this.error = (SshException)ex;
            	}
            	else
            	{
            		this.error = new SshException(ex);
            	}
            	
            	// signal error
            	this.session.onError(this.requestId, this.error.getCode(), this.error.getMessage());

            	// set end
            	this.state = 3;
			}

			// we reached end of polling
        	if (this.state == 3)
        	{
				// if async, signal caller with results
				if (async)
				{
    				int statusCode = (this.error != null ? this.error.getCode() : 0);
					String message = (this.error != null ? this.error.getMessage() : "");
					this.session.onComplete(this.requestId, statusCode, message, getOutput());
					
					// clear output
					setOutput("");
				}

				// clear state for next call
				this.state = 0;
				break;
			}
		}		
		while(!async);
		
		// throw error
		if (!async && this.error != null) 
			throw this.error;	

		return this.requestId;		
	}

	/**
	 * Sends received bytes to the session.
     * 
	 * @param bytes the bytes to be sent
	 */
	@Override
	public void dispatchOutput(byte[] bytes)
	{
		if (this.session != null)
		{
			this.session.onOutput(this.requestId, this, bytes);
		}
	}
	
	/**
	 * Receive bytes sent from the server.
     * Searches for the prompts, if they are set.
     * 
	 * @param bytes the array of bytes received
	 */
	@Override
	public void onInput(byte[] bytes) 
	{
		super.onInput(bytes);
		
		// are we searching for prompt bytes?
		if (this.promptBytes.length > 0 || (this.promptText != null && this.promptText.length() > 0))
		{
			// temporarily append to input
			// (this allows partial matches to be made across multiple packets)
			this.buffer.append(bytes);

			// check for login prompt bytes
			if (matchesBytes(this.buffer.getBytes(), this.loginPromptMatch))
			{
				// reply to login prompt
				send(appendTerminator(this.loginPromptReply));
			}
			else if (matchesBytes(this.buffer.getBytes(), this.passwordPromptMatch))
			{
				// reply to password prompt
				send(appendTerminator(this.passwordPromptReply));
			}
			else
			{
				// did this match any of the possible prompts?
				setPromptFound(matchesBytes(this.buffer.getBytes(), this.promptBytes) || matchesRegex(this.buffer.getBytes(), this.promptText));
			}
			
			this.buffer.retain(bytes);
		}
	}
	
	/**
	 * Receives data from the server once an open channel request has been completed.
     * 
	 * @param data the ChannelData received from the server
	 */
	@Override
	public void onData(ChannelData data) 
	{		
		// get data received and any prompt
		byte[] bytes = data.getData();
		if (this.filter != null)
			bytes = this.filter.apply(bytes);
				
		// check for prompt bytes
		onInput(bytes);	
	}

	/**
	 * Receives extended data from the server once an open channel request has been completed.
     * Only extended data of type 1 is passed on; other types are reported as errors.
     * 
	 * @param data the ChannelData received from the server
	 */
	@Override
	public void onExtendedData(ChannelData data) 
	{
		int dataType = data.getDataType();
		if (dataType == 1)
		{
			byte[] bytes = data.getData();
			if (this.filter != null)
				bytes = this.filter.apply(bytes);
			
			// dispatch to owning session
			dispatchOutput(bytes);
		}
		else
		{
			// invalid extended data code
			this.session.onError(this.requestId, 304, "Unexpected channel extended data type: " + dataType + ".");
		}
	}
	
	/**
	 * Appends the line terminator to the given text, unless it already ends with it.
	 * 
	 * @param value string to append terminator to
	 * @return bytes of string with terminator for remote host OS
	 */
	private byte[] appendTerminator(byte[] value)
	{
		// get the reply
		String result = TextUtil.fromBytes(value);
		
		// append newline bytes
		if (!result.endsWith(this.getLineTerminator()))
		{
			result += this.getLineTerminator();
		}

		return TextUtil.toBytes(result);
	}
	
	/**
	 * Gets whether the buffer matches the other buffer argument.
	 * 
	 * @param buffer byte buffer containing bytes received from the TTY
	 * @param matchBuffer byte buffer to match with temp buffer
	 * @return true if the buffer and temp buffer match
	 */
	private boolean matchesBytes(byte[] buffer, byte[] matchBuffer)
	{
		// initialize result
		boolean result = false;
		
		// do something only when we have some bytes to match
		if (matchBuffer.length > 0)
		{
			// check if match found
			result = ByteMatchBuffer.matches(buffer, matchBuffer);
			if (!result)
			{
				// just in case, try trimming trailing spaces
				int lastNonSpace = buffer.length;
				for(; lastNonSpace > 0; lastNonSpace--)
				{
					if (buffer[lastNonSpace-1] != 0x20)
						break;
				}
				
				// did we trim any trailing spaces?
				if (lastNonSpace > 0 && lastNonSpace < buffer.length)
				{
					byte[] trimmed = new byte[lastNonSpace];
					System.arraycopy(buffer, 0, trimmed, 0, trimmed.length);
					
					result = ByteMatchBuffer.matches(trimmed, matchBuffer);
				}
			}
		}
		
		// return result
		return result;
	}
	
	/**
	 * Gets whether the temp buffer matches the pattern argument.
	 * 
	 * @param buffer byte buffer containing bytes received from the TTY
	 * @param pattern regular expression to match with the buffer
	 * @return true if the buffer matches the regular expression
	 */
	private boolean matchesRegex(byte[] buffer, String pattern)
	{
		// initialize result
		boolean result = false;
		
		// do something only when we have a pattern
		if (pattern != null && pattern.length() > 0)
		{
			// convert the temp buffer to a string
			String temp = TextUtil.fromBytes(buffer);
			
			result = new RegexMatcher(pattern, 2).matches(temp);
		}
		
		// return result
		return result;
	}
}
