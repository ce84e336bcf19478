package WelvaLor;

import java.util.Vector;

/**
 * Base of the storage transfer components: object, prefix and part lists, events to the owner.
 */
public abstract class StorageComponent<O, P, R> extends ComponentBase
{
  protected final int kind;

  protected StorageComponent( Object client, Object owner, int kind )
  {
    super( owner );
    this.kind = kind;
  }

  protected abstract R newResult();

  protected abstract Vector getObjectList();

  protected abstract Vector getPrefixList();

  protected abstract Vector getPartList();

  public abstract void notifyProgress( int current, int total, boolean[] cancel );

  public abstract void notifyObject( int index, String name, String modified, long size, String etag, String owner, String storageClass );

  @Override
  public void resetState() throws SshException
  {
    getObjectList().clear();
    getPrefixList().clear();
    getPartList().clear();
    super.resetState();
  }
}
