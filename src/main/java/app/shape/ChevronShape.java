/*
 * Draws a triangular point rising above an edge at parentWidth, with the stored size setting both
 * its height and its half-width.
 */
package app.shape;

public final class ChevronShape extends MultiPurposeHandler {
    public final float size;
    public  ChevronShape(float size) {
        super(0, false);
        this.size = size - 0.001f;
    }

    // Point rising above the edge at the given position.
    @Override
    public final void drawBase(float width, float parentWidth, float height, com.google.android.material.shape.ShapePath shapePath) {
        float d = size;
        float sqrt2 = (float) ((Math.sqrt(2.0) * d) /2.0);
        // offset = sqrt(d² − d²/2), which equals sqrt2, about 0.707·d. For d = 10 the apex sits at
        // y = −4.14 and both feet sit at y = 2.93.
        float offset = (float)Math.sqrt(Math.pow(d, 2.0) - Math.pow(sqrt2, 2.0));
        shapePath.reset(parentWidth - sqrt2, (float) (-(d*Math.sqrt(2.0)- d))+offset, 270,  0);
        shapePath.lineTo(parentWidth, (float) -(d*Math.sqrt(2.0) - d));
        shapePath.lineTo(parentWidth + sqrt2,  (float) (-(d*Math.sqrt(2.0) - d))+offset);
    }
}
