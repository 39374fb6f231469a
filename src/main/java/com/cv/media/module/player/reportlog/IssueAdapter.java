/*
 * Shows report issues as a list of checkable rows and keeps the selection to one item: ticking a
 * row clears the row ticked before it. The selection lives on each IssueItem through setSelect,
 * and selectedPosition remembers which row was ticked last. getSelectedIssues reads the item flags
 * back, and setIssues replaces the contents.
 */
package com.cv.media.module.player.reportlog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import app.model.IssueItem;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueViewHolder> {
    private List<IssueItem> issues;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is ticked.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, IssueItem item);
    }

    public IssueAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.issues = new ArrayList<>();
    }

    /**
     * Filters by each item's own flag rather than by selectedPosition, so items passed in already
     * marked as selected are returned too.
     */
    public List<IssueItem> getSelectedIssues() {
        List<IssueItem> selectedItems = new ArrayList<>();
        for (IssueItem item : issues) {
            if (item.isSelect() == true) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The listeners below capture position, so they act on the index this holder was bound to.
        IssueItem issue = issues.get(position);
        holder.contentText.setText(issue.getIssueDesc());

        // 设置复选框状态
        holder.checkBox.setChecked(issue.isSelect());

        // 复选框点击处理
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果已有其他项目被选中，取消其选择
                if (selectedPosition != -1 && selectedPosition != position) {
                    IssueItem selectedItem = issues.get(selectedPosition);
                    if(selectedItem!=null) {
                        selectedItem.setSelect(false);
                    }
                    // notifyItemChanged rebinds the old row so that its checkbox shows the cleared
                    // flag.
                    notifyItemChanged(selectedPosition);
                }
                // 切换当前项目的选中状态
                issue.setSelect(!issue.isSelect());

                // 更新选中位置
                if (holder.checkBox.isChecked()) {
                    // A CheckBox has already toggled its own checked state when its click listener
                    // runs, so this reads the state after the tap. For example, ticking row 5
                    // while row 2 is ticked clears row 2 and sets this to 5; ticking row 5 again
                    // sets it back to -1.
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
            }
        });

        // 处理整行点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, issues.get(position));
                }
            });
        }
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params and leaves
        // attaching it to RecyclerView.
        View view = inflater.inflate(LayoutRes.m_player_layout_error_report_item_tips, parent, false);
        IssueViewHolder holder = new IssueViewHolder(view);

        // 初始化 ViewHolder 中的复选框和文本
        holder.checkBox = view.findViewById(PlayerIds.checkbox);
        holder.contentText = view.findViewById(PlayerIds.tv_content);

        return holder;
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    public void setIssues(List<IssueItem> issues) {
        // A null list is ignored and the current rows stay. Otherwise the items are copied into
        // the adapter's own list.
        if (issues != null) {
            this.issues.clear();
            this.issues.addAll(issues);
            notifyDataSetChanged();
        }
    }

    public class IssueViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView contentText;
        public IssueViewHolder(View itemView) {
            super(itemView);
        }
    }
}
