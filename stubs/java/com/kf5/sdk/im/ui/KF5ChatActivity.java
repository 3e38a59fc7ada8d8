// Stand-in for the KF5 SDK's KF5ChatActivity (com.kf5.sdk.im.ui); customer-service chat is not rebuilt.
package com.kf5.sdk.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A local chat screen: a message list (views tagged "kf5_list", "kf5_input", "kf5_send") where
 * each sent text is shown; a non-empty extra "card_message_content" is shown first. No network.
 */
public class KF5ChatActivity extends Activity {
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setTag("kf5_list");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setTag("kf5_input");
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setTag("kf5_send");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMessage(input.getText().toString());
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        addMessage(getIntent().getStringExtra("card_message_content"));
    }

    private void addMessage(String text) {
        if (!TextUtils.isEmpty(text) && text.trim().length() > 0) {
            messages.add(text.trim());
            adapter.notifyDataSetChanged();
        }
    }
}
