/*
 * Binds UploadModel.ImgSvBean rows to video upload tiles. Once isUpload() is true, even positions
 * load setname_val and hide caption and mask. Before that, they clear the ImageView and show the
 * setname caption over the mask. Odd positions load their image with no overlay, and only taps on
 * even positions reach the listener.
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

public class VideoUploadAdapter extends RecyclerView.Adapter<VideoUploadAdapter.ViewHolder> {

    private List<UploadModel.ImgSvBean> mData;
    private OnRccItemClickListener<UploadModel.ImgSvBean> listener;

    public VideoUploadAdapter(List<UploadModel.ImgSvBean> mData, OnRccItemClickListener<UploadModel.ImgSvBean> listener){
        this.mData = mData;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_upload,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        UploadModel.ImgSvBean imgSvBean = mData.get(position);
        // Parity decides the role: 0, 2, 4... are upload slots and 1, 3... are display-only. For
        // example, position 3 loads its image whatever isUpload() says and ignores taps.
        if (position%2 == 0){
            if(imgSvBean.isUpload()){
                Glide.with(holder.itemView.getContext()).load(imgSvBean.getSetname_val()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.ivBack);

                holder.tv_content.setVisibility(View.GONE);
                holder.view_mask.setVisibility(View.GONE);
            }else{
                //空缺视频位
                //显示未上传，并且显示文字蒙层
                // a recycled holder may still show (or be loading) another slot's image
                Glide.with(holder.itemView.getContext()).clear(holder.ivBack);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(imgSvBean.getSetname());
                holder.view_mask.setVisibility(View.VISIBLE);
            }
        }else{
            // Odd positions load without checking isUpload(), and caption and mask are hidden so
            // none carries over from a recycled slot.
            Glide.with(holder.itemView.getContext()).load(imgSvBean.getSetname_val()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.ivBack);

            holder.tv_content.setVisibility(View.GONE);
            holder.view_mask.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same parity test used in binding. Position is the value captured
                // when the row was bound.
                if (position%2 == 0 ) {
                    //触发新增
                    if(listener != null){
                        listener.itemClick(position,imgSvBean);
                    }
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
