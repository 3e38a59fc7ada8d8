/*
 * Displays one piece of essay HTML text. The owner passes the text in through textContent before
 * the view is built, and initView strips paragraph tags and renders the rest. The text is also
 * written to the saved state, so a recreated fragment can show it again.
 */
package com.taltetix.newway.question.interlayer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;

public class EssayFragment extends BaseLazyFragment {
    @Bind(R.id.tv_content)
    TextView tvContent;
    String content;
    Typeface fontFace;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_essay;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // A fragment the system recreates gets its content back from the saved state.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
        }
        // content must be non-null here, coming either from textContent or from the saved state.
        tvContent.setText(Html.fromHtml(content.replace("<p>", "").replace("</p>", "").trim()));
    }

    public void textContent(String content) {
        this.content = content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initView reads back.
        outState.putString("content", content);
    }
}
