/*
 * Lists the user's messages and opens one on tap. loadData posts message_list and rebuilds msg_ll,
 * giving each row a read or unread label and colour from is_read. A tap passes the row's bean to
 * readMessage, which posts read_message with its id; on a "200" reply the bean's content appears
 * in a dialog and loadData runs again so every row's state comes fresh from the server.
 */
package com.example.jhuishou.ui.viper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jhuishou.BaseActivity;
import com.example.jhuishou.R;
import com.example.jhuishou.interfaces.OnDialogItemClickListener;
import com.example.jhuishou.model.json.MessageModel;
import com.example.jhuishou.net.NetWorkManager;
import com.example.jhuishou.net.Response;
import com.example.jhuishou.tools.DialogManager;
import com.example.jhuishou.tools.DoubleClickHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The user's messages; opening one marks it read and shows its text.
 */
public class MessageListActivity extends BaseActivity {
    private LinearLayout msg_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initStatusBar();
        findViewById(R.id.card_back).setOnClickListener(v -> finish());
        msg_ll = findViewById(R.id.msg_ll);
        loadData();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "message_list");
        NetWorkManager.getRequest().getMessageList(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response<MessageModel>>() {
            @Override
            public void onResponse(Call<Response<MessageModel>> call, retrofit2.Response<Response<MessageModel>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Cleared only after a good reply, so an error keeps the list already shown.
                    msg_ll.removeAllViews();
                    for (MessageModel.ListBean bean : response.body().getData().getList()) {
                        View item = LayoutInflater.from(mContext).inflate(R.layout.item_message, msg_ll, false);
                        ((TextView) item.findViewById(R.id.item_msg_title)).setText(bean.getTitle());
                        ((TextView) item.findViewById(R.id.item_msg_time)).setText(bean.getCreate_time());
                        TextView state = item.findViewById(R.id.item_msg_state);
                        // Only the exact string "1" counts as read; null, "0" or any other value
                        // shows as unread.
                        boolean read = "1".equals(bean.getIs_read());
                        state.setText(read ? "已读" : "未读");
                        state.setBackgroundResource(read ? R.color.user_msg_read : R.color.user_msg_unread);
                        // The whole bean is captured because its content is shown once the read
                        // request succeeds.
                        DoubleClickHelper.click(item, v -> readMessage(bean));
                        msg_ll.addView(item);
                    }
                } else {
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<MessageModel>> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void readMessage(MessageModel.ListBean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jhs", "read_message");
        map.put("id", bean.getId());
        NetWorkManager.getRequest().readMessage(NetWorkManager.getInstance().getRequestBody(map)).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The text shown comes from the list data loaded earlier, not from the read
                    // reply.
                    DialogManager.getInstance().showMsgDialog(new OnDialogItemClickListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }, bean.getContent());
                    // Reloads the whole list, removing and rebuilding every row, so the tapped row
                    // shows its new state.
                    loadData();
                } else {
                    // If marking as read fails, the message content is not shown at all.
                    toast(response.body() == null ? "网络异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                toast("网络异常");
            }
        });
    }
}
