/*
 * Extends the first package's ViewHolder with binders: setImageCircle loads a URL round-cropped
 * through Glide and setRatingBar parses a star string into a SimpleRatingBar, both returning this
 * for chaining. setRecyclerItem puts a binding on a RyItem and has it build a horizontal list in a
 * child view, and setRecycler uses it for teacher rows, joining each avatar onto ApiData.imageUrl.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.taltetix.newway.R;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.ApiData;

import java.util.ArrayList;

/** A row of the app's CommonAdapter (dapter): the first package's lookups, a rating, round pictures and nested lists. */
public class ViewHolder extends com.taltetix.first.adapter.ViewHolder {
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Kept because Glide loads and RyItem.boundControl both need the context.
        this.context = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public ViewHolder setImageCircle(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
        return this;
    }

    public ViewHolder setRatingBar(int viewId, String stars) {
        SimpleRatingBar bar = getView(viewId);
        // "3.5" gives 3.5; non-numeric text throws NumberFormatException and null throws
        // NullPointerException, so callers must pass a numeric string.
        bar.setRating(Float.parseFloat(stars));
        return this;
    }

    /** A course's teachers in a row inside this row: name and round picture each. */
    public void setRecycler(int viewId, CommonAdapter adapter, ArrayList<UserData.TeachersBean> teachers, RyItem<UserData.TeachersBean> ry, int layout, int span) {
        setRecyclerItem(viewId, adapter, teachers, ry, layout, span, new RyItem.BindAdapter<UserData.TeachersBean>() {
            @Override
            public void bind(UserData.TeachersBean teacher, ViewHolder holder, int position, int subscript) {
                holder.setText(R.id.tv_name_item, teacher.getName());
                // The avatar is joined onto ApiData.imageUrl by plain string concatenation.
                holder.setImageCircle(R.id.iv_head, ApiData.imageUrl + teacher.getAvatar());
            }

            // Teacher rows react to neither clicks nor follow changes, so both callbacks are left
            // empty.
            @Override
            public void onBindItemClick(View view, ViewHolder holder, int position, int subscript) {
            }

            @Override
            public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
            }
        });
    }

    /** A list inside this row, laid out in a row of span lines, bound by the caller. */
    public <T> void setRecyclerItem(int viewId, CommonAdapter adapter, ArrayList<T> items, RyItem<T> ry, int layout, int span, RyItem.BindAdapter<T> binding) {
        // The binding goes on ry before boundControl runs, since boundControl takes no binding
        // among its arguments.
        ry.setBinding(binding);
        // Lays the items out horizontally with the given row layout and span, inside the view
        // found by viewId.
        ry.boundControl(null, adapter, 0, items, getView(viewId), context, false, layout, span, RecyclerView.HORIZONTAL);
    }
}
