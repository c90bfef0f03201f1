package app.checkout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.OrderedDishesCallback3;

import com.jaltavio.emenulib.R;

/**
 * Dialog fragment that keeps a reference to its host activity and shows over a transparent window
 * background.
 */
public class FullScreenDialog extends DialogFragment {

    public String title = "";
    public FragmentActivity activity;
    public OrderedDishesCallback3 presenter;

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host context is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        // Set dialog style
        int dialogTheme = R.style.dialog_theme;
        setStyle(STYLE_NORMAL, dialogTheme);
    }

    @Override
    public final void onStart() {
        // Get window and set flags for immersive mode
        Window window = getDialog().getWindow();
        // Flag 8 is set just before super.onStart() and cleared at the end of this method, so it holds
        // only while the dialog is being shown. Keep the set and the clear paired.
        window.setFlags(8, 8);
        
        super.onStart();
        
        Window window2 = getDialog().getWindow();
        // Set transparent background
        ColorDrawable colorDrawable = new ColorDrawable(0);
        window2.setBackgroundDrawable(colorDrawable);
        
        // Set system UI visibility for fullscreen experience
        View decorView = window2.getDecorView();
        int flags = 5894; // Flags for immersive mode
        decorView.setSystemUiVisibility(flags);
        
        // Clear flags
        getDialog().getWindow().clearFlags(8);
    }
}
