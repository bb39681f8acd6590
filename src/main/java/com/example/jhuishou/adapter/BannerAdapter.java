/*
 * Shows one page of the home entry grid taken from a shared list: the page number and page size
 * select a window of that list. Adapters built with different page numbers over one list therefore
 * split it into consecutive pages. Each cell loads its image through Glide with WorkManager's
 * shared options, and a tap reports the entry together with its index in the whole list, not
 * within the page.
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
import com.example.jhuishou.model.json.HomeDateModel;
import com.example.jhuishou.tools.WorkManager;

import java.util.List;

/**
 * One page of the home entries: entries page * pageSize up to pageSize of them.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private List<HomeDateModel.CardClassBean.DataBean> mDataList;
    private int page;
    /**
     * page and pageSize fix the window: page 1 with pageSize 8 covers list indices 8 to 15.
     */
    private int pageSize;
    private OnRccItemClickListener<HomeDateModel.CardClassBean.DataBean> itemClickListener;

    public BannerAdapter(List<HomeDateModel.CardClassBean.DataBean> mDataList, int page, int pageSize, OnRccItemClickListener<HomeDateModel.CardClassBean.DataBean> itemClickListener) {
        this.mDataList = mDataList;
        this.page = page;
        this.pageSize = pageSize;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Maps the in-page position to the whole list: page 2, pageSize 8 and position 3 give
        // index 19.
        int index = page * pageSize + position;
        HomeDateModel.CardClassBean.DataBean bean = mDataList.get(index);
        holder.name.setText(bean.getName());
        Glide.with(holder.itemView.getContext()).load(bean.getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.icon);
        // The index passed is absolute, so the listener can use it directly on the full list.
        holder.itemView.setOnClickListener(v -> itemClickListener.itemClick(index, bean));
    }

    @Override
    public int getItemCount() {
        // Counts the items left for this page, capped at pageSize: a 19-item list with pageSize 8
        // gives 8 on page 0, 8 on page 1 and 3 on page 2.
        return Math.min(pageSize, mDataList.size() - page * pageSize);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.banner_icon);
            name = view.findViewById(R.id.banner_name);
        }
    }
}
