/*
 * Lists orders, each row showing order number, count, price with a ￥ prefix, creation time, a
 * Glide-loaded image and a status tag picked from status_show. refreshData swaps in a new list and
 * redraws all rows. A tap passes the row's position and bean to the listener given at
 * construction.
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
import com.example.jhuishou.model.json.OrderListModel;
import com.example.jhuishou.tools.DoubleClickHelper;
import com.example.jhuishou.tools.WorkManager;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private List<OrderListModel.ListBean> mData;
    private OnRccItemClickListener<OrderListModel.ListBean> itemClickListener;

    public OrderListAdapter(List<OrderListModel.ListBean> mData ,OnRccItemClickListener<OrderListModel.ListBean> itemClickListener){
        this.mData = mData;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,parent,false));
    }

    /**
     * Replaces the list reference instead of copying into the old list. notifyDataSetChanged
     * redraws everything because old and new lists are not compared.
     */
    public void refreshData(List<OrderListModel.ListBean> mData){
        this.mData = mData;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // When the position is past the end of the current list, this returns without binding and
        // leaves whatever the holder showed before.
        if(position >= mData.size()) return;

        OrderListModel.ListBean listBean = mData.get(position);
        holder.order_id.setText(listBean.getOrder_no());
        holder.order_num.setText(listBean.getNumber());
        // The sign is prefixed here, so a price of "50" displays as "￥50".
        holder.order_card_value.setText("￥"+listBean.getPrice());
        holder.order_time.setText(listBean.getCreate_time());

        // Only "success", "error" and "wait" set a tag image. With any other value the row shows
        // none, not the tag of the order it showed before.
        holder.order_state.setImageDrawable(null);
        if("success".equals(listBean.getStatus_show())){
            //成功
            holder.order_state.setImageResource(R.mipmap.order_state_tag_success);
        }

        if("error".equals(listBean.getStatus_show())){
            //失败
            holder.order_state.setImageResource(R.mipmap.order_state_tag_failed);
        }

        if("wait".equals(listBean.getStatus_show())){
            //进行中
            holder.order_state.setImageResource(R.mipmap.order_state_tag_doing);
        }

        // The order image is loaded for every row, whatever its status.
        Glide.with(holder.itemView.getContext()).load(listBean.getImg_url()).apply(WorkManager.getInstance().getGlideOpt()).into(holder.order_img);

        // The position passed is the one captured at this bind. itemClickListener must be
        // non-null, because it is called directly.
        DoubleClickHelper.click(holder.itemView,view -> {
            //跳转详情
            itemClickListener.itemClick(position,listBean);
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView order_id;
        TextView order_num;
        TextView order_card_value;
        TextView order_time;
        ImageView order_img;
        ImageView order_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            order_id = itemView.findViewById(R.id.item_order_id);
            order_num = itemView.findViewById(R.id.item_order_num);
            order_card_value = itemView.findViewById(R.id.item_order_card_value);
            order_time = itemView.findViewById(R.id.item_order_time);
            order_img = itemView.findViewById(R.id.item_order_img);
            order_state = itemView.findViewById(R.id.item_order_state);

        }
    }

}
