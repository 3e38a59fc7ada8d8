/*
 * Shows one teacher's profile using only the launching intent's extras; no request is made here.
 * initView fills the header from those extras. It then gives the teacherId extra to an
 * EvaluateFragment and a SaleFragment and wraps them in a PagerAdapter with Constants.teacher.
 * Finally it hooks the pager to the tab strip.
 */
package com.taltetix.newway.course.details;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.first.util.Helper;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.course.details.present.EvaluateFragment;
import com.taltetix.newway.course.details.present.SaleFragment;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailsActivity extends AppActivity {
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_test)
    TextView tvTest;
    @Bind(R.id.simple_bar)
    SimpleRatingBar simpleBar;
    @Bind(R.id.tv_describe)
    TextView tvDescribe;
    @Bind(R.id.TabStrip)
    PagerSlidingTabStrip TabStrip;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.expand_text_view)
    ExpandableTextView expand_text_view;
    @Bind(R.id.expand_collapse)
    ImageButton expand_collapse;

    List<Fragment> fragments;
    EvaluateFragment evaluateFragment;
    SaleFragment saleFragment;
    PagerAdapter pagerAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_teacher_details;
    }

    @Override
    protected void initView() {
        init(getString(R.string.class_teacher));
        Helper.getHelper().imageGlide(this, getIntent().getExtras().getString("teacherAvatar"), ivHead);
        tvName.setText(getIntent().getExtras().getString("teacherName"));
        tvTest.setText(getIntent().getExtras().getString("teacherMajor"));
        // teacherStarts must be a whole-number string. "4" gives a rating of 4, while "4.5", an
        // empty string or a missing extra throws and stops initView.
        simpleBar.setRating(Integer.parseInt(getIntent().getExtras().getString("teacherStarts")));
        tvDescribe.setText(getIntent().getExtras().getString("teacherIntroduce"));
        // The same introduction text fills both tvDescribe and the expandable view.
        expand_text_view.setText(getIntent().getExtras().getString("teacherIntroduce"));
        fragments = new ArrayList<>();
        evaluateFragment = new EvaluateFragment();
        evaluateFragment.teacherId(getIntent().getExtras().getString("teacherId"));
        saleFragment = new SaleFragment();
        saleFragment.teacherId(getIntent().getExtras().getString("teacherId"));
        // The add order sets the page order: EvaluateFragment first, SaleFragment second.
        fragments.add(evaluateFragment);
        fragments.add(saleFragment);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, Constants.teacher);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        TabStrip.setViewPager(pager);
        //ViewPager的缓存
        pager.setOffscreenPageLimit(fragments.size());
    }
}
