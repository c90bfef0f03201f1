package androidx.appcompat.widget;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Two jobs under one name.
 * Case 1 is the DLB (哆啦宝) code-pay client of the checkout: built from its merchant file, c()
 * sends a pay code, and h takes the pay type once the payment is confirmed. The DLB service is an
 * outside payment provider that is not rebuilt here, so c() reports it as unavailable and h stays
 * null.
 * Case 2 turns a server reply into JSON: new k4_2(xml, 2) holds the text, and new k4_2(that)
 * parses it into h, a JSONObject in which an element becomes a key, its attributes and child
 * elements keys of its object, a repeated child a JSONArray, and an element without either its
 * text (an empty element gives "").
 */
public final class k4_2 {
    public final int kind;
    public final String text;
    public Object h;

    public k4_2(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    public k4_2(k4_2 source) throws Exception {
        this.kind = 2;
        this.text = source.text;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
        JSONObject json = new JSONObject();
        json.put(root.getTagName(), toValue(root));
        this.h = json;
    }

    /**
     * Sends the pay code of order orderNo for amount to DLB.
     */
    public final void c(String orderNo, String amount, String authCode) throws Exception {
        throw new Exception("哆啦宝支付不可用");
    }

    private static Object toValue(Element element) throws Exception {
        NamedNodeMap attributes = element.getAttributes();
        NodeList children = element.getChildNodes();
        JSONObject json = new JSONObject();
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            json.accumulate(attribute.getNodeName(), attribute.getNodeValue());
        }
        boolean hasChildren = false;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                hasChildren = true;
                json.accumulate(child.getNodeName(), toValue((Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                content.append(child.getNodeValue());
            }
        }
        String text = content.toString().trim();
        if (attributes.getLength() == 0 && !hasChildren) {
            return text;
        }
        if (!text.equals("")) {
            json.accumulate("content", text);
        }
        return json;
    }
}
