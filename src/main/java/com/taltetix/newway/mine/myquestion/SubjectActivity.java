/*
 * Hosts the collected-question list. The title comes from entry 0 of Constants.questionName. A
 * MyQuestionFragment built with list type 1, which requests My/collectQuestion, goes into
 * id_fragment only while the fragment manager returns a null fragment list.
 */
package com.taltetix.newway.mine.myquestion;

import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.mine.myquestion.history.MyQuestionFragment;
import com.taltetix.newway.util.Constants;

public class SubjectActivity extends AppActivity{

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initView() {
        init(getString(Constants.questionName[0]));

        if(getSupportFragmentManager().getFragments()==null) {
            BaseFragment firstFragment= MyQuestionFragment.getInstance(1);
            if (firstFragment != null) {
                firstFragment.state(0);
                addFragment(firstFragment,R.id.id_fragment);
            }
        }
    }
}
