package dialog;

/**
 * Gives back or gives away the dish chosen in a dialog.
 */
public interface RefundAction {
    void refundDish();
}
