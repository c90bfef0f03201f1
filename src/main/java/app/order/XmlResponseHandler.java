/*
 * Sends the payload through FbsmartClient.sendAndWait in getValue, whatever the strategy, and
 * interprets a reply text in setValue, where the strategy picks how the reply is read. Strategies
 * 0 to 2 only test the text for a marker word, and 3, 4 and 6 parse the XML into CodePay,
 * CustomCardInfo and Co objects. Strategies 5 and 7 decode a Base64 GBK text, and any other value
 * shows the raw msg in an alert dialog. Results go to the owner's callback when one is set;
 * without a callback the reply is still parsed, and strategy 4 still updates DataStore.
 */
package app.order;

import android.app.AlertDialog;
import android.util.Base64;

import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.emenulib.vo.CustomCardInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.format.PriceFormatter;
import app.datastore.DataStore;
import android.util.Log;

// Completion handler for XML-based server responses; the strategy selects how a response is read
public final class XmlResponseHandler implements TextCallback {

    public final FbsmartClient owner;
    public final String payload;
    /**
     * Chooses the branch in setValue; getValue behaves the same for every value.
     */
    public final int strategy;

    public XmlResponseHandler(FbsmartClient client, String reqString, int strategy) {
        this.strategy = strategy;
        this.owner = client;
        this.payload = reqString;
    }

    @Override
    public final String getValue() {
        switch (strategy) {
            case 0:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 1:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 2:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 3:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 4:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 5:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 6:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            case 7:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
            default:
                return FbsmartClient.sendAndWait(this.owner, this.payload);
        }
    }

