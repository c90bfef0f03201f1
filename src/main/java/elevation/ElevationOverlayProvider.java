/*
 * Blends an elevation overlay into surface colours, using Material theme attributes read once in
 * the constructor. compositeOverlay changes a colour only when overlays are enabled and the
 * colour's opaque form equals colorSurface; any other colour is returned unchanged.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public final class ElevationOverlayProvider {
    public final int colorSurface;
    public final float displayDensity;
    public final int elevationOverlayAccentColor;
    public final int elevationOverlayColor;
    public final boolean elevationOverlayEnabled;
    /**
     * Math.round gives 5, the alpha out of 255 applied to the accent tint.
     */
    public static final int overlayAlpha = (int) Math.round(5.1000000000000005d);

    public ElevationOverlayProvider(Context context) {
        this.elevationOverlayEnabled = com.google.android.material.resources.MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.elevationOverlayAccentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(int i, float f) {
        float f2;
        if (this.elevationOverlayEnabled && ColorUtils.setAlphaComponent(i, 255) == this.colorSurface) {
            float f3 = this.displayDensity;
            // A non-positive density or elevation gives a fraction of 0. For example, with density
            // 2 and elevation 8 px, log1p(4) ≈ 1.609, so the fraction is (1.609 × 4.5 + 2) / 100 ≈
            // 0.092.
            if (f3 <= 0.0f || f <= 0.0f) {
                f2 = 0.0f;
            } else {
                // Overlay strength grows logarithmically with the elevation in dp
                f2 = Math.min(((((float) Math.log1p(f / f3)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
            }
            // The original alpha is saved because blending works on the opaque colour, and it is
            // restored on the result.
            int alpha = Color.alpha(i);
            int o = MaterialColors.layer(ColorUtils.setAlphaComponent(i, 255), this.elevationOverlayColor, f2);
            // The accent is layered on only when some overlay was applied and an accent colour is
            // set.
            if (f2 > 0.0f && this.elevationOverlayAccentColor != 0) {
                o = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.elevationOverlayAccentColor, overlayAlpha), o);
            }
            return ColorUtils.setAlphaComponent(o, alpha);
        }
        return i;
    }
}
