/*
 * Grid for extra uploaded images. Position 0 is an add button, and each later position shows its
 * bean's setname_val image via Glide. Any tap, the add button included, passes position and bean
 * to the listener.
 */
package com.example.jhuishou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.model.json.UploadModel;
import com.example.jhuishou.tools.WorkManager;

import java.util.List;

public class OtherUploadAdapter extends RecyclerView.Adapter<OtherUploadAdapter.ViewHolder> {

    private List<UploadModel.ImgLyBean> mData;
    private OnRccItemClickListener<UploadModel.ImgLyBean > listener;

    public OtherUploadAdapter(List<UploadModel.ImgLyBean> mData, OnRccItemClickListener<UploadModel.ImgLyBean> listener){
        this.mData = mData;
        this.listener  = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_upload,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadModel.ImgLyBean imgLyBean = mData.get(position);
        // Position 0 is the add tile, so mData's first element is never drawn and only serves as
        // the bean handed to the listener; uploaded images start at index 1.
        if(position==0){
            //显示添加按钮
            holder.ivAdd.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so ivBack still takes up its space under the add icon.
            holder.ivBack.setVisibility(View.INVISIBLE);
        }else{
            holder.ivAdd.setVisibility(View.GONE);
            holder.ivBack.setVisibility(View.VISIBLE);
            //背景显示上传图片
            Glide.with(holder.itemView.getContext()).load(imgLyBean.getSetname_val()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.ivBack);
        }

        // There is no parity check here, unlike the card and video adapters, so every tile is
        // clickable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null) listener.itemClick(position,imgLyBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBack,ivAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.ivBack = itemView.findViewById(R.id.iv_back);
            this.ivAdd = itemView.findViewById(R.id.iv_add);

        }

    }

}
