package WelvaLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ScriptActionsTest {
    static DeleteAction unset(String... attrs) throws Exception {
        ScriptElement el = new ScriptElement("rsb:unset", "script.rsb:3");
        for (int i = 0; i < attrs.length; i += 2) {
            el.attributes.add(new ScriptAttribute(attrs[i], attrs[i + 1]));
        }
        return new DeleteAction(el);
    }

    static ScriptContext context() {
        ScriptContext ctx = new ScriptContext(new ScriptItem("root"));
        ScriptItem in = ctx.getItem("input");
        in.setAttribute("x:name", "a");
        in.setAttribute("x:age", "3");
        ctx.getItem("cfg").setAttribute("target", "x:age");
        return ctx;
    }

    @Test
    void unsetRemovesAttributesAndItems() throws Exception {
        ScriptContext ctx = context();
        ScriptItem in = ctx.getItem("input");
        unset("attr", "input.x:name").execute(ctx);
        assertEquals(Map.of("x:age", "3"), in.getAttributes());
        in.setAttribute("x:name", "b");
        unset("item", "input", "attr", "[cfg.target]").execute(ctx);
        assertEquals(Map.of("x:name", "b"), in.getAttributes());
        ctx.currentItem = in;
        unset("attr", "x:[cfg.missing]name", "ns", "xmlns:x=urn:x").execute(ctx);
        assertTrue(in.getAttributes().isEmpty());
        assertEquals("urn:x", in.getNamespaces().get("x"));
        ctx.currentItem = null;
        unset("ns", "xmlns:y=urn:y").execute(ctx);
        assertNull(in.getNamespaces().get("y"));
        unset("item", "input").execute(ctx);
        assertNotSame(in, ctx.getItem("input"));
        assertTrue(ctx.errors.isEmpty() && ctx.actions.isEmpty());
    }

    @Test
    void unsetRefusals() throws Exception {
        ScriptException ex = assertThrows(ScriptSyntaxException.class, () -> unset("item", "x", "value", "1"));
        assertEquals("Unknown attribute \"value\".", ex.getMessage());
        ScriptContext ctx = context();
        ctx.getItem("_in").setAttribute("a", "1");
        DeleteAction del = unset("item", "_in");
        ex = assertThrows(ScriptSyntaxException.class, () -> del.execute(ctx));
        assertEquals("You cannot delete an item whose name start with _ :_in", ex.getMessage());
        assertEquals("script.rsb:3", ((ScriptSyntaxException) ex).getLocation());
        assertEquals("1", ctx.getItem("_in").getAttribute("a"));
        assertEquals(1, ctx.errors.size());
        assertTrue(ctx.actions.isEmpty());
        assertThrows(ScriptException.class, () -> unset("item", "input", "ns", "p=urn:x").execute(ctx));
        assertEquals(2, ctx.errors.size());
    }

    static class PairFormatter implements OutputFormatter {
        public String formatItem(ItemOutput out) {
            StringBuilder sb = new StringBuilder(out.isIncludeWrapper() ? out.getItem().getName() + ":" : "");
            out.getItem().getAttributes().forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
            return sb.toString();
        }

        public String formatEnd(ItemOutput out, Exception error) {
            return "end " + out.getItem().getName() + "\n";
        }
    }

    @Test
    void responseWriterWritesFormattedItems() throws Exception {
        ScriptContext ctx = new ScriptContext(new ScriptItem("root"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ctx.responseStream = bytes;
        ResponseWriter w = new ResponseWriter(new PairFormatter());
        ScriptItem item = ctx.getItem("row");
        item.setAttribute("name", "Zoë");
        w.writeItem(ctx, item);
        assertEquals("name=Zoë\n", bytes.toString("UTF-8"));
        w.writeItem(ctx, ctx.getItem("empty"));
        w.writeEnd(ctx);
        assertEquals("name=Zoë\nend root\n", bytes.toString("UTF-8"));
        ctx.responseStream = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        ScriptException ex = assertThrows(ScriptException.class, () -> w.writeItem(ctx, item));
        assertTrue(ex.getMessage().endsWith("disk full"), ex.getMessage());
    }

    static String xml(Element e) throws Exception {
        StringWriter s = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(e), new StreamResult(s));
        return s.toString().replaceAll(">\\s+<", "><");
    }

    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    @Test
    void entriesKeptInStepWithFeed() throws Exception {
        Element feed = parse("<feed>\n <title/>\n <entry id=\"1\"/>\n <entry id=\"2\"/>\n</feed>");
        DomNode node = new DomNode(feed);
        EntryVectorProxy entries = new EntryVectorProxy(node);
        for (int i = 1; i < 3; i++) {
            entries.addElement(new XmlElement(node.getChild(i)));
        }
        XmlElement e3 = new XmlElement(new DomNode(parse("<entry id=\"3\"/>")));
        entries.add(e3);
        entries.remove(0);
        assertEquals("<feed><title/><entry id=\"2\"/><entry id=\"3\"/></feed>", xml(feed));
        entries.add(0, new XmlElement(new DomNode(parse("<entry id=\"4\"/>"))));
        entries.set(2, new XmlElement(new DomNode(parse("<entry id=\"5\"/>"))));
        entries.remove(entries.get(1));
        assertEquals("<feed><title/><entry id=\"4\"/><entry id=\"5\"/></feed>", xml(feed));
        assertEquals(2, entries.size());
        entries.clear();
        assertEquals("<feed><title/></feed>", xml(feed));
        assertTrue(entries.isEmpty());
    }
}
