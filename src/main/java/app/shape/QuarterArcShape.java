/*
 * Draws a corner as an arc step followed by a straight line scaled by both start and
 * interpolation.
 */
package app.shape;

import app.common.CornerShape;

public final class QuarterArcShape extends CornerShape {
    @Override
    public final void drawCorner(ShapePath shapePath, float interpolation, float start) {
        shapePath.arcTo(0.0f, start * interpolation, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double d = interpolation;
        double d2 = start;
        double sin2 = Math.sin(Math.toRadians(0.0f));
        // sin 90° is 1 and sin 0° is 0, so the line ends at (start·interpolation, 0).
        shapePath.lineTo((float) (sin * d2 * d), (float) (sin2 * d2 * d));
    }
}
