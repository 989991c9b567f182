package app.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import d3.m_2;

import f3.u;

import java.security.MessageDigest;

/**
 * Returns every resource unchanged at any width and height, and writes nothing into the digest, so
 * every instance hashes alike.
 */
public final class NoOpTransformation<T> implements m_2<T> {
    public static final m_2<?> INSTANCE = new NoOpTransformation<>();

    @Override
    @NonNull
    public u<T> a(@NonNull Context context, @NonNull u<T> resource, int width, int height) {
        return resource;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
    }
}
