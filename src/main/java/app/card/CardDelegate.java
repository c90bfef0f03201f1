/*
 * Runs a card background and also stands in for several unrelated callback interfaces. initialize
 * builds a RoundRectDrawable, stores it in the dispatcher's primary slot and installs it on the
 * CardView held in secondary. Every other dispatcher method except onPrepare reads primary back as
 * that drawable, so initialize must run first. The setters change the drawable and mostly end in
 * updatePadding, which recomputes minimum sizes and content insets. Other roles include an Rx
 * error consumer, a SHA-256 digest factory, a window insets listener and several no-op hooks, and
 * the int type field changes only toString.
 */
package app.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.g2_2;
import androidx.core.view.h1_2;
import androidx.core.view.q0_2;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.l_2;

import app.cache.DigestHolder;
import app.cardview.CardViewImpl;
import app.cardview.RoundRectDrawable;
import io.reactivex.functions.Action;
import app.functions.Callback;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import app.options.CacheKeyUpdater;
import app.payment.TaskDispatcher;
import app.pool.ObjectFactory;
import app.solver.LinearSystem;
import app.widgets.ConstraintAnchor;
import app.widgets.ConstraintWidget;

import com.google.android.material.internal.m0_2;
import com.google.android.material.internal.n0_2;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.sentry.hints.h_2;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.WeakHashMap;

public class CardDelegate implements CardViewImpl, Action, Predicate, Callback, Consumer, CacheKeyUpdater, l_2, m0_2, ObjectFactory {
  public static CardDelegate sharedInstance;
  
  public int type;
  
  /**
   * The byte argument is ignored; it only gives this overload a signature distinct from
   * CardDelegate(int).
   */
  public CardDelegate(int type, byte marker) {
    this.type = type;
  }
  
  private final void ignore(Object value) {}
  
  /**
   * As a Predicate this rejects every value.
   */
  @Override
  public boolean isValid(Object value) {
    return false;
  }
  
  @Override
  public void accept(Object value) {
    // The value must be a Throwable or this cast throws ClassCastException; the error is wrapped
    // and routed to the global RxJavaPlugins handler.
    Throwable throwable = (Throwable)value;
    io.reactivex.plugins.RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
  }
  
  @Override
  public ColorStateList getBackgroundColor(TaskDispatcher taskDispatcher) {
    return ((RoundRectDrawable)taskDispatcher.primary).background;
  }
  
  @Override
  public void setRadius(TaskDispatcher taskDispatcher, float radius) {
    RoundRectDrawable d = (RoundRectDrawable)taskDispatcher.primary;
    // The range is checked before rounding, so any negative value is rejected, even -0.2.
    if (radius < 0.0F)
      throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
    // Rounds to the nearest whole pixel, e.g. 3.4 becomes 3.0 and 3.5 becomes 4.0; the drawable is
    // only marked dirty and redrawn when the rounded value changes, but padding is recomputed
    // either way.
    radius = (int)(radius + 0.5F);
    if (d.cornerRadius != radius) {
      d.cornerRadius = radius;
      d.dirty = true;
      d.invalidateSelf();
    } 
    updatePadding(taskDispatcher);
  }
  
  @Override
  public float getMaxRadius(TaskDispatcher taskDispatcher) {
    return ((RoundRectDrawable)taskDispatcher.primary).rawMaxShadowSize;
  }
  
  @Override
  public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {}
  
  @Override
  public void setElevation(TaskDispatcher taskDispatcher, float maxElevation) {
    RoundRectDrawable d = (RoundRectDrawable)taskDispatcher.primary;
    // Keeps the current shadow size and changes only the maximum, then recomputes padding because
    // the reserved space is derived from the maximum.
    d.setShadowSize(d.rawShadowSize, maxElevation);
    updatePadding(taskDispatcher);
  }
  
