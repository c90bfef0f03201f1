/*
 * Fetches an XML document over HTTP and parses it with SAX inside the constructor, so the fields
 * are filled when construction returns. startElement records the current element's local name, and
 * characters stores text only for five known names. endElement clears the name so text between
 * elements matches nothing. Any failure is swallowed, leaving unset fields at null or false.
 */
package app.handler;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Downloads the upgrade XML from the given URL and keeps the values of its upgrade elements.
 */
public final class UpgradeXmlHandler extends DefaultHandler {

    public String appVersion;
    public boolean forceUpgrade;
    public boolean noticeUpgrade;
    public String newApkUrl;
    public String upgradeDesc;
    public String currentTag;

    public UpgradeXmlHandler(String url) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // startElement reads localName, which a parser fills only when it is namespace aware.
        factory.setNamespaceAware(true);
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            // The stream and connection are closed in finally even when parsing throws. A failure
            // while connecting skips that block and reaches the empty catch.
            InputStream is = conn.getInputStream();
            try {
                reader.setContentHandler(this);
                // External entities are never loaded
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                InputSource source = new InputSource(is);
                reader.parse(source);
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void characters(char[] chars, int start, int length) {
        String text = new String(chars, start, length);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // SAX may split one element's text into several calls. Text arriving before any
        // startElement has a null currentTag, so equals throws and the constructor's catch ends
        // parsing.
        if (currentTag.equals("app-version")) {
            // Version and the two flags keep only the last chunk, while the URL and description
            // append chunks, so "ab" then "cd" become "abcd".
            appVersion = text;
        } else if (currentTag.equals("force-upgrade")) {
            forceUpgrade = Boolean.parseBoolean(text);
        } else if (currentTag.equals("notice-upgrade")) {
            noticeUpgrade = Boolean.parseBoolean(text);
        } else if (currentTag.equals("new-apk-url")) {
            newApkUrl = newApkUrl == null ? text : newApkUrl + text;
        } else if (currentTag.equals("upgrade-desc")) {
            upgradeDesc = upgradeDesc == null ? text : upgradeDesc + text;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Without this reset, whitespace after a closing tag would be stored under the element
        // just closed.
        currentTag = "";
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        currentTag = localName;
    }
}
