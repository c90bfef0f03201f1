package dialog;

/**
 * Told when a flavour selection has been saved.
 */
public interface DialogCallback {
    void onSelected();
}
