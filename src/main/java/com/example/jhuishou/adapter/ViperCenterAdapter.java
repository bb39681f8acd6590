/*
 * Shows user-center entries in a RecyclerView, one row per entry. Each row has a title, an icon
 * loaded through Glide with the options from WorkManager.getInstance(), and an unread badge. The
 * adapter reads from the list it was given, and binding a row calls ViewHolder.setData for that
 * row's entry. A tap hands the row's position and entry to the listener passed to the constructor.
 */
package com.example.jhuishou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.model.json.UserCenterModel;
import com.example.jhuishou.tools.WorkManager;

import java.util.List;

public class ViperCenterAdapter extends RecyclerView.Adapter<ViperCenterAdapter.ViewHolder> {

    private List<UserCenterModel.ListBean> mDataList;
    private OnRccItemClickListener<UserCenterModel.ListBean> itemClickListener;

    /**
     * Only swaps the reference; rows are redrawn only after the caller tells the RecyclerView that
     * the data changed.
     */
    public void setmDataList(List<UserCenterModel.ListBean> mDataList) {
        this.mDataList = mDataList;
    }

    public ViperCenterAdapter(List<UserCenterModel.ListBean> mDataList, OnRccItemClickListener<UserCenterModel.ListBean> itemClickListener) {
        this.mDataList = mDataList;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_fragment_viper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserCenterModel.ListBean bean = mDataList.get(position);
        holder.setData(bean);
        // The lambda captures the position as of this bind, so it can be stale if rows move
        // without a rebind.
        holder.itemView.setOnClickListener(v -> itemClickListener.itemClick(position, bean));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle,unReadMsg;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            unReadMsg = view.findViewById(R.id.viper_un_read_msg);
        }

        public void setData(UserCenterModel.ListBean bean){
            tvTitle.setText(bean.getNav_name());
            Glide.with(itemView.getContext()).load(bean.getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into(ivIcon);
            // Hidden first because holders are reused: without this, a badge from an earlier entry
            // would stay on a row whose count is null or "0".
            unReadMsg.setVisibility(View.GONE);
            // For example, a count of "5" shows the badge with 5, while null or "0" leaves it
            // hidden.
            if(bean.getNoReadCount() != null){
                if(!"0".equals(bean.getNoReadCount())){
                    unReadMsg.setVisibility(View.VISIBLE);
                    unReadMsg.setText(bean.getNoReadCount());
                }
            }

        }
    }
}
