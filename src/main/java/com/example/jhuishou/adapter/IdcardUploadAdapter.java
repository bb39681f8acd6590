/*
 * Binds UploadModel.ImgCardBean rows to image tiles. Every row loads setname_val through Glide
 * with the WorkManager options. Even positions are upload slots that show the setname caption and
 * a mask until isUpload() is true, while odd positions never show either. Only taps on even
 * positions reach the listener.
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
import com.example.jhuishou.model.json.UploadModel;
import com.example.jhuishou.tools.WorkManager;

import java.util.List;

public class IdcardUploadAdapter extends RecyclerView.Adapter<IdcardUploadAdapter.ViewHolder> {

    private List<UploadModel.ImgCardBean> mData;
    private OnRccItemClickListener<UploadModel.ImgCardBean> listener;

    public IdcardUploadAdapter(List<UploadModel.ImgCardBean> mData, OnRccItemClickListener<UploadModel.ImgCardBean> listener) {
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idcard_upload, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadModel.ImgCardBean model = mData.get(position);
        // Loaded for every position, uploaded or not, so a pending slot still shows its image
        // under the mask.
        Glide.with(holder.itemView.getContext()).load(model.getSetname_val()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.ivBack);

        // Even positions (0, 2, 4...) are upload slots and odd ones (1, 3...) only display.
        // Caption and mask visibility is set in every branch, so a recycled holder keeps nothing
        // from its previous slot.
        if (position % 2 == 0) {
            if (model.isUpload()) {
                //只显示图片 不需要显示文字蒙层
                holder.tv_content.setVisibility(View.GONE);
                holder.view_mask.setVisibility(View.GONE);
            } else {
                //显示未上传，并且显示文字蒙层
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(model.getSetname());
                holder.view_mask.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_content.setVisibility(View.GONE);
            holder.view_mask.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same parity rule as binding, so tapping tile 1 or 3 does nothing;
                // position is the value captured when the row was bound.
                if (position % 2 == 0) {
                    //偶数位 点击触发上传
                    if (listener != null) listener.itemClick(position, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content;
        ImageView ivBack;
        View view_mask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tv_content = itemView.findViewById(R.id.tv_hint);
            this.ivBack = itemView.findViewById(R.id.iv_back);
            this.view_mask = itemView.findViewById(R.id.view_mask);
        }
    }

}
