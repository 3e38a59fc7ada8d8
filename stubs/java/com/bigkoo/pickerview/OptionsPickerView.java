// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): only the members this app calls (one column).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Lists the options (their toString()); confirming calls onOptionsSelect(index, 0, 0, view). */
public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final List<String> labels = new ArrayList<>();

    private OptionsPickerView(Builder b) {
        super(b.context);
        listener = b.listener;
    }

    public void setPicker(List<T> options1Items) {
        labels.clear();
        if (options1Items != null) {
            // Labels here are String.valueOf(item), where the library instead shows
            // getPickerViewText() for items that implement IPickerViewData.
            for (T item : options1Items) labels.add(String.valueOf(item));
        }
        select(getSelectedIndex());
    }

    @Override
    protected List<String> items() {
        return labels;
    }

    @Override
    protected void onSubmit(int index, View clickView) {
        if (listener != null) listener.onOptionsSelect(index, 0, 0, clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
