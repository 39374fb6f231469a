package com.cv.media.ui.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions h(int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @Override
    public GlideRequestOptions i(int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions b0(int squareSize) {
        return (GlideRequestOptions) super.b0(squareSize);
    }

    @Override
    public GlideRequestOptions c0(Drawable drawable) {
        return (GlideRequestOptions) super.c0(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions o0(boolean flag) {
        return (GlideRequestOptions) super.o0(flag);
    }

    @Override
    public GlideRequestOptions p0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.p0(transformation);
    }

    @Override
    public GlideRequestOptions u0(boolean flag) {
        return (GlideRequestOptions) super.u0(flag);
    }

}
