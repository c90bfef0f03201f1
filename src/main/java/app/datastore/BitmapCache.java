/*
 * LRU cache of bitmaps keyed by string, with its capacity counted in kilobytes through sizeOf.
 */
package app.datastore;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        // Integer division rounds down, so a bitmap under 1024 bytes weighs zero and never counts
        // toward the limit.
        return bitmap.getByteCount() / 1024;
    }
}
