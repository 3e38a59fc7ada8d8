/*
 * Shows the purchased-courses screen, titled from the first course-section name, with a
 * ChapterFragment created with argument 1 as its content.
 */
package com.taltetix.newway.mine.mycourse;

import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.tool.ChapterFragment;
import com.taltetix.newway.util.Constants;

//已购课程

public class BuyActivity extends AppActivity {


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_buy;
    }

    @Override
    protected void initView() {
        init(getString(Constants.myCourseName[0]));

        // The fragment goes into id_fragment only when getFragments() returns null and getInstance
        // returned a fragment.
        if (getSupportFragmentManager().getFragments() == null) {
            BaseFragment firstFragment = ChapterFragment.getInstance(1);
            if (firstFragment != null) {
                addFragment(firstFragment, R.id.id_fragment);
            }
        }
    }


}
