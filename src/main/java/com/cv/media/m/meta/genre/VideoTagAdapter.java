/*
 * Binds video items into poster cards, each with a title and small labels pinned to spots around
 * the card. collectTags picks at most one tag per position and may add a linked-status tag at
 * bottom-right. buildTagViews creates the labels on a holder's first bind, and updateTagViews
 * replaces them on later binds. The extra tag depends on the first list item's meta type, and
 * admin-only tags depend on login state at bind time.
 */
package com.cv.media.m.meta.genre;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.server.model.ContentItem;
import com.cv.media.server.model.ContentPosition;
import com.cv.media.server.model.ContentType;
import com.cv.media.server.model.MetaType;
import ui.image.ListUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.meta.Colors;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vodtype.mvp.model.entity.VodDataInfo;
import com.cv.media.m.meta.vod.list.widget.LabelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoTagAdapter extends RecyclerView.Adapter<VideoTagAdapter.VideoViewHolder> {


    private LayoutInflater inflater;
    private Context context;
    private List<VodDataInfo> items;
    public int displayMode = 0;
    private boolean isPlaylist = false;


    public VideoTagAdapter(Context context, ArrayList<VodDataInfo> items, int displayMode) {
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isPlaylist = false;
        if (null != this.items && this.items.size() > 0 ) {
            VodDataInfo item = this.items.get(0);
            isPlaylist = item.getMetaType() == MetaType.PLAYLIST;
        }
    }

    /**
     * Adds one label per tag position to the container and returns the labels keyed by position,
     * so later binds can replace them.
     */
    private Map<ContentPosition, LabelView> buildTagViews(VodDataInfo tagData,
                                                          FrameLayout containerView) {
        Map<ContentPosition, LabelView> result = new HashMap<>();
        Map<ContentPosition, ContentItem> tagMap = collectTags(tagData.getTags());
        for (Map.Entry<ContentPosition, ContentItem> entry : tagMap.entrySet()) {
            LabelView view = createTagView(tagData, entry.getValue());
            // Labels are added on top of whatever the container already holds, so this runs only
            // while the holder has no stored labels; later binds go through updateTagViews.
            containerView.addView(view);
            result.put(entry.getKey(), view);
        }
        return result;
    }

    private boolean hasTagSupport() {
        // Only the first item's meta type is checked, so the whole list is treated as one type.
        return null != this.items && this.items.size() > 0 &&
                supportsTags(this.items.get(0).getMetaType());
    }

    private boolean isLoggedIn() {
        // The account service is looked up through ARouter on each call, which happens once for
        // each admin-only tag in each bind.
        return ARouter.getInstance()
                .navigation(IAccountSerivce.class)
                .getAccountService()
                .isLoggedIn();
    }

    private LabelView createTagView(VodDataInfo d, ContentItem tag) {
        // Inflating with a null root drops the XML root's layout params, so wrap-content params
        // carrying the tag's gravity are set explicitly below; a null tag gets top-left.
        LabelView view = (LabelView) inflater.inflate(LayoutIds.layout_video_tag_text, null);

        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.gravity = gravityFor(tag != null ? tag.getPosition() : null);
        view.setLayoutParams(lp);

        applyTag(d, view, tag);
        return view;
    }

    private HashMap<ContentPosition, ContentItem> collectTags(List<ContentItem> content) {
        HashMap<ContentPosition, ContentItem> tagMap = new HashMap<>();
        boolean hasLinkCmd = false;

        for (ContentItem item : content) {
            // The showLinked command is noted before the admin check, so an admin-only showLinked
            // tag still blocks the extra tag even when that tag itself is skipped.
            if (item.getType() == ContentType.TAG_CMD && !hasLinkCmd &&
                    "showLinked".equals(item.getContent())) {
                hasLinkCmd = true;
            }

            if ("adminMode".equals(item.getAcl()) && !isLoggedIn())
                continue;

            ContentItem old = tagMap.get(item.getPosition());

            // The lowest seq wins each position and ties keep the earlier tag: with TL tags at seq
            // 3 and then seq 1, the seq 1 tag stays, and a later second seq 1 tag would not
            // replace it.
            if (old == null || item.getSeq() < old.getSeq())
                tagMap.put(item.getPosition(), item);
        }

        // The extra showLinked tag fills BR only when no showLinked command was seen, nothing else
        // holds BR, and the list type supports tags; an item with one TAG_TXT at TL yields TL plus
        // this BR tag.
        if (!hasLinkCmd && !tagMap.containsKey(ContentPosition.BR) && hasTagSupport()) {
            ContentItem tag = new ContentItem();
            tag.setContent("showLinked");
            tag.setPosition(ContentPosition.BR);
            tag.setSeq(10);
            tag.setType(ContentType.TAG_CMD);

            tagMap.put(ContentPosition.BR, tag);
        }

        return tagMap;
    }

    private boolean supportsTags(MetaType type) {
        // Listed types fall through to false; any type not listed returns true.
        switch (type) {
            case PERSON:
            case PLAYLIST:
            case SEARCH_LIST:
            case UNKNOWN:
            case VIDOE_TYPE_END:
                return false;
        }
        return true;
    }

    /**
     * Replaces every label with a fresh one for the new item, adding labels for new positions. A
     * position with no tag now keeps a hidden label.
     */
    private void updateTagViews(VodDataInfo d, Map<ContentPosition, LabelView> views) {
        Map<ContentPosition, ContentItem> tagMap = collectTags(d.getTags());
        // The container is read from an existing label's parent, which relies on holder.tagViews
        // being set only when buildTagViews produced at least one label.
        ViewGroup container = (ViewGroup) views.values().iterator().next().getParent();
        for (ContentPosition p : tagMap.keySet()) {
            // Positions in the new item that the holder has not seen yet get a null entry, so the
            // loop below creates a label for them.
            if (!views.containsKey(p))
                views.put(p, null);
        }
        // Positions are never removed from the map, so a holder keeps a hidden label for every
        // position that any item bound to it has used.
        for (Map.Entry<ContentPosition, LabelView> entry : views.entrySet()) {
            ContentItem tag = tagMap.get(entry.getKey());
            LabelView view = createTagView(d, tag);
            if (tag == null)
                view.setVisibility(View.GONE);
            if (entry.getValue() != null)
                container.removeView(entry.getValue());
            container.addView(view);
            entry.setValue(view);
        }
    }

    private void applyTag(VodDataInfo d, LabelView view, ContentItem tag) {
        // A null tag or type leaves the freshly inflated label as it is, which is the case for the
        // hidden labels in updateTagViews.
        if (tag == null || tag.getType() == null)
            return;

        switch (tag.getType()) {
            case TAG_CMD:
                // showLinked shows Y in green for an enabled item and N in the detail color
                // otherwise; other command contents leave the label unchanged.
                if ("showLinked".equals(tag.getContent())) {
                    if (d.isEnabled()) {
                        view.setText("Y");
                        view.setTextColor(ContextCompat.getColor(context, Colors.green));
                    } else {
                        view.setText("N");
                        view.setTextColor(ContextCompat.getColor(context, Colors.detail_point));
                    }
                }
                break;

            case TAG_TXT:
                view.setText(tag.getContent());
                break;
        }
    }

    private void setItemList(ArrayList<VodDataInfo> newItems) {
        // A null list becomes an empty one, so later binds and counts see an empty list.
        if (newItems != null)
            items = newItems;
        else
            items = new ArrayList<>();
        isPlaylist = items.size() > 0 && items.get(0).getMetaType() == MetaType.PLAYLIST;
    }

    private int gravityFor(ContentPosition p) {
        // A null position, or one without a case here, gets top-left; BR, for example, maps to
        // BOTTOM | RIGHT.
        if (p == null)
            return Gravity.TOP | Gravity.LEFT;

        switch (p) {
            case BL:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case BR:
                return Gravity.BOTTOM | Gravity.RIGHT;

            case ML:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case MM:
                return Gravity.CENTER;
            case MR:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;

            case TM:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case TR:
                return Gravity.TOP | Gravity.RIGHT;
        }

        return Gravity.TOP | Gravity.LEFT;
    }

    public void updateItems(ArrayList<VodDataInfo> newItems) {
        setItemList(newItems);
        // A full change rebinds every visible card, and each holder that already has labels goes
        // through updateTagViews.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VodDataInfo itemData = items.get(position);
        String imageUrL = itemData.getPoster();

        // The image load is skipped when the poster view's tag already equals this item's poster
        // URL.
        if (holder.poster.getTag() == null || !holder.poster.getTag().equals(imageUrL)) {
            ListUtils.loadImage(context, itemData.getPoster(), holder.poster, ListUtils.optionDrawables.get("OPTION_NODEF"), null);
        }
        TextView subtitle = holder.subtitleText;
        // The title is written unless a subtitle view exists and is visible.
        if (subtitle == null || subtitle.getVisibility() != View.VISIBLE)
            holder.titleText.setText(itemData.getTitle());

        Map<ContentPosition, LabelView> views = holder.tagViews;

        // A holder with no labels builds them; if the item produced no tags the map stays unset,
        // and the next bind tries to build again.
        if (views == null) {
            views = buildTagViews(itemData, holder.tagContainer);
            if (views.size() > 0)
                holder.tagViews = views;
        } else {
            updateTagViews(itemData, views);
        }

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(LayoutIds.mv_type_details_item_200_300_3, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public FrameLayout awardsContainer;
        public FrameLayout tagContainer;
        public TextView titleText;
        public TextView subtitleText;

        /**
         * Set only after a bind that created at least one label; updateTagViews depends on that.
         */
        public Map<ContentPosition, LabelView> tagViews;

        public VideoViewHolder(View v) {
            super(v);

            awardsContainer = (FrameLayout) v.findViewById(ViewIds.frame_awards);
            poster = (ImageView) v.findViewById(ViewIds.video_poster);
            titleText = (TextView) v.findViewById(ViewIds.video_name);
            tagContainer = (FrameLayout) v.findViewById(ViewIds.video_tag);
        }
    }
}
