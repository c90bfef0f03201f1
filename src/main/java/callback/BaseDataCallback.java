package callback;

/**
 * Told which page the dish pager has settled on.
 */
public interface BaseDataCallback {
    void temp(int page);
}