    @Override
    public final void setValue(String respXml) {
        switch (strategy) {

            // Success when the reply contains deskid anywhere in its text, not only as an element
            // name; the callback argument is an empty string either way.
            case 0:
                FbsmartClient client = this.owner;

                if (client.callback != null) {
                    if (respXml.contains("deskid")) {
                        client.callback.onSuccess2("");
                    } else {
                        client.callback.onFailure2("");
                    }
                }
                
                return;

            case 1:
                client = this.owner;

                if (client.callback != null) {
                    if (respXml.contains("deskid")) {
                        client.callback.onSuccess2("");
                    } else {
                        client.callback.onFailure2("");
                    }
                }

                return;

            // Same plain text test as the deskid cases, but on the word waiter.
            case 2:
                client = this.owner;

                if (client.callback != null) {
                    if (respXml.contains("waiter")) {
                        client.callback.onSuccess2("");
                    } else {
                        client.callback.onFailure2("");
                    }
                }

                return;

            // Payment code reply: print and msg are optional and stay empty when missing or
            // unreadable, while status, paymode, buyer and oid go straight into CodePay.
            case 3:
                client = this.owner;
                String msgStr = "";

                final DocumentBuilderFactory dbf_simple1 = DocumentBuilderFactory.newInstance();

                try {
                    DocumentBuilder db = dbf_simple1.newDocumentBuilder();
                    // The reply is parsed from its UTF-8 bytes, so it must be well-formed XML; any
                    // parse error goes to the outer catch.
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(respXml.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element element = doc.getDocumentElement();
                    String printStr = "";

                    try {
                        printStr = FbsmartClient.getChildText(client, element, "print");
                        // print and msg carry Base64 of GBK-encoded bytes, hence the decode
                        // followed by new String with GBK.
                        byte[] ss = Base64.decode(printStr, Base64.DEFAULT);
                        printStr = new String(ss, "GBK");
                    } catch (Exception e1) {
                    }

                    try {
                        msgStr = FbsmartClient.getChildText(client, element, "msg");
                        byte[] ss = Base64.decode(msgStr, Base64.DEFAULT);
                        msgStr = new String(ss, "GBK");
                    } catch (Exception e1) {
                    }

                    // CodePay takes status, paymode, buyer and oid, then the decoded msg and
                    // print, in that order.
                    CodePay ext = new CodePay(
                            FbsmartClient.getChildText(client, element, "status"),
                            FbsmartClient.getChildText(client, element, "paymode"),
                            FbsmartClient.getChildText(client, element, "buyer"),
                            FbsmartClient.getChildText(client, element, "oid"),
                            msgStr,
                            printStr
                    );

                    if (client.callback != null)
                        client.callback.onSuccess2(ext);
                } catch (Exception e) {
                    // An exception from parsing or from the CodePay lookups is reported with its
                    // message, which may be null.
                    if (client.callback != null)
                        client.callback.onFailure2(e.getMessage());
                }

                return;

            // Card lookup reply: cust, aid and id are required, and any failure there reports the
            // exception message. The remaining card and jies values are optional and are skipped
            // without notice when missing or not numeric.
            case 4:
                client = this.owner;
                CustomCardInfo cardFrCode = new CustomCardInfo();
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();

                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(
                            respXml.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();
                    e.getElementsByTagName("card");
                    NodeList stateStrList = e.getElementsByTagName("stat");
                    NodeList desknoStrList = e.getElementsByTagName("deskid");

                    cardFrCode.setCustomerName(FbsmartClient.getChildAttr(client, e, "card", "cust"));
                    cardFrCode.setAid(FbsmartClient.getChildAttr(client, e, "card", "aid"));
                    cardFrCode.setCardid(FbsmartClient.getChildAttr(client, e, "card", "id"));

                    try {
                        cardFrCode.setCardMoney(Float.parseFloat(FbsmartClient.getChildAttr(client, e, "card", "jine")));
                    } catch (Exception ee) {
                    }

                    try {
                        cardFrCode.setType(FbsmartClient.getChildAttr(client, e, "card", "type"));
                    } catch (Exception ee) {
                    }

                    try {
                        cardFrCode.setBonus(PriceFormatter.parseBonus(FbsmartClient.getChildAttr(client, e, "card", "bonus")));
                    } catch (Exception ee) {
                    }

                    try {
                        cardFrCode.setNewcard(FbsmartClient.getChildAttr(client, e, "card", "newcard"));
                    } catch (Exception ee) {
                    }

                    try {
                        // The member card amount is stored on the card and copied as text to the
                        // current desk only when it is above zero; for example, jine 0 leaves the
                        // desk untouched, while 12.5 sets it to the string 12.5.
                        float huiyuankaJine = Float.parseFloat(FbsmartClient.getChildAttr(client, e, "jies", "jine"));
                        cardFrCode.setHuiyuankaJine(huiyuankaJine);
                        if (Float.parseFloat(FbsmartClient.getChildAttr(client, e, "jies", "jine")) > 0) {
                            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setPayForString(FbsmartClient.getChildAttr(client, e, "jies", "jine"));
                        }
                    } catch (Exception ee) {

                    }

                    // The card replaces DataStore's current card before state and deskid are read,
                    // so a failure at deskid still leaves the card stored while the callback gets
                    // onFailure2.
                    DataStore.getInstance().currentCard = cardFrCode;

                    try {
                        // Only the first stat element and the first deskid element found anywhere
                        // under the root are used.
                        cardFrCode.setState(FbsmartClient.getNodeText(client, stateStrList.item(0)));
                    } catch (Exception ee) {
                    }

                    cardFrCode.setDeskid(FbsmartClient.getNodeText(client, desknoStrList.item(0)));
                } catch (Exception e) {
                    if (client.callback != null)
                        client.callback.onFailure2(e.getMessage());
                    return;
                }

                // Success is reported outside the try, so an exception thrown by the callback is
                // not turned into a failure report.
                if (client.callback != null)
                    client.callback.onSuccess2(cardFrCode);

                return;

            // Print text reply: msg is decoded first although only print is passed on, so a
            // failure at msg stops the branch before print is read. Success carries the decoded
            // print text, and an empty or unreadable print leads to onFailure2.
            case 5:
                client = this.owner;
                String ycPrintStr = "";

                DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
                try {
                    // Only the listed checked exceptions are caught; an unchecked one, such as
                    // Base64.decode rejecting malformed input, leaves setValue before any callback
                    // runs.
                    DocumentBuilder db = dbf2.newDocumentBuilder();
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(respXml.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();
                    String msg = FbsmartClient.getChildText(client, e, "msg");
                    byte[] ss = Base64.decode(msg, Base64.DEFAULT);
                    msg = new String(ss, "GBK");

                    try {
                        String s = FbsmartClient.getChildText(client, e, "print");
                        byte[] ss2 = Base64.decode(s, Base64.DEFAULT);
                        ycPrintStr = new String(ss2, "GBK");
                    } catch (Exception e2) {
                        ycPrintStr = "";
                    }

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    ycPrintStr = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ycPrintStr = "";
                } catch (IOException e) {
                    e.printStackTrace();
                    ycPrintStr = "";
                } catch (SAXException e) {
                    e.printStackTrace();
                    ycPrintStr = "";
                }

                if (client.callback != null) {
                    if (!ycPrintStr.equals(""))
                        client.callback.onSuccess2(ycPrintStr);
                    else {
                        client.callback.onFailure2("");
                    }
                }

                return;

            // Coupon reply: name, no, vdate, cash, time and store come from the coupon element's
            // attributes, and code is always 0. cash must parse as a float or the whole reply is
            // reported as a failure, while requireamt is optional.
            case 6:
                client = this.owner;
                String code = "0";

                DocumentBuilderFactory dbf3 = DocumentBuilderFactory
                        .newInstance();

                try {
                    DocumentBuilder db = dbf3.newDocumentBuilder();
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(
                            respXml.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();
                    Co co = new Co(FbsmartClient.getChildAttr(client, e, "coupon", "name"), FbsmartClient.getChildAttr(client, e, "coupon", "no"),
                            FbsmartClient.getChildAttr(client, e, "coupon", "vdate"), Float.parseFloat(FbsmartClient.getChildAttr(client, e, "coupon", "cash")),
                            FbsmartClient.getChildAttr(client, e, "coupon", "time"), FbsmartClient.getChildAttr(client, e, "coupon", "store"), code);

                    try {
                        co.setRequireamt(Float.parseFloat(FbsmartClient.getChildAttr(client, e, "coupon", "requireamt")));
                    } catch (Exception e2) {
                    }

                    DataStore.getInstance();
                    if (client.callback != null) {
                        client.callback.onSuccess2(co);
                    }
                } catch (Exception e) {
                    if (client.callback != null) {
                        client.callback.onFailure2("");
                    }
                }

                return;

            // Preset print reply: the decoded msg text itself is the result, so an empty msg
            // counts as a failure just like a parse error.
            case 7:
                client = this.owner;
                String presetScPrintStr = "";

                DocumentBuilderFactory dbf4 = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder db = dbf4.newDocumentBuilder();
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(respXml.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();
                    String msg = FbsmartClient.getChildText(client, e, "msg");
                    byte[] ss = Base64.decode(msg, Base64.DEFAULT);
                    presetScPrintStr = new String(ss, "GBK");

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    presetScPrintStr = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    presetScPrintStr = "";
                } catch (IOException e) {
                    e.printStackTrace();
                    presetScPrintStr = "";
                } catch (SAXException e) {
                    e.printStackTrace();
                    presetScPrintStr = "";
                }

                if (client.callback != null) {
                    if (!presetScPrintStr.equals(""))
                        client.callback.onSuccess2(presetScPrintStr);
                    else {
                        client.callback.onFailure2("");
                    }
                }

                return;

            // Any other strategy: msg is shown as it is, without Base64 or GBK decoding, in a
            // dialog whose single button dismisses it. On any error the dialog still appears, with
            // an empty message.
            default:
                client = this.owner;
                String msg = "";

                DocumentBuilderFactory dbf_simple = DocumentBuilderFactory.newInstance();

                try {
                    DocumentBuilder db = dbf_simple.newDocumentBuilder();
                    // Uses the platform default charset here, while the other branches encode the
                    // reply as UTF-8 before parsing.
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(respXml.getBytes());
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();

                    msg = FbsmartClient.getChildText(client, e, "msg");

                } catch (Exception e) {
                    Log.e("client", e.toString());
                    msg = "";
                }

                // This branch never uses the callback, and client.context must be able to host an
                // AlertDialog.
                new AlertDialog.Builder(client.context).setTitle("提示")
                        .setMessage(msg).setPositiveButton("确定", new DialogButtonListener(0)).show();

                return;

        }
    }
}
