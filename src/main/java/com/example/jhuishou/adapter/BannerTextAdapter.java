/*
 * Binds a list of strings to rows that are each a single TextView, one string per row, in list
 * order.
 */
package com.example.jhuishou.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.R;

import java.util.List;

/**
 * The home page's rolling titles, one a page.
 */
public class BannerTextAdapter extends RecyclerView.Adapter<BannerTextAdapter.ViewHolder> {

    private List<String> mDataList;

    public BannerTextAdapter(List<String> mDataList) {
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_banner_text to be a TextView; the holder keeps that
        // root as its text field, so no findViewById lookup is needed.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is read on each call, so changes to it show only after the adapter is notified.
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
