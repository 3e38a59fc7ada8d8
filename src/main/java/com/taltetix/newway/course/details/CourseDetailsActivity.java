/*
 * Shows one course's details. On start it requests the detail for the classId in the launching
 * intent. When the reply arrives it fills the header text, the buy and collect states, and three
 * tab pages. Both requests share the inherited url, hashMap and stated fields, which getUrl and
 * getHashMap expose before userPresenter.getUser() is called. success reads stated to tell a
 * detail reply (0) from a collect toggle reply (1). Payment results arrive as sticky EventBus
 * events between onStart and onStop and mark the course as bought.
 */
package com.taltetix.newway.course.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.present.LecturerFragment;
import com.taltetix.newway.course.details.present.ListFragment;
import com.taltetix.newway.course.details.present.LiveFragment;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends AppActivity<DataSource<UserData>, Nullable> {

    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_teacher)
    TextView tvTeacher;
    @Bind(R.id.tv_consult)
    TextView tvConsult;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_buy)
    TextView tvBuy;
    @Bind(R.id.TabStrip)
    PagerSlidingTabStrip TabStrip;
    @Bind(R.id.pager)
    ViewPager pager;

    /**
     * Pages for the tab pager, filled in success. The add order sets the tab order: LiveFragment,
     * then ListFragment, then LecturerFragment.
     */
    List<Fragment> fragments;
    LiveFragment liveFragment;
    LecturerFragment lecturerFragment;
    ListFragment listFragment;
    PagerAdapter pagerAdapter;
    Bundle bundle;

    /**
     * 1 means collected and 0 means not. courseCollect() flips it before sending, and success
     * repaints the icon from it.
     */
    int courseCollect = 0;
    String time = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_course_details;
    }

    @Override
    protected void initView() {
        init(getString(R.string.class_data));
        ivRight.setVisibility(View.VISIBLE);
        // Starts with the not-collected icon; success swaps it once the real state is known.
        ivRight.setBackgroundResource(R.drawable.class_collect);
        ActivityManager.getInstance().addActivity(this);
        bundle = new Bundle();
        fragments = new ArrayList<>();
        // The detail request goes out last, after bundle and fragments exist, because success adds
        // to fragments.
        courseData();
    }

    @OnClick({R.id.ly_consult, R.id.iv_right, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_consult:
                // If launching the chat screen throws, the error is printed and the tap does
                // nothing else.
                try {
                    //打开客服聊天
                    Intent intent = new Intent(this, KF5ChatActivity.class);
                    intent.putExtra("card_message_content", "");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_right:
                courseCollect();
                break;
            case R.id.tv_buy:
                // Passes the same classId on to BuyDataActivity. getExtras() is dereferenced, so
                // the page needs a launching intent that carries extras.
                bundle.putString("classId", getIntent().getExtras().getString("classId"));
                Help.getHelp().Jump(this, BuyDataActivity.class, bundle);
                break;
        }
    }

    public void courseCollect() {
        // The collect state comes with the detail, so a tap before the detail arrives toggles nothing.
        if (pagerAdapter == null) {
            return;
        }
        // Marks the pending reply as a collect toggle, so success skips rebuilding the page and
        // only repaints the icon.
        stated = 1;
        hashMap.clear();
        url = "My/collectCourse";
        hashMap.put("courseID", getIntent().getExtras().getString("classId"));
        // The local state flips before the request is sent. For example, courseCollect 0 sends
        // status "1" and becomes 1, while 1 sends status "2" and becomes 0.
        if (courseCollect == 0) {
            courseCollect = 1;
            hashMap.put("status", "1");
        } else {
            courseCollect = 0;
            hashMap.put("status", "2");
        }
        userPresenter.getUser();
    }

    public void courseData() {
        // stated 0 routes the reply to the full page fill in success.
        stated = 0;
        hashMap.clear();
        url = "Course/detail";
        hashMap.put("courseID", getIntent().getExtras().getString("classId"));
        userPresenter.getUser();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // Only the detail reply builds the page. A collect reply falls through to the icon update
        // below.
        if (stated == 0) {
            // isBuy "1" locks the buy button as purchased. Any other value leaves it as the layout
            // set it.
            if (user.getData().getIsBuy().equals("1")) {
                tvBuy.setEnabled(false);
                tvBuy.setText("已购买");
                tvBuy.setBackgroundResource(R.drawable.login_tv_up);
            }
            tvTitleName.setText(user.getData().getTitle());
            try {
                // subtitle is JSON array text whose first entry is shown with the lesson count.
                // For example, ["Mon 8pm"] with 12 lessons shows "Mon 8pm（12课时）". Invalid text or
                // an empty array throws JSONException, which is caught and leaves tvTime
                // unchanged.
                JSONArray jsonArray = new JSONArray(user.getData().getSubtitle());
                tvTime.setText(jsonArray.get(0) + "（" + user.getData().getLessons() + "课时）");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tvMoney.setText(user.getData().getPrice());
            tvTeacher.setText(user.getData().getTeacherString());
            // The server's collect state replaces the local one, so the icon update below shows
            // it.
            courseCollect = user.getData().getCollectCourse();
            //详情
            liveFragment = new LiveFragment();
            liveFragment.htmlStr(user.getData().getIntroduce());
            fragments.add(liveFragment);

            listFragment = new ListFragment();
            listFragment.courseId(getIntent().getExtras().getString("classId"), getIntent().getExtras().getString("media_type"), getIntent().getExtras().getInt("stateNum"));
            fragments.add(listFragment);

            //讲师
            lecturerFragment = new LecturerFragment();
            lecturerFragment.courseId(getIntent().getExtras().getString("classId"));
            fragments.add(lecturerFragment);

            // stateNum 1 passes Constants.classLive to the adapter; any other value, including a
            // missing extra read as 0, passes Constants.classrecord.
            if (getIntent().getExtras().getInt("stateNum") == 1) {
                pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, Constants.classLive);
            } else {
                pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, Constants.classrecord);
            }
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
            TabStrip.setViewPager(pager);
            //ViewPager的缓存为3帧
            pager.setOffscreenPageLimit(3);
        }
        // Runs for both reply kinds. After a toggle it shows the state just sent; after the detail
        // it shows the state the server reported.
        if (courseCollect == 1) {
            ivRight.setBackgroundResource(R.drawable.class_up_collect);
        } else {
            ivRight.setBackgroundResource(R.drawable.class_collect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMoonEvent(MyEvent event) {
        // Removing the sticky copy first keeps the same payment event from being delivered again
        // on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // Any payState of 0 or more counts as bought; a negative value leaves the button alone.
        if (event.getPayState() > -1) {
            tvBuy.setEnabled(false);
            tvBuy.setText("已购买");
            tvBuy.setBackgroundResource(R.drawable.login_tv_up);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. A payment event posted while the page is
        // hidden is kept (sticky) and taken here when the page starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onStart. EventBus rejects a second register of the same
        // subscriber, so skipping this would break the next start.
        EventBus.getDefault().unregister(this);
    }
}
