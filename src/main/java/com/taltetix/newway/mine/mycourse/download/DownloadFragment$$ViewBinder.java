/*
 * Binds DownloadFragment's recycler, empty-message container and message text view by id, and
 * clears all three in unbind so the fragment holds no views after they are torn down.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with a message naming the field if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
    target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.lyMessage = null;
    target.tvMessage = null;
  }
}
