/*
 * A RequestManager that makes every builder it hands out a GlideRequestBuilder and every default
 * RequestOptions a GlideRequestOptions. as() is the single place builders are created. The
 * parent's asBitmap, asDrawable and load overloads route through it, which is what makes the
 * narrowing casts in the other overrides hold.
 */
package com.cv.media.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {

    /**
     * Takes the same arguments as the parent; the glide and context used by as() are the parent's
     * fields.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each call makes a new builder bound to this manager, so the requests it starts follow this
     * manager's lifecycle.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(byte[] bytes) {
        return (GlideRequestBuilder<Drawable>) super.load(bytes);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            // Already the right type, so it is stored as given.
            super.setRequestOptions(toSet);
        } else {
            // Copies a plain RequestOptions into a new GlideRequestOptions, so the stored defaults
            // always have the subclass type, whatever the caller passed.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

}
