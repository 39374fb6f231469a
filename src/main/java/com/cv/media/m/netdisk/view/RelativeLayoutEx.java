/*
 * Extends RelativeLayout so a child can be centered on a sibling anchor along either axis, named
 * by the alignXCenter or alignYCenter attributes. Children get ExLayoutParams, which read those
 * attributes and expose RelativeLayout's private child-bound fields through reflection. After the
 * normal measure pass, onMeasure looks up each child's anchor among its siblings and overwrites
 * the child's stored left/right or top/bottom so the child is centered on the anchor. Any
 * reflection failure is caught and leaves the normal RelativeLayout position in place.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cv.media.netdisk.NetdiskStyleables;

import java.lang.reflect.Field;

/**
 * 支持可以使一个 view 相对一个锚点垂直/水平居中显示
 */
public class RelativeLayoutEx extends RelativeLayout {
    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: anchor left 100, width 200, child width 80, so offset (200 - 80) / 2 = 60, left 160
     * and right 240. A child wider than its anchor gets a negative offset and overhangs both sides
     * equally.
     */
    private void alignCenterHorizontally(View v, View anchor) {
        if (v == null || anchor == null) return;
        if (v.getLayoutParams() instanceof ExLayoutParams
                && anchor.getLayoutParams() instanceof ExLayoutParams) {
            try {
                ExLayoutParams lp = (ExLayoutParams) v.getLayoutParams();
                int offset = (anchor.getMeasuredWidth() - v.getMeasuredWidth()) / 2;
                int left = ((ExLayoutParams) anchor.getLayoutParams()).getLeft() + offset;
                lp.setLeft(left);
                lp.setRight(left + v.getMeasuredWidth());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same calculation on the vertical axis, using the anchor's top and the measured heights.
     */
    private void alignCenterVertically(View v, View anchor) {
        if (v == null || anchor == null) return;
        if (v.getLayoutParams() instanceof ExLayoutParams
                && anchor.getLayoutParams() instanceof ExLayoutParams) {
            try {
                ExLayoutParams lp = (ExLayoutParams) v.getLayoutParams();
                int offset = (anchor.getMeasuredHeight() - v.getMeasuredHeight()) / 2;
                int top = ((ExLayoutParams) anchor.getLayoutParams()).getTop() + offset;
                lp.setTop(top);
                lp.setBottom(top + v.getMeasuredHeight());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the first other child with the given id, or null when there is none, in which case
     * the align methods do nothing.
     */
    View findSiblingById(View v, int id) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == v) continue;
            if (child.getId() == id) return child;
        }

        return null;
    }

    @Override
    public ExLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ExLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout computes each child's stored bounds during measure and reads them back in
        // layout, so changing them after super.onMeasure moves the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The cast requires every child to carry ExLayoutParams; a child added in code with
            // other params would throw ClassCastException here.
            ExLayoutParams lp = (ExLayoutParams) child.getLayoutParams();
            // 水平居中
            if (lp.centerXAnchorId > 0) {
                // The anchor must already have measured bounds from super.onMeasure, which holds
                // for every child at this point.
                alignCenterHorizontally(child, findSiblingById(child, lp.centerXAnchorId));
            }
            // 垂直居中
            if (lp.centerYAnchorId > 0) {
                alignCenterVertically(child, findSiblingById(child, lp.centerYAnchorId));
            }
        }
    }

    static class ExLayoutParams extends RelativeLayout.LayoutParams {
        /**
         * Looked up once per class load by name on RelativeLayout.LayoutParams. A field not found
         * stays null: its setter then does nothing, while its getter throws NullPointerException,
         * which the align methods catch.
         */
        static Field leftField, topField, rightField, bottomField;

        static {
            // 获取字段
            try {
                Field[] fields = RelativeLayout.LayoutParams.class.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getName().equals("mLeft")) {
                        leftField = field;
                        leftField.setAccessible(true);
                    } else if (field.getName().equals("mRight")) {
                        rightField = field;
                        rightField.setAccessible(true);
                    } else if (field.getName().equals("mTop")) {
                        topField = field;
                        topField.setAccessible(true);
                    } else if (field.getName().equals("mBottom")) {
                        bottomField = field;
                        bottomField.setAccessible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * -1 means no anchor; onMeasure acts only on ids greater than zero.
         */
        int centerXAnchorId = -1;
        int centerYAnchorId = -1;

        public ExLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Reads only the two custom attributes; an attribute without a resource id leaves the
            // default -1.
            TypedArray a = c.obtainStyledAttributes(attrs, NetdiskStyleables.RelativeLayoutEx);
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);

                if (attr == NetdiskStyleables.RelativeLayoutEx_alignXCenter) {
                    centerXAnchorId = a.getResourceId(attr, -1);
                } else if (attr == NetdiskStyleables.RelativeLayoutEx_alignYCenter) {
                    centerYAnchorId = a.getResourceId(attr, -1);
                }
            }

            a.recycle();
        }

        /**
         * Reads the stored left bound that RelativeLayout computed during measure.
         */
        int getLeft() throws IllegalAccessException {
            return leftField.getInt(this);
        }

        int getTop() throws IllegalAccessException {
            return topField.getInt(this);
        }

        void setLeft(int left) throws IllegalAccessException {
            if (leftField != null) {
                leftField.set(this, left);
            }
        }

        void setTop(int top) throws IllegalAccessException {
            if (topField != null) {
                topField.set(this, top);
            }
        }

        void setRight(int right) throws IllegalAccessException {
            if (rightField != null) {
                rightField.set(this, right);
            }
        }

        void setBottom(int bottom) throws IllegalAccessException {
            if (bottomField != null) {
                bottomField.set(this, bottom);
            }
        }
    }
}
