package WelvaLor;

import java.util.List;

/**
 * The identifiers of an index definition; its name is the last identifier.
 */
public class IndexSpec
{
    private final List<String> identifiers;

    public IndexSpec(List<String> identifiers)
    {
        this.identifiers = identifiers;
    }

    public String getName()
    {
        return identifiers.get(identifiers.size() - 1);
    }
}
