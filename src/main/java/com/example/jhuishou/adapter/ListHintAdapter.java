/*
 * Read-only list of UploadModel.ListBean hints, each row showing setname_val after a "· " bullet,
 * with no click handling.
 */
package com.example.jhuishou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.R;
import com.example.jhuishou.model.json.UploadModel;

import java.util.List;

public class ListHintAdapter extends RecyclerView.Adapter<ListHintAdapter.ViewHolder> {

    private List<UploadModel.ListBean> mData;

    public ListHintAdapter(List<UploadModel.ListBean> mData){
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_hint,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadModel.ListBean listBean = mData.get(position);

        // The bullet is added here, not taken from the data. An empty setname_val gives a lone
        // bullet, and a null one gives "· null" through string concatenation.
        holder.tvHint.setText("· " + listBean.getSetname_val());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvHint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tvHint = itemView.findViewById(R.id.tv_hint);
        }

    }



}
