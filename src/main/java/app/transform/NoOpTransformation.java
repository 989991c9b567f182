/*
 * A Glide transformation that returns the given resource unchanged and ignores the requested width
 * and height.
 */
package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class NoOpTransformation<T> implements Transformation<T> {
    /**
     * A shared untyped instance that callers cast to the type they need, which works because
     * transform never looks at the resource's contents.
     */
    public static final Transformation<?> INSTANCE = new NoOpTransformation<>();

    @Override
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
