/*
 * Works out the size to load into an ImageView along one axis. getDimension prefers the layout
 * size minus padding, then the view size minus padding. For wrap-content with no layout pending it
 * uses the larger display dimension, which is cached in a static field shared by all instances;
 * otherwise it returns 0.
 */
package app.card;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import app.target.PendingRequest;
import app.util.Preconditions;

import java.util.ArrayList;

public final class ViewTarget {
  public static Integer cachedDisplayDimension;

  public PendingRequest request;

  public final ArrayList callbacks = new ArrayList();

  public final ImageView view;

  public ViewTarget(ImageView view) {
    this.view = view;
  }

  public final int getDimension(int viewSize, int paramSize, int paddingSize) {
    // Example: param 300 with padding 20 gives 280; param 0, view 100 and padding 20 give 80.
    int i = paramSize - paddingSize;
    if (i > 0)
      return i;
    int j = viewSize - paddingSize;
    if (j > 0)
      return j;
    // -2 is WRAP_CONTENT: fall back to the largest display dimension
    if (!this.view.isLayoutRequested() && paramSize == -2) {
      Log.isLoggable("ViewTarget", 4);
      Context context = this.view.getContext();
      if (cachedDisplayDimension == null) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        Preconditions.checkNotNull(windowManager, "Argument must not be null");
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Taking the larger of width and height makes the cached value the same in either
        // orientation.
        cachedDisplayDimension = Math.max(point.x, point.y);
      } 
      return cachedDisplayDimension.intValue();
    }
    // 0 means no usable size is known yet.
    return 0;
  }
}
