package app.order;

/** Gives the value of a bill template field, for the given row of a repeated block. */
public interface NoticeCallback {
    String GetValue(String key, String format, int row);
}
