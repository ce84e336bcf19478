/*
 * Storage component that holds object, prefix and part lists plus pending row and byte state. It
 * answers the OverwriteOnRename setting, refuses several other setting names, and passes progress
 * and object notifications to the client when that client is a TransferListener.
 */
package WelvaLor;

import java.util.Vector;

public class OdbcTransferManager extends StorageComponent<StorageObject, Object, StorageResult> {
    private Vector objectList = new Vector();
    private Vector prefixList = new Vector();
    private Vector partList = new Vector();
    private RowQueue pendingRows = new RowQueue();
    private CipherState pendingBytes = new CipherState();
    private boolean overwriteOnRename;
    private TransferListener listener = null;

    public OdbcTransferManager(Object client, Object owner) {
        super(client, owner, 3);
        if (client instanceof TransferListener) {
            this.listener = (TransferListener)client;
        }

        this.reset();
    }

    /**
     * Restores OverwriteOnRename to true and empties the pending rows and bytes; runs at
     * construction and after the base state reset.
     */
    private void reset() {
        this.overwriteOnRename = true;
        this.pendingRows.reset();
        this.pendingBytes.clear();
    }

    @Override
    protected StorageResult newResult() {
        return new StorageResult();
    }

    @Override
    protected Vector getObjectList() {
        // Lists are rebuilt when null, so these getters never return null.
        if (this.objectList == null) {
            this.objectList = new Vector();
        }

        return this.objectList;
    }

    @Override
    protected Vector getPrefixList() {
        if (this.prefixList == null) {
            this.prefixList = new Vector();
        }

        return this.prefixList;
    }

    @Override
    protected Vector getPartList() {
        if (this.partList == null) {
            this.partList = new Vector();
        }

        return this.partList;
    }

    @Override
    public void resetState() throws SshException {
        super.resetState();
        this.reset();
    }

    @Override
    protected String getConfigValue(ConfigEntry entry) throws SshException {
        if (entry.isNamed("OverwriteOnRename")) {
            // A query returns "true" or "false"; a set stores the entry's boolean and returns an
            // empty string.
            if (entry.isQuery()) {
                return "" + this.overwriteOnRename;
            } else {
                this.overwriteOnRename = entry.getBoolean();
                return "";
            }
        } else if (!entry.isNamed("EnableTransferAcceleration") && !entry.isNamed("UseTransferAcceleration") && !entry.isNamed("StorageClass") && !entry.isNamed("ProductToken") && !entry.isNamed("UserToken") && !entry.isNamed("UseServerSideEncryption")) {
            return super.getConfigValue(entry);
        } else {
            // These six names raise error 202 instead of reaching the base class, which handles
            // every other name.
            throw new SshException(202, "Unknown config property name \"" + entry.getName() + "\".");
        }
    }

    @Override
    public void notifyProgress(int current, int total, boolean[] cancel) {
        // Without a listener, progress and object events are dropped; the cancel array is passed
        // on unchanged.
        if (this.listener != null) {
            this.listener.onProgress(current, total, cancel);
        }

    }

    @Override
    public void notifyObject(int index, String name, String modified, long size, String etag, String owner, String storageClass) {
        if (this.listener != null) {
            this.listener.onObject(index, name, modified, size, etag, owner, storageClass);
        }

    }
}
