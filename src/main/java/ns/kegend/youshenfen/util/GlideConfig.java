/*
 * A Glide module that puts Glide's disk cache in an image_glide folder under the app's internal
 * cache and registers no extra components.
 */
package ns.kegend.youshenfen.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideConfig implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cap is 100,000,000 bytes, a decimal figure rather than a power of two.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_glide", 100 * 1000 * 1000));
    }
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
