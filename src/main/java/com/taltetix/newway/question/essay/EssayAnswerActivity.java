/*
 * Lets the user write an essay answer and hands it back through EventBus. Tapping save keeps
 * non-blank text in content and finishes the screen; onDestroy then posts a MyQuestion carrying
 * that text, and leaving any other way posts nothing.
 */
package com.taltetix.newway.question.essay;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.MyQuestion;

import org.greenrobot.eventbus.EventBus;

/**
 * 申论作答: the editor for question numId+1. The text written goes back to AnswerActivity when
 * this screen is gone, since AnswerActivity takes answers only while it is started again.
 */
public class EssayAnswerActivity extends AppActivity {
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_content)
    EditText etContent;
    /**
     * Stays null until a save passes the blank check; onDestroy reads null as nothing to send.
     */
    String content;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_essay_answer;
    }

    @Override
    protected void initView() {
        // numId is zero-based, so numId 0 shows as question 1.
        init(getString(R.string.essay_answer, getIntent().getExtras().getInt("numId") + 1));
        tvRight.setVisibility(android.view.View.VISIBLE);
        tvRight.setText(getString(R.string.note_keep));
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Text that is empty or only whitespace counts as blank, shows a toast and keeps the
        // screen open.
        if (StringUtils.isSpace(etContent.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.essay_empty));
        } else {
            // content is set before finish() so that onDestroy, which runs afterwards, sees it.
            content = etContent.getText().toString();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (content != null) {
            MyQuestion myQuestion = new MyQuestion();
            myQuestion.setContent(content);
            EventBus.getDefault().post(myQuestion);
        }
    }
}
