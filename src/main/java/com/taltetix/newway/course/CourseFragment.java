/*
 * Shows the course home screen, with a title bar that holds a search entry and a filter button,
 * and with a chapter child fragment below it. The first filter tap builds a category dialog with
 * its list and adapter, and every filter tap then asks userPresenter for the categories. A
 * successful reply is handled in arraySuccess, which refills the list, refreshes the grid and
 * shows the dialog, while getNull dismisses it. Picking a category highlights it, posts a MyEvent
 * with its id and name on the default EventBus and closes the dialog. getUrl and getHashMap
 * describe the request, which is sent with the category id stored under "testId".
 */
package com.taltetix.newway.course;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.question.topic.SearchActivity;
import com.taltetix.newway.tool.ChapterFragment;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseFragment extends BaseFragment<Nullable, DataSource<List<UserData>>> {

    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tool_bar)
    RelativeLayout toolBar;
    @Bind(R.id.ry_title)
    RelativeLayout ryTitle;
    /**
     * dialog is created on the first filter tap, together with recycler, arrayList, ryItem and
     * commonAdapter, and is null before that.
     */
    AlertDialog dialog;
    RyItem<UserData> ryItem;
    CommonAdapter<UserData> commonAdapter;
    RecyclerView recycler;
    ArrayList<UserData> arrayList;
    Bundle mBundle;
    MyEvent mEvent;
    // 0 until the user picks a category; until then the first item is highlighted
    int state = 0;
    /**
     * Holds the adapter position of the last picked category and decides the highlight only once
     * state is 1.
     */
    int mPosition = 0;
    String categoryId;
    String courseName;
    TextView tvScreenItem;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        ivMore.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.course_home));
        mBundle = new Bundle();
        mEvent = new MyEvent();
        // The chapter fragment is added only when the child manager's fragment list is null, so it
        // is not added again when child fragments already exist.
        if (getChildFragmentManager().getFragments() == null) {
            BaseFragment fragment = ChapterFragment.getInstance(0);
            if ( fragment != null) {
                addFragment(fragment, R.id.id_fragment);
            }
        }
    }

    @Override
    public boolean Loading() {
        return true;
    }

    @Override
    public String getUrl() {
        return "Course/filterCategory";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // Writes into the inherited hashMap, and if no "testId" is stored the key still gets a
        // null value.
        hashMap.put("categoryId", SharedUtil.personal(getActivity()).getString("testId", null));
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> data) {
        super.arraySuccess(data);
        // This depends on the first filter tap having created dialog, arrayList and commonAdapter,
        // because only that tap can start this request.
        dialog.show();
        // The same list instance is cleared and then refilled, so each reply replaces the earlier
        // categories instead of adding to them.
        arrayList.clear();
        arrayList.addAll(data.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNull(String msg) {
        super.getNull(msg);
        dialog.dismiss();
    }

    @OnClick({R.id.tv_search, R.id.tv_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Passes "num" = 1 in the reused bundle to SearchActivity.
                mBundle.putInt("num", 1);
                Help.getHelp().Jump(getActivity(), SearchActivity.class, mBundle);
                break;
            case R.id.tv_screen:
                // Because of the null check, the dialog and adapter are built once, and later taps
                // only reopen them through a new request.
                if (dialog == null) {
                    dialog = Help.getHelp().showDialog(R.layout.dialog_screen, getActivity(), R.style.DialogStyle1);
                    recycler = (RecyclerView) dialog.findViewById(R.id.recycler);
                    recycler.setBackgroundResource(R.color.white);
                    arrayList = new ArrayList<>();
                    ryItem = new RyItem<>();
                    ryItem.setBinding(new RyItem.BindAdapter<UserData>() {
                        @Override
                        public void bind(UserData data, ViewHolder holder, final int position, int subscript) {
                            tvScreenItem = holder.getView(R.id.tv_screen_item);
                            tvScreenItem.setText(data.getName());
                            // The highlight is worked out again on every bind. For example,
                            // picking position 2 sets state to 1 and mPosition to 2, and the
                            // following refresh gives item 2 screen_up_bg with white text and
                            // every other item screen_bg with gray text.
                            if (state == 0) {
                                if (position == 0) {
                                    tvScreenItem.setBackgroundResource(R.drawable.screen_up_bg);
                                    tvScreenItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                } else {
                                    tvScreenItem.setBackgroundResource(R.drawable.screen_bg);
                                    tvScreenItem.setTextColor(ContextCompat.getColor(getActivity(),R.color.font_gray));
                                }
                            } else {
                                if (mPosition == position) {
                                    tvScreenItem.setBackgroundResource(R.drawable.screen_up_bg);
                                    tvScreenItem.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                } else {
                                    tvScreenItem.setBackgroundResource(R.drawable.screen_bg);
                                    tvScreenItem.setTextColor(ContextCompat.getColor(getActivity(),R.color.font_gray));
                                }
                            }
                        }

                        @Override
                        public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
                        }

                        @Override
                        public void onBindItemClick(View view, ViewHolder holder, int position, int subscript) {
                            state = 1;
                            mPosition = position;
                            // notifyDataSetChanged re-binds every item so that the old highlight
                            // is removed and the new one is drawn.
                            commonAdapter.notifyDataSetChanged();
                            categoryId = arrayList.get(position).getId();
                            courseName = arrayList.get(position).getName();
                            // An "is_live" value of "0" fills the course name, and anything else
                            // (none stored yet too) fills the live name. The same
                            // mEvent instance is reused, so a field set by an earlier pick stays
                            // set.
                            if ("0".equals(SharedUtil.personal(getActivity()).getString("is_live",null))) {
                                mEvent.setCourseName(courseName);
                            } else {
                                mEvent.setCourseLiveName(courseName);
                            }
                            mEvent.setCourseId(categoryId);
                            EventBus.getDefault().post(mEvent);
                            dialog.dismiss();
                        }
                    });
                    // The adapter returned here is kept, and arraySuccess and the item click later
                    // refresh the grid through it.
                    commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList, recycler, getActivity(), false, R.layout.ry_screen, 3, RecyclerView.VERTICAL);
                }
                // This runs on every filter tap, so the categories are fetched again each time the
                // dialog is opened.
                userPresenter.getUserList();
                break;
        }
    }
}
