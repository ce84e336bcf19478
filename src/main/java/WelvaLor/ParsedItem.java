/*
 * Plain holder for a name, type, single value and list of values, all initially empty.
 */
package WelvaLor;

import java.util.Vector;

class ParsedItem
{
  public String name = "";
  public String type = "";
  public String value =  "";
  public Vector<String> values = new Vector<String>();
}
