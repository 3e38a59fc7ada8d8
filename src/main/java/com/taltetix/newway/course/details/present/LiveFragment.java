/*
 * Shows a course introduction as formatted text: htmlStr stores the HTML string, and initView
 * later runs it through Help.setTextStr and Html.fromHtml into tvContent.
 */
package com.taltetix.newway.course.details.present;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.util.Help;

/** 课程介绍: the course's introduction, given as HTML by htmlStr before the page is shown. */
public class LiveFragment extends BaseLazyFragment {
    @Bind(R.id.tv_content)
    TextView tvContent;
    String html;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // html is read only here, so htmlStr must be called before the view is built; a later call
        // changes nothing on screen.
        tvContent.setText(Html.fromHtml(Help.setTextStr(html)));
    }

    /**
     * Nothing to fetch, because all content arrives through htmlStr.
     */
    @Override
    protected void lazyLoad() {
    }

    public void htmlStr(String html) {
        this.html = html;
    }
}
