/*
 * Builds a custom toast from an inflated layout with three styled parts. The frame background is
 * tinted with tintColor. The required icon is tinted with the text colour. The message uses a
 * condensed sans-serif typeface at 16sp. The flags are constants, so icon tinting always runs and
 * the branch that cancels the previous toast never does.
 */
package app.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import es.dmoral.toasty.R;

public abstract class ToastHelper {
    public static final Typeface typeface;
    public static final int textSize = 16;
    public static final boolean tintIcon = true;
    public static final boolean allowMultipleToasts = true;
    /**
     * Written only in the single-toast branch, so with the current flags it stays null.
     */
    public static Toast lastToast = null;

    static {
        typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Toast makeToast(Context context, String message, Drawable icon, int tintColor, int textColor) {
        // Created with empty text; the custom layout set as its view further down is what the user
        // sees, for the short duration.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout, null);
        ImageView toastIcon = (ImageView) layout.findViewById(R.id.toast_icon);
        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        // The frame must be a nine-patch or the cast throws. SRC_IN keeps the frame's shape and
        // alpha but replaces its colours with tintColor.
        Drawable frame = (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.toast_frame);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        frame.setColorFilter(tintColor, mode);
        layout.setBackground(frame);
        // The frame is already applied at this point, but a null icon still aborts with
        // IllegalArgumentException and no toast is returned.
        if (icon == null) {
            throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
        }
        if (tintIcon) {
            // Calls setColorFilter on the icon passed in, recolouring it to the text colour.
            icon.setColorFilter(textColor, mode);
        }
        toastIcon.setBackground(icon);
        toastText.setText(message);
        toastText.setTextColor(textColor);
        toastText.setTypeface(typeface);
        // Scaled pixels, so the size follows the user's font scale setting.
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        toast.setView(layout);
        // Only one toast at a time: cancel the previous one
        if (!allowMultipleToasts) {
            Toast previous = lastToast;
            if (previous != null) {
                previous.cancel();
            }
            lastToast = toast;
        }
        return toast;
    }
}
