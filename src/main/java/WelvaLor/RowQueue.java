package WelvaLor;

import java.util.ArrayDeque;

class RowQueue extends ArrayDeque<Object>
{
  public void reset()
  { clear(); }
}
