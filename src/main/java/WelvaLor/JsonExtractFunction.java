/*
 * The path expression is first rewritten into a slash-separated form and cached per expression.
 * The JSON is then parsed by an event reader whose startElement, characters and endElement
 * callbacks build a JsonTreeNode tree through the root and current fields. matchPath walks that
 * tree one path segment at a time, applies bracket indexes through resolveIndex and renders the
 * final node with nodeText. The tree fields are per-instance state reset before each parse; only
 * pathCache is shared across instances.
 */
package WelvaLor;

import java.util.Hashtable;

/**
 * This class implements the JSON_EXTRACT function. Extracts data from a JSON string based on the provided path.
 * 
 * The first argument is the JSON string
 * The second argument is an expression which provides access into the JSON data structure. You can traverse
 * into objects using 'dot-notation'. You can access elements into arrays using a numeric index without quotes like: items[0] 
 * 
 * When more than one value matches, the values are joined with commas.
 */
public class JsonExtractFunction extends ArgumentFunction implements ScriptFunction, JsonEventHandler {
    
    /**
     * A new reader is created on each call, with this object as its event handler.
     */
    JsonEventReader parser;
    
    /**
     * Top of the tree built during parsing; if it stays null, evaluateArgs returns null.
     */
    JsonTreeNode root;
    
    /**
     * Shared by all instances; maps each raw path expression to its normalized form, so each
     * distinct expression is converted only once.
     */
    private static Hashtable<String, String> pathCache = new Hashtable<String, String>();
    
    /*table element traversal*/
    String value = null;
    /**
     * Records whether the last scalar seen by characters was quoted or raw; endElement applies it
     * to the node it completes.
     */
    int valueType = JsonTreeNode.VALUE_RAW;
    /**
     * Node that parse events attach to. A member node becomes current while its value is read, and
     * endElement moves back to its parent.
     */
    JsonTreeNode current = null;
    
