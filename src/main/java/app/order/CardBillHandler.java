/*
 * Sends a card request through FbsmartClient.sendAndWait and turns a reply text into a result for
 * the owner's callback. With strategy 0 the reply counts as a successful consumption when it
 * contains xiaofmxid, and the amount string is reported. Any other strategy parses the reply as
 * XML, records the bill id on the current desk and fills a CustomCardInfo with the decoded
 * message, the print text and the card attributes. When the owner has no callback the reply is
 * still processed but nothing is reported.
 */
package app.order;

import android.util.Base64;

import com.jaltavio.emenulib.vo.CustomCardInfo;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import app.format.PriceFormatter;
import app.datastore.DataStore;
import android.util.Log;

// Completion handler for card consumption responses
public final class CardBillHandler implements TextCallback {

    public final FbsmartClient owner;
    public final String amount;
    public final String payload;
    public final int strategy;

    public CardBillHandler(int strategy, FbsmartClient client, String reqString, String price) {
        this.strategy = strategy;
        this.owner = client;
        this.payload = reqString;
        // Kept as text: strategy 0 passes it back unchanged, and the other strategies convert it
        // with PriceFormatter.toFloat for the debit.
        this.amount = price;
    }

    @Override
    public final String getValue() {
        switch (strategy) {
            case 0:
                return FbsmartClient.sendAndWait(owner, this.payload);
            default:
                return FbsmartClient.sendAndWait(owner, this.payload);
        }
    }

    @Override
    public final void setValue(String s) {
        switch (strategy) {
            case 0:
                FbsmartClient client = this.owner;

                if (client.callback != null) {
                    if (s.contains("xiaofmxid")) {
                        client.callback.onSuccess2(amount);
                    } else {
                        client.callback.onFailure2("");
                    }
                }

                return;

            default:
                client = this.owner;
                // Reuses the current card so that attributes absent from this reply keep their
                // earlier values; a freshly created card is only handed to the callback and is not
                // stored in DataStore here.
                CustomCardInfo ext = DataStore.getInstance().currentCard;

                if (ext == null) {
                    ext = new CustomCardInfo();
                }

                // Set before parsing, so a stored current card keeps the debit even when the reply
                // then fails to parse.
                ext.setDebitMoney(PriceFormatter.toFloat(amount));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    ByteArrayInputStream baInputstream = new ByteArrayInputStream(s.getBytes("UTF-8"));
                    InputSource inputSource = new InputSource(baInputstream);
                    Document doc = db.parse(inputSource);
                    Element e = doc.getDocumentElement();
                    // The desk bill id and msg are required: a failure in these steps skips every
                    // later field and ends in onFailure2.
                    DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setmConsumeId(FbsmartClient.getChildAttr(client, e, "desk", "bill"));
                    String msgStr = FbsmartClient.getChildText(client, e, "msg");
                    byte[] ss = Base64.decode(msgStr, Base64.DEFAULT);
                    // msg carries Base64 of GBK bytes, so it is decoded and then read as GBK.
                    msgStr = new String(ss, "GBK");
                    ext.setMsg(msgStr);

                    // Each optional field sits in its own try, so a missing or unreadable element
                    // leaves that field as it was instead of failing the whole reply.
                    try {
                        String printStr = FbsmartClient.getChildText(client, e, "print");
                        byte[] ss1 = Base64.decode(printStr, Base64.DEFAULT);
                        printStr = new String(ss1, "GBK");
                        ext.setPrintstr(printStr);
                    } catch (Exception ee) {
                    }

                    try {
                        ext.setCustomerName(FbsmartClient.getChildAttr(client, e, "card", "cust"));
                    } catch (Exception ee) {

                    }
                    try {
                        ext.setAid(FbsmartClient.getChildAttr(client, e, "card", "aid"));
                    } catch (Exception ee) {
                    }
                    try {
                        ext.setCardid(FbsmartClient.getChildAttr(client, e, "card", "id"));
                    } catch (Exception ee) {
                    }
                    try {
                        ext.setCardMoney(Float.parseFloat(FbsmartClient.getChildAttr(client, e, "card", "jine")));
                    } catch (Exception ee) {

                    }
                    try {
                        ext.setType(FbsmartClient.getChildAttr(client, e, "card", "type"));
                    } catch (Exception ee) {
                    }
                    try {
                        ext.setBonus(PriceFormatter.parseBonus(FbsmartClient.getChildAttr(client, e, "card", "bonus")));
                    } catch (Exception ee) {
                        // Unlike the other optional fields, an unreadable bonus is reset to 0.
                        ext.setBonus(0);
                    }
                    if (client.callback != null)
                        client.callback.onSuccess2(ext);

                    return;
                } catch (Exception e) {
                    Log.e("client", e.toString());
                }
                if (client.callback != null) {
                    client.callback.onFailure2("");
                }

                return;

        }
    }

}
