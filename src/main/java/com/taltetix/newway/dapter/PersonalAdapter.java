/*
 * Binds a sectioned list of Home entries. Header entries show their own name and picture; other
 * rows read their HomeItem through item.t. A row's state picks its trailing widget: 1 shows the
 * switch, any other value shows the image. The switch shows the saved "open" flag, and each toggle
 * goes to the listener set through setOnCheckedListener, if there is one.
 */
package com.taltetix.newway.dapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suke.widget.SwitchButton;
import com.taltetix.newway.R;
import com.taltetix.newway.entity.Home;
import com.taltetix.newway.util.SharedUtil;

import java.util.List;

/**
 * The mine tab's list: section titles, and rows that open a screen (an arrow) or, for the reminder,
 * a switch whose state is kept as "open".
 */
public class PersonalAdapter extends BaseSectionQuickAdapter<Home, BaseViewHolder> {
    private OnCheckedListener onCheckedListener;

    public PersonalAdapter(int layoutResId, int sectionHeadResId, List<Home> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, Home item) {
        // getName holds a string resource id, so it is resolved through the row's context before
        // it is shown.
        helper.setText(R.id.tv_title, helper.itemView.getContext().getString(item.getName()));
        helper.setImageResource(R.id.iv_title, item.getImage());
    }

    @Override
    protected void convert(BaseViewHolder helper, Home item) {
        helper.setText(R.id.tv_content, helper.itemView.getContext().getString(item.t.getName()));
        SwitchButton switchButton = helper.getView(R.id.switch_button);
        // Only state 1 counts as a switch row; for example, a state of 0 or 2 gets the image
        // instead.
        boolean isSwitch = item.t.getState() == 1;
        switchButton.setVisibility(isSwitch ? android.view.View.VISIBLE : android.view.View.GONE);
        helper.getView(R.id.iv_content).setVisibility(isSwitch ? android.view.View.GONE : android.view.View.VISIBLE);
        if (isSwitch) {
            // Clearing the listener before setChecked keeps the restore of the saved state from
            // being reported as a toggle, including by a listener left on a recycled row.
            switchButton.setOnCheckedChangeListener(null);
            // This adapter only reads the flag, defaulting to false, and never writes it, so
            // saving a toggle is up to the listener.
            switchButton.setChecked(SharedUtil.getBoolean("open", false));
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // The field is read at toggle time, so a listener set after the rows were
                    // bound is still used.
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedClick(view, isChecked);
                    }
                }
            });
        } else {
            // Only image rows set an icon; switch rows keep iv_content hidden.
            helper.setImageResource(R.id.iv_content, item.t.getImage());
        }
    }

    public interface OnCheckedListener {
        void onCheckedClick(SwitchButton view, boolean isChecked);
    }
}
