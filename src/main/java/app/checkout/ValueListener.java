package app.checkout;

/**
 * Receives a result as a key and value pair of strings.
 */
public interface ValueListener {
    /**
     * Invoked when a result is available.
     */
    void onResult(String key, String value);
}
