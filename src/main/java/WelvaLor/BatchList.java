package WelvaLor;

import java.util.ArrayList;

class BatchList extends ArrayList<ParamSet> {
}
