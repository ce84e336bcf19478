package WelvaLor;

import java.util.ArrayList;

/**
 * A list of metadata rows that gives a typed array.
 */
public class ProcedureRowList extends ArrayList<ProcedureRow> {
    @Override
    public ProcedureRow[] toArray() {
        return toArray(new ProcedureRow[size()]);
    }
}
