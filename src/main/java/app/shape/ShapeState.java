/*
 * Holds the drawing settings that ShapeDrawable instances share: tints, tint mode, scale,
 * translation, alpha, stroke settings, paint style, bounds and elevation overlay. newDrawable
 * hands this same object to each new drawable. The copy constructor gives a separate state that
 * can change without touching its source.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import elevation.ElevationOverlayProvider;

public final class ShapeState extends Drawable.ConstantState {
   public ShapeModel owner;
   public float elevation;
   public ColorStateList tintList = null;
   public ColorStateList fillTintList = null;
   public ColorStateList strokeTintList = null;
   public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
   public Rect bounds = null;
   /**
    * Scale 1 and translation 0 leave the shape untransformed by default.
    */
   public float scaleX = 1.0f;
   public float scaleY = 1.0f;
   public int alpha = 255;
   public float translateX = 0.0f;
   public float translateY = 0.0f;
   public int lineWidth = 0;
   public int lineCap = 0;
   public int lineJoin = 0;
   public int fillRule = 0;
   public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;
   public ElevationOverlayProvider overlayProvider;

  public ShapeState(ShapeModel model) {
    this.owner = model;
    this.overlayProvider = null;
  }

  public ShapeState(ShapeState shapeState) {
    this.owner = shapeState.owner;
    this.overlayProvider = shapeState.overlayProvider;
    this.elevation = shapeState.elevation;
    ColorStateList colorStateList = shapeState.tintList;
    this.tintList =colorStateList;
    this.fillTintList = shapeState.fillTintList;
    this.tintMode = shapeState.tintMode;
    this.strokeTintList = shapeState.strokeTintList;
    this.alpha = shapeState.alpha;
    this.scaleX = shapeState.scaleX;
    this.lineJoin = shapeState.lineJoin;
    this.lineWidth = shapeState.lineWidth;
    this.scaleY = shapeState.scaleY;
    this.translateX =  shapeState.translateX;
    this.translateY = shapeState.translateY;
    this.lineCap = shapeState.lineCap;
    this.fillRule = shapeState.fillRule;
    this.paintStyle = shapeState.paintStyle;
    // Bounds get their own Rect, so editing one state's bounds leaves the other's alone, and null
    // bounds stay null. The other object fields are shared by reference.
    if (shapeState.bounds != null) {
      this.bounds = new Rect(shapeState.bounds);
    }
  }


  @Override
   public final Drawable newDrawable() {
    ShapeDrawable shape = new ShapeDrawable(this);
    shape.mutated = true;
    return shape;
  }

  @Override
  public final int getChangingConfigurations() {
    // Reports no configuration changes that this state depends on.
    return 0;
  }
}
