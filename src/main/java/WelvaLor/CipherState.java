package WelvaLor;

public class CipherState implements Cloneable
{
	private HashState hashA = new HashState() ; 
	private HashState hashB = new HashState() ; 
	private HashState hashC = new HashState() ; 
	private HashState hashD = new HashState() ; 
	
	public void clear() 
	{
		this.hashA.reset() ;
		this.hashB.reset() ;
		this.hashC.reset() ;
		this.hashD.reset() ;
	}
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		return super.clone() ;
	}
}
