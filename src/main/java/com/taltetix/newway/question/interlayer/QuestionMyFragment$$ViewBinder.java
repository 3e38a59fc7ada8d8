/*
 * Connects QuestionMyFragment to its layout: bind looks up the banner and the two RecyclerViews by
 * id through the finder, which treats each as required, and casts each into the matching field,
 * while unbind clears those fields so the fragment stops holding the views.
 */
package com.taltetix.newway.question.interlayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;
import com.youth.banner.Banner;

public class QuestionMyFragment$$ViewBinder<T extends QuestionMyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.recycler_list, "field 'recyclerList'");
        target.recyclerList = finder.castView(view, R.id.recycler_list, "field 'recyclerList'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all three fields mirrors bind, so any newly bound field needs a line in both
        // methods.
        target.banner = null;
        target.recycler = null;
        target.recyclerList = null;
    }
}
