package app.model;

/**
 * One tile of the extra-functions grid: its icon, its fixed function id and its label.
 */
public final class FunctionItem {
    public final int iconRes;
    public final int id;
    public final String title;

    public FunctionItem(int iconRes, int id, String title) {
        this.iconRes = iconRes;
        this.id = id;
        this.title = title;
    }
}
