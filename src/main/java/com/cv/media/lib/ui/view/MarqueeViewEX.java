/*
 * Hosts a MarqueeView and an ImageView inflated from one layout, and shows exactly one notice
 * chosen from the first item passed to setNotices. displayNotices wraps that item in an image,
 * text or empty NoticeItem and runs it at once to set visibility, content and focusability. The
 * container intercepts every touch, so clicks reach onClick, which forwards them to the current
 * notice's onSelected and from there to the NoticeCallback.
 */
package com.cv.media.lib.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.animation.GroupCache;
import app.animation.MrtConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Displays a marquee text or an image notice.
public class MarqueeViewEX extends FrameLayout implements View.OnClickListener {
    public MarqueeView marqueeView;

    ImageView imageView;
    NoticeCallback callback;

    private final List<NoticeItem> notices = new ArrayList<>();
    private final List<MarqueeView.MarqueeItem> noticeItems = new ArrayList<>();
    Handler handler = new Handler(Looper.getMainLooper());

    public MarqueeViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only the first item is used. A non-empty imageUrl makes an ImageNotice, any other item makes
     * a TextNotice, and a null or empty list makes an EmptyNotice. The list always ends up with
     * exactly one entry.
     */
    private void displayNotices(List<MarqueeView.MarqueeItem> items) {
        notices.clear();
        if (items != null && items.size() > 0) {
            MarqueeView.MarqueeItem item = items.get(0);
            if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
                notices.add(new ImageNotice(item.imageUrl, item.imageName));
            } else {
                // The message text is passed as url with no file name, so TextNotice.onSelected
                // hands that text to onTextClicked.
                notices.add(new TextNotice(item.text, null, item));
            }
        } else {
            notices.add(new EmptyNotice(null, null));
        }

        notices.get(0).run();
    }

    private void initView() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Focus goes to this container before its children, which are made unfocusable below, so
        // the whole notice acts as a single focus target.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        setOnClickListener(this);

        LayoutInflater
                .from(getContext())
                .inflate(GroupCache.v_marquee_ex, this);

        marqueeView = findViewById(MrtConnection.mqv_display);
        marqueeView.setFocusable(false);

        imageView = findViewById(MrtConnection.iv_Display);
        imageView.setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches, so every tap ends at this view's click listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!notices.isEmpty()) {
            notices.get(0).onSelected();
        }
    }

    public void setCb(NoticeCallback callback) {
        this.callback = callback;
    }

    public void setNotices(List<MarqueeView.MarqueeItem> items) {
        noticeItems.clear();
        noticeItems.addAll(items);
        // update for display
        displayNotices(items);
    }

    // region Data/View types
    abstract class NoticeItem implements Runnable {
        /**
         * A lowercased name with no whitespace that ends in .png, .jpg or .jpeg counts as an
         * image. "Promo.PNG" matches, while "my pic.png" and "doc.pdf" do not.
         */
        final String imagePattern = "[^\\s]*(\\.png|\\.jpg|\\.jpeg)$";

        String url;
        String fileName;

        public abstract void onSelected();

        public NoticeItem(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        boolean isImage() {
            return fileName != null && !fileName.isEmpty() && fileName.toLowerCase().matches(imagePattern);
        }

        boolean hasNoName() {
            return fileName == null || fileName.isEmpty();
        }

        boolean hasName() {
            return (fileName != null && !fileName.isEmpty());
        }
    }

    class EmptyNotice extends NoticeItem {
        public EmptyNotice(String url, String fileName) {
            super(url, fileName);
        }

        @Override
        public void onSelected() {

        }

        @Override
        public void run() {
            // hide all - reset data
            Glide.with(getContext()).clear(imageView);
            // INVISIBLE keeps the space of both children in the layout.
            imageView.setVisibility(INVISIBLE);
            marqueeView.setVisibility(INVISIBLE);
            // Focus is moved to the right before focusability is removed, so a focused container
            // hands focus on instead of simply losing it.
            if (isFocused()) {
                View next = focusSearch(FOCUS_RIGHT);
                if (next != null) {
                    next.requestFocus();
                }
            }
            setFocusable(false);
        }
    }

    class TextNotice extends NoticeItem {

        MarqueeView.MarqueeItem item;

        public TextNotice(String url, String fileName, MarqueeView.MarqueeItem item) {
            super(url, fileName);
            this.item = item;
        }

        @Override
        public void onSelected() {
            if (callback != null && hasNoName()) {
                callback.onTextClicked(url);
            }
        }

        @Override
        public void run() {
            imageView.setVisibility(View.GONE);
            marqueeView.setVisibility(View.VISIBLE);

            // Clearing Glide's request on the image view ensures that a previous image notice's
            // load does not show over the text.
            Glide.with(getContext()).clear(imageView);
            if (item != null) {
                // Passes a one-item list, so the marquee shows only this notice's text.
                marqueeView.setMessages(Arrays.asList(item));
            }

            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    class ImageNotice extends NoticeItem {
        public ImageNotice(String url, String fileName) {
            super(url, fileName);
        }

        @Override
        public void onSelected() {
            if (callback != null) {
                // An image name opens the image URL, any other non-empty name goes to
                // onFileClicked, and a missing name does nothing.
                if (isImage()) {
                    callback.onImageClicked(url);
                } else if (hasName()) {
                    callback.onFileClicked(fileName);
                }
            }
        }

        @Override
        public void run() {
            // The image view is not shown here; it becomes visible only when Glide reports the
            // image as ready.
            marqueeView.setVisibility(View.GONE);
            ((RequestBuilder) Glide.with(getContext())
                    .load(url)
                    .fitCenter())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Image loaded -> show it and make this view focusable
                            imageView.setVisibility(VISIBLE);

                            setFocusable(true);
                            setFocusableInTouchMode(true);
                            // Returning false lets Glide still set the drawable on the image view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load leaves the container unfocusable, so focus navigation
                            // skips a notice that has no image.
                            setFocusable(false);
                            setFocusableInTouchMode(false);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }
    // endregion Data/View types

    public interface NoticeCallback {
        void onImageClicked(String url);

        void onFileClicked(String fileName);

        void onTextClicked(CharSequence content);
    }

}
