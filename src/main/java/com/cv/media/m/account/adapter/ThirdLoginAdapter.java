/*
 * Shows the login options from AccountManager's plan list, which is read once in the constructor,
 * and leaves out the first entry, so adapter position p shows list entry p + 1. Each option is an
 * image button showing either a remote avatar loaded with Glide, using the RequestOptions given to
 * the constructor, or a built-in drawable picked by the option's name. A click hands the option to
 * the listener, and focus enlarges the button.
 */
package com.cv.media.m.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;

import com.alibaba.android.arouter.utils.TextUtils;

import java.util.List;

public class ThirdLoginAdapter extends RecyclerView.Adapter<ThirdLoginAdapter.ThirdLoginViewHolder> {

    private LayoutInflater inflater;
    private RequestOptions requestOptions;
    private Context context;
    private List<LoginGuideInfo> thirdLoginList;
    private OnThirdLoginClickListener thirdLoginListener;

    public ThirdLoginAdapter(Context context, RequestOptions requestOptions){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.requestOptions = requestOptions;
        thirdLoginList = AccountManager.getInstance().getPlanList();
    }

    private int getButtonResId(@NonNull String type){
        // type must be non-null, since a switch on a null String throws NullPointerException. Only
        // RED, MFC and TVE have their own drawables; any other name gets the default one.
        switch (type){
            case "RED":
                return DrawableRes.red_play_account_button;
            case "MFC":
                return DrawableRes.mfc_account_button;
            case "TVE":
                return DrawableRes.tve_account_button;
            default:
                return DrawableRes.hot_account_button;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdLoginViewHolder holder, int position) {

        // The first entry of the list is not shown here
        LoginGuideInfo loginGuideInfo=thirdLoginList.get(position+1);

        // When TextUtils.b is true for the avatar, a built-in image chosen by the entry's name is used
        // instead of loading it with Glide.
        if (TextUtils.isEmpty(loginGuideInfo.avatar)){
            holder.imageButton.setImageResource(getButtonResId(loginGuideInfo.name));
        }else {
            // Glide.with(context) ties the load to that context's lifecycle, and the image arrives
            // asynchronously.
            Glide.with(context).load(loginGuideInfo.avatar).apply(requestOptions).into(holder.imageButton);
        }


        // Listeners are set on every bind, so a recycled view always acts for the entry it now
        // shows.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thirdLoginListener != null){
                    thirdLoginListener.onThirdLoginClick(loginGuideInfo);
                }
            }
        });

        holder.imageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus enlarges the button by 10% around its pivot, which by default is its
                // centre, and losing focus restores scale 1.
                if (hasFocus) {
                    v.setScaleX(1.1f);
                    v.setScaleY(1.1f);
                } else {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
            }
        });
    }

    @Override
    public ThirdLoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.account_item_third_login, parent,false);
        return new ThirdLoginViewHolder(view);
    }

    public void setOnThirdLoginClickListener(OnThirdLoginClickListener l) {
        this.thirdLoginListener = l;
    }

    @Override
    public int getItemCount() {
        // A list of 4 entries gives 3 items, and a null, empty or one-entry list gives 0.
        if(thirdLoginList != null && thirdLoginList.size()!=0)
            return thirdLoginList.size()-1;
        else return 0;
    }

    public static class ThirdLoginViewHolder extends RecyclerView.ViewHolder{

        ImageView imageButton;

        public ThirdLoginViewHolder(View itemView) {
            super(itemView);
            imageButton = (ImageView) itemView.findViewById(ViewIds.third_image_button);
        }
    }

    public interface OnThirdLoginClickListener{
        void onThirdLoginClick(LoginGuideInfo loginGuideInfo);
    }
}
