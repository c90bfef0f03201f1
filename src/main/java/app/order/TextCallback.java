/*
 * Exposes one string value to get and set; LoadingDialog.show takes one.
 */
package app.order;

public interface TextCallback {
    String getValue();
    void setValue(String value);
}
