package WelvaLor;

import java.util.ArrayList;

/**
 * The parameters given for a statement.
 */
public class ParameterList extends ArrayList<Parameter> {
}
