/*
 * Wraps an LruCache that charges each drawable by its bitmap's allocated size in kilobytes against
 * a budget taken from the runtime's memory limit; callers read by key and add only where the key
 * is free.
 */
package amazon.fluid.util;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * An in-memory cache of bitmap drawables by key, sized in bytes: it keeps at most an eighth of the
 * memory the process may use and drops the least recently used entries first.
 */
public class BitmapDrawableCache {

    private static final int BYTES_PER_KB = 1024;
    private static final int MEMORY_FRACTION = 8;

    private final LruCache<String, BitmapDrawable> mCache;

    public BitmapDrawableCache() {
        final int maxKb = (int) (Runtime.getRuntime().maxMemory() / BYTES_PER_KB);
        // Budget and sizes are both in KB. With a 256 MB limit the budget is 262144 / 8 = 32768
        // KB, and a 1000 x 1000 bitmap at 4 bytes per pixel counts as 3906 KB.
        mCache = new LruCache<String, BitmapDrawable>(maxKb / MEMORY_FRACTION) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getAllocationByteCount() / BYTES_PER_KB;
            }
        };
    }

    /**
     * @return the drawable stored under the key, or null
     */
    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mCache.get(key);
    }

    /**
     * Stores the drawable under the key unless the key already holds one.
     */
    public void addBitmapToMemoryCache(String key, BitmapDrawable bitmapDrawable) {
        // An entry already present is kept and the new drawable is dropped; the lookup also marks
        // that entry as recently used.
        if (getBitmapFromMemCache(key) == null) {
            mCache.put(key, bitmapDrawable);
        }
    }
}