    @Override
    public String evaluateArgs(String[] params) throws ScriptException {
        
        
        // Fewer than two arguments is an error, while a null JSON argument simply gives null.
        if (params.length < 2) {
            throw ErrorFactory.create("JSON_EXTRACT", "You must set at least two parameters.", new Object[] {});
        }
        
        if (params[0] == null) {
            return null;
        }
        
        String retValue = null;
        String data = params[0];
        String expression = params[1];
        
        
        if (data == null) {
            return data;
        }
        
        // containsKey is checked again inside the lock so the same expression is not converted
        // twice.
        if (!pathCache.containsKey(expression)) {
            synchronized ("") {
                if (!pathCache.containsKey(expression)) {
                    
                    /*adjust the path for the expected format*/
                    String tmpPath = expression;
                    // Strips a leading "$", or the "x" of "x." so its dot becomes a separator, or
                    // "/json", and then one leading slash; for example "$.items[0].name" becomes
                    // ".items[0].name".
                    if (tmpPath.startsWith("$"))
                        tmpPath = expression.substring(1);
                    else if (tmpPath.startsWith("x."))
                        tmpPath = expression.substring(1);
                    else if (tmpPath.startsWith("/json"))
                        tmpPath = expression.substring(5);
                    if (tmpPath.startsWith("/"))
                        tmpPath = tmpPath.substring(1);
                    
                    StringBuilder sbPath = new StringBuilder();
                    sbPath.append("/");
                    
                    /*
                     * adjust the path to account for multiple notations
                     */
                    boolean parse = false;
                    StringBuilder sbName = new StringBuilder();
                    char lastChar = '/';
                    // Outside brackets, dots become single slashes. A '[' starts collecting into
                    // sbName, and at ']' the collected text becomes either an index suffix or a
                    // new segment. Tracing ".items[0].name": the leading dot adds nothing because
                    // the path already ends in '/', "items" is copied, "[0]" is appended as an
                    // index, and the next dot adds '/', giving "/items[0]/name".
                    for (int i = 0; i < tmpPath.length(); i++) {
                        if (tmpPath.charAt(i) == '.') {
                            if (parse) {
                                sbName.append(".");
                            } else if (sbPath.charAt(sbPath.length() - 1) != '/') {
                                sbPath.append("/");
                            }
                        } else if (tmpPath.charAt(i) == '[') {
                            parse = true; /*look for index values*/
                        } else if (parse && tmpPath.charAt(i) == '\'') {
                            /*quotes inside brackets are skipped*/
                        } else if (tmpPath.charAt(i) == ']') {
                            parse = false;
                            String idx = sbName.toString();
                            sbName.setLength(0);
                            // Quoted bracket content such as ['first.name'] always becomes a path
                            // segment, even when numeric, and dots inside it stay part of the
                            // name; lastChar sees the skipped closing quote.
                            if (lastChar == '\'') {
                                sbPath.append(sbPath.charAt(sbPath.length() - 1) == '/' ? "" : "/").append(idx);
                            } else if (Base64Codec.isNumeric(idx) || idx.startsWith("last()") || idx.startsWith("@") || idx.equals("*")) {
                                sbPath.append("[").append(idx).append("]");
                            } else {
                                sbPath.append(sbPath.charAt(sbPath.length() - 1) == '/' ? "" : "/").append(idx);
                            }
                        } else {
                            
                            if (parse)
                                sbName.append(tmpPath.charAt(i));
                            else
                                sbPath.append(tmpPath.charAt(i));
                        }
                        lastChar = tmpPath.charAt(i);
                    }
                    
                    if (sbPath.toString().equals("/")) {
                        sbPath.setLength(0);
                        sbPath.append("/*");
                    }
                    
                    pathCache.put(expression, sbPath.toString());
                }
            }
        }
        
        // Reset before parsing so a tree from an earlier call is never matched.
        root = null;
        current = null;
        parser = new JsonEventReader(this);
        parser.setValidate(false);
        parser.setOption("CacheContent=False");
        // startElement and endElement branch on "{", "[", "}" and "]" tags to shape arrays and
        // objects.
        parser.setOption("FireEventsOnBrackets=True");
        parser.parse(data);
        
        if (root == null)
            return null;
        
        String path = pathCache.get(expression);
        // The path is lowercased because startElement stores member names lowercased, so matching
        // ignores case.
        String[] pathElements = Base64Codec.split(path.toLowerCase(), true, "/");
        // An invalid index anywhere in the path gives a null result instead of an error.
        try {
            retValue = matchPath(this.root, pathElements, 0);
        } catch (ScriptException e) {
            retValue = null;
        }
        if (retValue == null) {
            return null;
        }
        return retValue;
        
    }
    
