// Stand-in for Android-PickerView 3.x's picker base (com.bigkoo.pickerview): a dialog with a one-column list and cancel/confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the choices as a single-choice ListView; tapping an item selects it and the confirm
 * button ("确定") hands the selection to the listener through returnData().
 */
public abstract class BasePickerView {
    protected final Context context;
    private final String title = "", submitText = "确定", cancelText = "取消";
    private Dialog dialog;
    private ListView listView;
    private int selected;
    private View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** The labels shown, one per choice. */
    protected abstract List<String> items();

    /** Called with the chosen index when the user confirms. */
    protected abstract void onSubmit(int index, View clickView);

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (dialog == null) build();
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items()));
        select(selected);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Selects a choice, as tapping its row does. */
    public void select(int index) {
        int count = items().size();
        selected = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        if (listView != null && count > 0) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Confirms the current choice, as the confirm button does, and closes the dialog. */
    public void returnData() {
        dismiss();
        if (!items().isEmpty()) onSubmit(selected, clickView);
    }

    private void build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(cancelText, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView titleView = button(title, pad);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = button(submitText, pad);
        submit.setOnClickListener(v -> returnData());
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub lists the choices in a ListView inside a bottom Dialog, where
        // Android-PickerView 3.x draws WheelView columns instead.
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> selected = position);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * dp)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
