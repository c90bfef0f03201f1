/*
 * Callback contract for a receiver of an image load: it keeps its Request, gets placeholder or
 * error drawables as loading starts, fails or is cleared, and finally receives the resource.
 */
package app.card;

import android.graphics.drawable.Drawable;

import app.lifecycle.LifecycleListener;
import app.request.Request;

public interface ImageTarget extends LifecycleListener {
  Request getRequest();
  
  void onLoadCleared(Drawable placeholder);
  
  void onLoadFailed(Drawable errorDrawable);
  
  void onLoadStarted(Drawable placeholder);
  
  void onRequestAttached(com.bumptech.glide.request.a_2 callback);
  
  void onRequestDetached(com.bumptech.glide.request.a_2 callback);
  
  void onResourceReady(Object resource);
  
  void setRequest(Request request);
}
