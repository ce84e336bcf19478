package WelvaLor;

/**
 * Holds the connection context given at construction; null is accepted.
 */
public class ContextHolder {
   private ConnectionContext context = null;

   public ContextHolder(ConnectionContext con) {
      this.context = con;
   }
}
