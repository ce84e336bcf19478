/*
 * Formats script items with the given formatter and writes each result to the context's response
 * stream as UTF-8, flushing after every write. Output passes through buffer, which is replaced
 * after each write attempt that does not throw; empty formatter output writes nothing.
 */
package WelvaLor;

public class ResponseWriter implements ResponseHandler {
	private OutputFormatter formatter = null;
	private StringBuffer buffer = new StringBuffer();
	
	public ResponseWriter(OutputFormatter formatter) {
		this.formatter = formatter;
	}
	
    /**
	 * Formats the given item and writes it directly to the response stream
	 */
	@Override
	public void writeItem(ScriptContext context,ScriptItem item) throws ScriptException {
		ItemOutput output =  new ItemOutput(item);
		// Items are formatted without their wrapper; writeEnd separately passes the root item to
		// formatEnd.
		output.setIncludeWrapper(false);
  	    String out = formatter.formatItem(output );
  	    
  	    if(out!=null && !out.equals(""))
	    {
	      buffer.append(out);
	      writeBuffer(context);
	    }
	
	}
	
	private void writeBuffer(ScriptContext context) throws ScriptException
	{
	  try
	  {
		byte[] bytes = buffer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	    // With no response stream the bytes are dropped, but the buffer is still replaced.
	    if(context.responseStream!=null)
	    {
	      context.responseStream.write(bytes);
		  context.responseStream.flush();
	    }
	    buffer = new StringBuffer();
	  }catch(Exception ex)
	  {
		  // Any failure while writing or flushing becomes a ScriptException carrying the cause's
		  // message.
		  throw new ScriptException("rsb:repsonse", "Unable to write to the response."+
                    "The write failed because of the following error." +
                    Base64Codec.getErrorMessage(ex));
	  }
	}
	
	@Override
	public void writeEnd(ScriptContext context) throws ScriptException
	{
	  String out = formatter.formatEnd( new ItemOutput(context.getRootItem()), null);
	  if(out!=null && !out.equals(""))
	  {
	    buffer.append(out);
	    writeBuffer(context);
	  }
	
	}
	
	
}
