/*
 * Multi-select list of agreement entries, each row showing setname_val beside a checkbox, with
 * mList holding the ticked beans. Tapping a row toggles its bean in mList, informs the listener,
 * then redraws every row so the checkboxes match mList again.
 */
package com.example.jhuishou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnRccItemClickListener;
import com.example.jhuishou.model.json.AgreementModel;
import com.example.jhuishou.tools.DoubleClickHelper;

import java.util.ArrayList;
import java.util.List;

public class AgreementListAdapter extends RecyclerView.Adapter<AgreementListAdapter.ViewHolder> {

    private List<AgreementModel.ListBean> mData;
    private ArrayList<AgreementModel.ListBean> mList = new ArrayList<>();
    private OnRccItemClickListener<AgreementModel.ListBean> listener;

    public AgreementListAdapter(List<AgreementModel.ListBean> mData, OnRccItemClickListener<AgreementModel.ListBean> listener){
        this.mData = mData;
        this.listener  = listener;
    }

    /**
     * Returns the live selection list, not a copy, in the order the rows were ticked.
     */
    public ArrayList<AgreementModel.ListBean> getmList() {
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agreement,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AgreementModel.ListBean listBean = mData.get(position);
        holder.tv_content.setText(listBean.getSetname_val());

        // Checkbox state is recomputed from mList on every bind because holders are recycled;
        // List.contains matches beans through ListBean.equals.
        if(mList.contains(listBean)){
            holder.tv_check_box.setChecked(true);
        }else{
            holder.tv_check_box.setChecked(false);
        }

        DoubleClickHelper.click(holder.itemView,view->{
            // The contains check keeps each bean in mList at most once, so a second tap removes
            // it.
            if(mList.contains(listBean)){
                mList.remove(listBean);
            }else{
                mList.add(listBean);
            }

            // The listener gets the position captured at bind time and is told after mList has
            // already changed.
            if(listener != null) listener.itemClick(position,listBean);

            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static  class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_content;
        CheckBox tv_check_box;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.tv_content);
            tv_check_box = itemView.findViewById(R.id.tv_check_box);
        }
    }

}