  @Override
  public void initialize(TaskDispatcher taskDispatcher, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
    RoundRectDrawable d = new RoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation);
    CardView cardView = (CardView)taskDispatcher.secondary;
    d.addPaddingForCorners = cardView.getPreventCornerOverlap();
    d.invalidateSelf();
    // The drawable must be stored before updatePadding runs, since that method reads it back from
    // primary.
    taskDispatcher.primary = d;
    cardView.setBackgroundDrawable(d);
    updatePadding(taskDispatcher);
  }
  
  @Override
  public void updatePadding(TaskDispatcher taskDispatcher) {
    Rect rect = new Rect();
    ((RoundRectDrawable)taskDispatcher.primary).getPadding(rect);
    // Rounded up, e.g. 12.25 becomes 13; the CardView is only updated when a value exceeds its
    // current field, so a smaller result leaves it unchanged.
    int j = (int)Math.ceil(calculateHorizontalPadding(taskDispatcher));
    int k = (int)Math.ceil(calculateVerticalPadding(taskDispatcher));
    CardView cardView = (CardView)taskDispatcher.secondary;
    if (j > cardView.c)
      CardView.b(cardView, j); 
    if (k > cardView.d_2)
      CardView.c(cardView, k); 
    taskDispatcher.setContentInsets(rect.left, rect.top, rect.right, rect.bottom);
  }
  
  @Override
  public float calculateVerticalPadding(TaskDispatcher taskDispatcher) {
    RoundRectDrawable d1 = (RoundRectDrawable)taskDispatcher.primary;
    float f1 = d1.rawMaxShadowSize;
    float f2 = d1.cornerRadius;
    float f3 = d1.insetShadow;
    // Vertical space scales the shadow by 1.5. Example: shadow 4, corner 8, inset 1 gives f4 =
    // max(4, 3 + 9) * 2 = 24, and the result is (6 + 1) * 2 + 24 = 38.
    float f4 = Math.max(f1, f1 * 1.5F / 2.0F + (f2 + f3)) * 2.0F;
    return (d1.rawMaxShadowSize * 1.5F + f3) * 2.0F + f4;
  }
  
  @Override
  public float calculateHorizontalPadding(TaskDispatcher taskDispatcher) {
    RoundRectDrawable d1 = (RoundRectDrawable)taskDispatcher.primary;
    float f1 = d1.rawMaxShadowSize;
    float f2 = d1.cornerRadius;
    float f3 = d1.insetShadow;
    // Same as the vertical form without the 1.5 factor: shadow 4, corner 8, inset 1 gives f4 =
    // max(4, 2 + 9) * 2 = 22, and the result is (4 + 1) * 2 + 22 = 32.
    float f4 = Math.max(f1, f1 / 2.0F + (f2 + f3)) * 2.0F;
    return (d1.rawMaxShadowSize + f3) * 2.0F + f4;
  }
  
  @Override
  public void onPrepare(TaskDispatcher taskDispatcher) {}
  
  @Override
  public g2_2 l(View view, g2_2 insets, n0_2 padding) {
    // The padding fields are added to, not replaced, so each call adds the inset values again.
    padding.d += insets.a();
    // static read kept for class initialisation
    WeakHashMap map = h1_2.a;
    int direction = q0_2.d(view);
    boolean isRtl = true;
    if (direction != 1)
      isRtl = false; 
    int i = insets.b();
    int j = insets.c();
    // When the direction value is 1, b() goes to field c and c() to field a; otherwise the
    // reverse. Example: b() = 10 and c() = 20 with direction 0 add 10 to a and 20 to c, and
    // direction 1 adds 20 to a and 10 to c.
    if (isRtl) {
      padding.a += j;
    } else {
      padding.a += i;
    } 
    if (isRtl) {
      padding.c += i;
    } else {
      padding.c += j;
    } 
    q0_2.k(view, padding.a, padding.b, padding.c, padding.d);
    // The insets are returned unchanged, so nothing is consumed here.
    return insets;
  }
  
  @Override
  public Object createDigest() {
    try {
      // Each call returns a new digest, and a missing algorithm is rethrown as an unchecked
      // RuntimeException.
      return new DigestHolder(MessageDigest.getInstance("SHA-256"));
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      throw new RuntimeException(noSuchAlgorithmException);
    } 
  }
  
  @Override
  public void initializeDefaults() {
    // The helper is a static field, so this affects every RoundRectDrawable, not one card.
    RoundRectDrawable.roundRectHelper = new h_2(1, (byte)0);
  }
  
  @Override
  public void setShadowSize(TaskDispatcher taskDispatcher, float shadowSize) {
    RoundRectDrawable d = (RoundRectDrawable)taskDispatcher.primary;
    // Keeps the current maximum; unlike setElevation, padding is not recomputed here.
    d.setShadowSize(shadowSize, d.rawMaxShadowSize);
  }
  
  @Override
  public float getMinWidth(TaskDispatcher taskDispatcher) {
    return ((RoundRectDrawable)taskDispatcher.primary).rawShadowSize;
  }
  
  @Override
  public float getMaxElevation(TaskDispatcher taskDispatcher) {
    return ((RoundRectDrawable)taskDispatcher.primary).cornerRadius;
  }
  
  @Override
  public void setBackgroundColor(TaskDispatcher taskDispatcher, ColorStateList color) {
    RoundRectDrawable d = (RoundRectDrawable)taskDispatcher.primary;
    ColorStateList colorStateList = color;
    // A null color becomes a constant list of 0, which is fully transparent ARGB.
    if (color == null)
      colorStateList = ColorStateList.valueOf(0); 
    d.background = colorStateList;
    // The color for the drawable's current state is resolved now, so a state list shows the right
    // color at once, with the default color as fallback.
    int i = colorStateList.getColorForState(d.getState(), d.background.getDefaultColor());
    d.paint.setColor(i);
    d.invalidateSelf();
  }
  
  @Override
  public void run() {}
  
  @Override
  public void updatePreventCornerOverlap(TaskDispatcher taskDispatcher) {
    RoundRectDrawable d = (RoundRectDrawable)taskDispatcher.primary;
    // Copies the CardView's flag again, then repaints and recomputes padding because corner
    // padding changes the insets.
    d.addPaddingForCorners = ((CardView)taskDispatcher.secondary).getPreventCornerOverlap();
    d.invalidateSelf();
    updatePadding(taskDispatcher);
  }
  
  public void onActivityCreated(Activity activity) {}
  
  /**
   * This and the neighbouring sparse-array getters all return null.
   */
  public SparseIntArray[] getSparseArrays() {
    return null;
  }
  
  public SparseIntArray[] getSparseArraysFor(Activity activity) {
    return null;
  }
  
  public SparseIntArray[] getDefaultSparseArrays() {
    return null;
  }
  
  public SparseIntArray[] getSparseArrayCache() {
    return null;
  }
  
  @Override
  public void t(NestedScrollView scrollView) {}
  
  @Override
  public String toString() {
    // Only type 5 has its own label; every other type uses the default Object form.
    switch (this.type) {
      case 5:
        return "EmptyAction";
      default:
        return super.toString();
    } 
  }
  
  /**
   * Default form, tagged type 1.
   */
  public CardDelegate() {
    this.type = 1;
    this.type = 1;
    new RectF();
  }
  
  /**
   * The argument is ignored; this constructor always sets the tag to 18.
   */
  public CardDelegate(int type) {
    this.type = 18;
  }
  
  /**
   * Tags type 9 and passes each of the widget's five anchors (left, top, right, bottom, baseline)
   * to the static LinearSystem.createObjectVariable.
   */
  public CardDelegate(ConstraintWidget widget, LinearSystem system) {
    this.type = 9;
    new WeakReference<>(widget);
    ConstraintAnchor anchor = widget.leftAnchor;
    LinearSystem.createObjectVariable(anchor);
    LinearSystem.createObjectVariable(widget.topAnchor);
    LinearSystem.createObjectVariable(widget.rightAnchor);
    LinearSystem.createObjectVariable(widget.bottomAnchor);
    LinearSystem.createObjectVariable(widget.baselineAnchor);
  }
}
