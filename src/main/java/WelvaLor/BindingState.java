/*
 * Pairs a source session and its cached flag, fixed at construction, with a target session and its
 * read-only and forward flags that are set later.
 */
package WelvaLor;

public final class BindingState
{
    private Session  source;
    private boolean cached;

    private Session target;
    private boolean readOnly;
    private boolean forward;

    public BindingState(Session source,boolean cached)
    {
        this.source = source;
        this.cached  = cached;
    }

    /**
     * Each call replaces all three target values; before the first call getTarget returns null and
     * both flags read false.
     */
    public void setTargetState(Session target,boolean readOnly,boolean forward)
    {
        this.target = target;
        this.readOnly = readOnly;
        this.forward = forward;
    }

    public boolean isCached()
    {
        return cached;
    }
    public boolean isForward()
    {
        return forward;
    }
    public Session getTarget()
    {
        return target;
    }
    public  Session getSource()
    {
        return source;
    }
    public boolean isReadOnly()
    {
        return readOnly;
    }
}
