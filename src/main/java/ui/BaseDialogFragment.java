package ui;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the full-screen list dialogs.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Shows the dialog with the given theme and the normal frame. */
    public final void setDialogStyle(int theme) {
        setStyle(STYLE_NORMAL, theme);
    }
}