    /**
     * Matches pathElements[index] against the children of root and recurses with the next segment;
     * returns the rendered text of the match, or null when nothing matches.
     */
    private String matchPath(JsonTreeNode root, String[] pathElements, int index) throws ScriptException {
        String retValue = null;
        if (pathElements == null || pathElements.length == 0 || index > pathElements.length) {
            return null;
        }
        String curPath = pathElements[index];
        
        String idx = "";
        
        // A bracket suffix is split into idx, so "items[last()-1]" gives curPath "items" and idx
        // "last()-1". Only a minus may follow last(), and any malformed bracket raises
        // ScriptException.
        if (curPath.indexOf('[') >= 0) {
            try {
                idx = curPath.substring(curPath.indexOf('[') + 1, curPath.indexOf(']')).toLowerCase().trim();
                
                /*
                 * Do we have a last statement?
                 */
                if (idx.startsWith("last()")) {
                    /*strip spaces*/
                    idx = Base64Codec.replace(idx, " ", "");
                    if (idx.length() > 6 && idx.charAt(6) != '-') {
                        throw new ScriptException("JSON_EXTRACT", "Invalid index value specified.");
                    }
                }
                
                curPath = curPath.substring(0, curPath.indexOf('['));
                
            } catch (Exception ex) {
                throw new ScriptException("JSON_EXTRACT", "Invalid index value specified.");
            }
        }
        
        // At the first segment, a wildcard over a top-level array, or a bare index such as "[2]",
        // applies to root itself instead of to a child.
        if (index == 0 && (curPath.equals("*") && root.getType() == JsonTreeNode.ARRAY || curPath.length() == 0 && idx.length() > 0)) {
            JsonTreeNode targetRoot = root;
            /*check for index*/
            targetRoot = resolveIndex(targetRoot, idx);
            if (pathElements.length == 1) {
                /*return the text content or this root node*/
                return nodeText(targetRoot);
            }
            
            String match = matchPath(targetRoot, pathElements, index + 1);
            if (match != null) {
                if (retValue != null) {
                    retValue += match;
                } else {
                    retValue = match;
                }
            }
        } else {
            /*process the candidates*/
            boolean matchFound = false;
            // The loop stops at the first named match, but object elements of an array are each
            // searched with the same segment and their results joined with commas; for items
            // holding [{"a":1},{"a":2}], the path "items.a" yields "1,2".
            for (int i = 0; !matchFound && i < root.getChildren().size(); i++) {
                /*if the root is an array, move on the the elements in the array*/
                if (root.getType() == JsonTreeNode.ARRAY && root.getChildren().get(i).getType() == JsonTreeNode.OBJECT) {
                    String match = matchPath(root.getChildren().get(i), pathElements, index);
                    if (match != null) {
                        if (retValue != null && retValue.length() > 0) {
                            retValue += ",";
                        }
                        if (retValue != null) {
                            retValue += match;
                        } else {
                            retValue = match;
                        }
                    }
                    
                } else if (curPath.equals(root.getChildren().get(i).getName()) || curPath.equals("*")) {
                    /*we have a match*/
                    matchFound = true;
                    
                    JsonTreeNode targetRoot = root.getChildren().get(i);
                    /*check for index*/
                    targetRoot = resolveIndex(targetRoot, idx);
                    
                    // At the last segment the node is rendered; otherwise matching goes one level
                    // deeper.
                    if (index == pathElements.length - 1) {
                        /*return the text content or this root node*/
                        return nodeText(targetRoot);
                    }
                    
                    String match = matchPath(targetRoot, pathElements, index + 1);
                    if (match != null) {
                        if (retValue != null) {
                            retValue += match;
                        } else {
                            retValue = match;
                        }
                    }
                }
            }
        }
        return retValue;
    }
    
    /**
     * Returns root unchanged when there is no index or the index is "*". Otherwise it picks a
     * child by zero-based position, where last()-n counts back from the final child: with 5
     * children, last() is 4 and last()-1 is 3. A position out of range raises ScriptException.
     */
    private JsonTreeNode resolveIndex(JsonTreeNode root, String idx) throws ScriptException {
        JsonTreeNode retValue = root;
        int index = -1;
        if (!Base64Codec.isNullOrEmpty(idx) && !idx.equals("*")) {
            
            if (idx.startsWith("last()")) {
                index = retValue.getChildren().size() - 1;
                if (idx.length() > 6) {
                    try {
                        index -= Base64Codec.parseInt(idx.substring(7));
                    } catch (Exception ex) {
                        throw new ScriptException("JSON_EXTRACT", "Invalid index value specified.");
                    }
                }
            } else {
                try {
                    index = Base64Codec.parseInt(idx);
                } catch (Exception ex) {
                    throw new ScriptException("JSON_EXTRACT", "Invalid index value specified.");
                }
            }
            if (index >= 0 && index < retValue.getChildren().size()) {
                retValue = retValue.getChild(index);
            } else {
                throw new ScriptException("JSON_EXTRACT", "Invalid index value specified.");
            }
        }
        return retValue;
    }
    
