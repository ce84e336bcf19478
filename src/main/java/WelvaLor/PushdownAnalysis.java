package WelvaLor;

import java.util.Hashtable;
import java.util.List;

/**
 * How much of a query can be pushed down to the data source, and what keeps the rest back.
 */
public interface PushdownAnalysis
{
    PushdownLevel getStatus();

    List<Object> getItems();

    Hashtable<Object, Object> getProperties();

    Hashtable<ClauseKind, List<Object>> getClauses();
}
