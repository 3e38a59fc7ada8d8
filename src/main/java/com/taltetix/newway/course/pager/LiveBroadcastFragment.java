/*
 * Lists live courses ten at a time, from Course/getList or, when buy is nonzero, from
 * My/yetCourse. setLive rebuilds the inherited hashMap for each request and asks userPresenter for
 * data, and getUrl picks the path from buy at that moment. A MyEvent posted on EventBus while the
 * fragment is between onStart and onStop reloads page 1 filtered by the event's course id.
 * stateValue gates when a categoryId is sent: only on requests that follow such an event or a
 * load-more. Replies go through arraySuccess or getNull, which call closeRefresh to replace or
 * extend arrayList according to page.
 */
package com.taltetix.newway.course.pager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.utils.StringUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.BuyDataActivity;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class LiveBroadcastFragment extends BaseLazyFragment<DataSource<UserData>, DataSource<List<UserData>>>
        implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    ArrayList<UserData> arrayList;
    RyItem<UserData> ryItem;
    CommonAdapter<UserData> commonAdapter;
    RyItem<UserData.TeachersBean> ry;
    CommonAdapter<UserData.TeachersBean> commonAdapter_item;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    /**
     * tv_go_buy and tv_more_teacher are reassigned on every bind call, so they refer to the views
     * of the row bound most recently.
     */
    TextView tv_go_buy;
    TextView tv_more_teacher;
    int page = 1;
    Bundle bundle;
    /**
     * Child view ids handed to boundControl; initView adds only R.id.tv_go_buy.
     */
    ArrayList<Integer> arrayClick;
    /**
     * 0 means Course/getList; any other value switches getUrl to My/yetCourse and turns on the
     * go-buy visibility logic in bind. Set it before the first load.
     */
    int buy = 0;
    /**
     * Set to 1 by onMessageEvent or onLoadMore so that the next setLive call sends categoryId once,
     * after which it resets to 0.
     */
    int stateValue = 0;
    String time = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_broadcast;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        isPrepared = true;
        arrayList = new ArrayList<>();
        ryItem = new RyItem<>();
        arrayClick = new ArrayList<>();
        ry = new RyItem<>();
        SharedUtil.personal(getActivity());
        Help.getHelp().refresh(refresh, this, getActivity());
        ryItem.setBinding(this);
        arrayClick.add(R.id.tv_go_buy);
        commonAdapter = ryItem.boundControl(arrayClick, commonAdapter, 1, arrayList,
                recycler, getActivity(),
                true, R.layout.ry_live, 1, RecyclerView.VERTICAL);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            page = 1;
            // A null category means setLive sends no categoryId, so the first load is unfiltered.
            setLive(1, null);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Pull-to-refresh also passes null, so it drops any category filter the list had.
        setLive(1, null);
    }

    @Override
    public void onLoadMore() {
        page = page + 1;
        // The next page keeps the category the last request was filtered by.
        stateValue = 1;
        // The argument is read before setLive clears the map, so the previous categoryId survives
        // the clear.
        setLive(page, hashMap.get("categoryId"));
    }

    public void buy(int buy) {
        this.buy = buy;
    }

    @Override
    public void bind(UserData user, ViewHolder holder, int position, int subscript) {
        holder.setText(R.id.tv_title, user.getTitle());
        holder.setText(R.id.tv_money, user.getPrice());
        tv_more_teacher = holder.getView(R.id.tv_more_teacher);
        try {
            // The subtitle is parsed as a JSON array and only its first element is shown. If
            // parsing fails, tv_time shows the lesson count alone.
            JSONArray jsonArray = new JSONArray(user.getSubtitle());
            // For a subtitle of ["A","B"] and 8 lessons this shows A（8课时）.
            holder.setText(R.id.tv_time, jsonArray.get(0) + "（" + user.getLessons() + "课时）");
        } catch (JSONException e) {
            e.printStackTrace();
            holder.setText(R.id.tv_time, user.getLessons() + "课时");
        }
        // Outside buy mode, tv_go_buy visibility is left untouched. A null order state throws a
        // NullPointerException from equals; "0" shows the button, and anything else hides it.
        if (buy != 0) {
            tv_go_buy = holder.getView(R.id.tv_go_buy);
            if (user.getOrderState().equals("0")) {
                tv_go_buy.setVisibility(View.VISIBLE);
            } else {
                tv_go_buy.setVisibility(View.GONE);
            }
        }
        if (arrayList != null) {
            if (arrayList.get(position).getTeachers().size() > 3) {
                tv_more_teacher.setVisibility(View.VISIBLE);
            } else {
                tv_more_teacher.setVisibility(View.GONE);
            }
            holder.setRecycler(R.id.my_recycler, commonAdapter_item, (ArrayList<UserData.TeachersBean>) arrayList.get(position).getTeachers(), ry, R.layout.ry_teacher, 1);
        }
        holder.setText(R.id.tv_sum, user.getBuy_num() + "人购买");
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int position, int subscript) {
        bundle = new Bundle();
        bundle.putString("classId", arrayList.get(position).getId());
        bundle.putString("media_type", "livestream");
        bundle.putInt("stateNum", 1);
        Help.getHelp().Jump(getActivity(), CourseDetailsActivity.class, bundle);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
        if (viewId > 0) {
            bundle = new Bundle();
            bundle.putString("classId", arrayList.get(position).getId());
            Help.getHelp().Jump(getActivity(), BuyDataActivity.class, bundle);
        }
    }

    //直播展示
    public void setLive(int page, String categoryId) {
        // Clearing first drops page, categoryId and the other keys from the previous request, so a
        // key appears only if this call puts it.
        hashMap.clear();
        hashMap.put("page", String.valueOf(page));
        // StringUtils.isSpace is true for null or whitespace, so categoryId is sent only when it
        // is non-blank and stateValue is 1, after which stateValue returns to 0. With a blank id,
        // stateValue stays 1 and the next non-blank id passed in is sent.
        if (!StringUtils.isSpace(categoryId) && stateValue == 1) {
            hashMap.put("categoryId", categoryId);
            stateValue = 0;
        }
        hashMap.put("is_live", String.valueOf(1));
        SharedUtil.saveString("is_live", String.valueOf(1));
        hashMap.put("limit", String.valueOf(10));
        userPresenter.getUserList();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public String getUrl() {
        // Evaluated per call, so a change to buy takes effect from the next request; url is the
        // inherited field.
        if (buy == 0) {
            url = "Course/getList";
        } else {
            url = "My/yetCourse";
        }
        return url;
    }

    public void closeRefresh() {
        // Guards against a reply that arrives after unbind nulled refresh; closeRefresh then does
        // nothing.
        if (null == refresh) return;
        if (page == 1) {
            refresh.finishRefreshing();
            arrayList.clear();
        } else {
            refresh.finishLoadmore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent myEvent) {
        // Events with a blank live name are ignored; the event's course id is used as the category
        // filter.
        if (!StringUtils.isSpace(myEvent.getCourseLiveName())) {
            Log.e("ContentValues", "onMoonEvent: 我反射刷新live");
            stateValue = 1;
            // A pick reloads from page 1, so closeRefresh drops the rows of every page shown.
            page = 1;
            setLive(page, myEvent.getCourseId());
        }
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        closeRefresh();
        // closeRefresh has cleared the list on page 1; a load-more appends the next page.
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getNull(String message) {
        super.getNull(message);
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
        // Only an empty first page shows the message; an empty later page keeps the rows already
        // shown, and page stays advanced.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无课程信息");
        }
    }
}
