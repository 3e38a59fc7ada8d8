/*
 * Hosts the wrong-question list. The title comes from entry 1 of Constants.questionName. A
 * MyQuestionFragment built with list type 0, which requests My/wrongQuestion, goes into
 * id_fragment only while the fragment manager returns a null fragment list.
 */
package com.taltetix.newway.mine.myquestion;

import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.mine.myquestion.history.MyQuestionFragment;
import com.taltetix.newway.util.Constants;

public class ErrorActivity extends AppActivity {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_error;
    }

    @Override
    protected void initView() {
        init(getString(Constants.questionName[1]));

        if (getSupportFragmentManager().getFragments() == null) {
            BaseFragment firstFragment = MyQuestionFragment.getInstance(0);
            if (firstFragment != null) {
                firstFragment.state(1);
                addFragment(firstFragment, R.id.id_fragment);
            }
        }
    }
}