    /**
     * A scalar gives its value, while objects and arrays whose first child is not a scalar are
     * serialized through write. Arrays whose first child is a scalar give their values joined with
     * commas, so [1,2,3] becomes "1,2,3". An empty array gives "", and any other node type gives
     * null.
     */
    private String nodeText(JsonTreeNode root) throws ScriptException {
        String retValue = null;
        if (root.getType() == JsonTreeNode.VALUE) {
            if (retValue == null)
                retValue = "";
            retValue += root.getValue();
        } else if (root.getType() == JsonTreeNode.OBJECT) {
            if (retValue == null)
                retValue = "";
            StringBuilder sbText = new StringBuilder();
            root.write("", sbText, false);
            retValue += sbText.toString();
        } else if (root.getType() == JsonTreeNode.ARRAY) {
            if (retValue == null)
                retValue = "";
            
            if (root.getChildren().size() > 0) {
                if (root.getChild(0).getType() == JsonTreeNode.VALUE) {
                    for (JsonTreeNode child : root.getChildren()) {
                        if (retValue.length() > 0) {
                            retValue += ",";
                        }
                        retValue += child.getValue();
                    }
                } else {
                    StringBuilder sbText = new StringBuilder();
                    root.write("", sbText, false);
                    retValue += sbText.toString();
                }
            }
        } else {
            return null;
        }
        return retValue;
    }
    
    /**
     * Removes surrounding double quotes and records whether they were present, then unescapes; the
     * stored value waits for the next endElement.
     */
    @Override
    public void characters(String value) {
        if (value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
            valueType = JsonTreeNode.VALUE_QUOTED;
            value = value.substring(1, value.length() - 1);
        } else {
            valueType = JsonTreeNode.VALUE_RAW;
        }
        this.value = Base64Codec.unescape(value);
    }
    
    /**
     * An empty tag adds the pending value as an unnamed scalar child of current. A closing brace
     * or bracket moves up only when the parent is an array. A member tag stores the pending value
     * and type on current before moving to its parent. ScriptExceptions are dropped so parsing
     * continues.
     */
    @Override
    public void endElement(String tag) {
        try {
            if (Base64Codec.isNullOrEmpty(tag)) {
                current.addChild(new JsonTreeNode(JsonTreeNode.VALUE, "", this.value, valueType));
            } else {
                if (tag.equals("}") || tag.equals("]")) {
                    if (current.getParent() != null && current.getParent().getType() == JsonTreeNode.ARRAY) {
                        current = current.getParent();
                    }
                } else if (!tag.equals("}") && !tag.equals("]")) {
                    current.setValueType(valueType);
                    current.setValue(value);
                    current = current.getParent();
                }
            }
        } catch (ScriptException e) {
        
        }
    }
    
    /**
     * The first event only creates the root object. An opening bracket on a non-array node turns
     * it into an array; a brace or nested bracket inside an array adds a new element and descends
     * into it, while a brace elsewhere marks current as an object. Any other tag adds a lowercased
     * member and descends into it.
     */
    @Override
    public void startElement(String tag) {
        try {
            if (current == null) {
                root = new JsonTreeNode(JsonTreeNode.OBJECT, "json", "");
                current = root;
                return;
            }
            
            if (tag.equals("[") && current.getType() != JsonTreeNode.ARRAY) {
                current.setType(JsonTreeNode.ARRAY);
                
            } else if (tag.equals("{") || tag.equals("[")) {
                if (current.getType() == JsonTreeNode.ARRAY) {
                    JsonTreeNode element = new JsonTreeNode(tag.equals("[") ? JsonTreeNode.ARRAY : JsonTreeNode.OBJECT);
                    element.setParent(current);
                    current.addChild(element);
                    current = element;
                } else {
                    current.setType(JsonTreeNode.OBJECT);
                }
            } else {
                JsonTreeNode member = new JsonTreeNode(JsonTreeNode.VALUE, tag.toLowerCase());
                member.setParent(current);
                current.addChild(member);
                current = member;
            }
        } catch (ScriptException e) {
        }
    }
    
    /**
     * The remaining reader callbacks play no part in building the tree and do nothing.
     */
    @Override
    public void depthChanged(int propertyDepth, String tag) {
    }
    
    @Override
    public void comment(String text) {
    }
    
    @Override
    public void ignorableWhitespace(String text) {
    }
    
    @Override
    public void startDocument() {
    }
    
    @Override
    public void endDocument() {
    }
    
}
