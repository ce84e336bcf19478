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
		CipherState copy = (CipherState) super.clone() ;
		copy.hashA = new HashState() ; copy.hashA.crc = this.hashA.crc ;
		copy.hashB = new HashState() ; copy.hashB.crc = this.hashB.crc ;
		copy.hashC = new HashState() ; copy.hashC.crc = this.hashC.crc ;
		copy.hashD = new HashState() ; copy.hashD.crc = this.hashD.crc ;
		return copy ;
	}
}
