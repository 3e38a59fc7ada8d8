/*
 * Shows a paged course list with pull-to-refresh and load-more, and can filter it by a category
 * sent over EventBus. Each load goes through loadPage, which refills the shared request map and
 * calls the presenter, while getUrl picks the endpoint from buy. Replies land in arraySuccess or
 * getNull, and both call closeRefresh first. On page 1 that empties arrayList, so a refresh
 * replaces the rows; on later pages new rows are appended. bind then renders each row from
 * arrayList through the RyItem adapter built in initView.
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

public class RecordFragment extends BaseLazyFragment<DataSource<UserData>, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    /**
     * Current page number: 1 means the next reply replaces the list, and any higher value means it
     * is appended.
     */
    int page = 1;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    ArrayList<UserData> arrayList;
    ArrayList<Integer> arrayClick;
    RyItem<UserData> ryItem;
    CommonAdapter<UserData> commonAdapter;
    //课程老师
    RyItem<UserData.TeachersBean> ry;
    CommonAdapter<UserData.TeachersBean> commonAdapter_item;
    //去购买TextView
    TextView tv_go_buy;
    TextView tv_more_teacher;//老师大于3位  显示更多老师

    Bundle bundle;
    //判断是 能用(0)       (1)是否购买过
    int buy = 0;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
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
        ry = new RyItem<>();
        arrayClick = new ArrayList<>();
        SharedUtil.personal(getActivity());
        Help.getHelp().refresh(refresh, this, getActivity());
        ryItem.setBinding(this);
        // The id list handed to the adapter through boundControl; only tv_go_buy is in it.
        arrayClick.add(R.id.tv_go_buy);
        // The returned adapter is kept because boundControl builds a new one and ignores the value
        // passed in.
        commonAdapter = ryItem.boundControl(arrayClick, commonAdapter, 1, arrayList, recycler, getActivity(), true, R.layout.ry_live, 1, RecyclerView.VERTICAL);
        lazyLoad();
    }
    @Override
    protected void lazyLoad() {

        // Skips loading until initView has marked the view prepared and isVisible is true.
        if (!isPrepared || !isVisible) {
            return;
        }

        page = 1;
        loadPage(1, null);
    }
    @Override
    public void onRefresh() {
        page = 1;
        loadPage(1, null);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so a failed load-more still leaves page
        // advanced. The next page keeps the category the last request was filtered by.
        stateValue = 1;
        loadPage(++page, hashMap.get("categoryId"));
    }

    /**
     * Chooses the endpoint used by getUrl and turns on the buy label in bind, so call it before
     * the first load.
     */
    public void buy(int buy) {
        this.buy = buy;
    }
    @Override
    public void bind(UserData data, ViewHolder viewHolder, int position, int subscript) {
        viewHolder.setText(R.id.tv_title, data.getTitle());
        tv_more_teacher = viewHolder.getView(R.id.tv_more_teacher);
        viewHolder.setText(R.id.tv_money, data.getPrice());
        try {
            // The subtitle holds a JSON array whose first element is shown with the lesson count,
            // e.g. ["A"] and 12 lessons give "A（12课时）"; on a parse error the time text is left as
            // it was.
            JSONArray array = new JSONArray(data.getSubtitle());
            viewHolder.setText(R.id.tv_time, array.get(0) + "（" + data.getLessons() + "课时）");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With buy set, the buy label shows only for rows whose order state is "0".
        if (buy != 0) {
            tv_go_buy = viewHolder.getView(R.id.tv_go_buy);
            if (data.getOrderState().equals("0")) {
                tv_go_buy.setVisibility(View.VISIBLE);
            } else {
                tv_go_buy.setVisibility(View.GONE);
            }
        }
        if (arrayList != null) {
            // More than three teachers shows the more-teachers label, e.g. four shows it and three
            // hides it. The teacher list is read from arrayList at this position rather than from
            // data.
            if (arrayList.get(position).getTeachers().size() > 3) {
                Log.e("ContentValues", "bind: 显示");
                tv_more_teacher.setVisibility(View.VISIBLE);
            } else {
                Log.e("ContentValues", "bind: 隐藏");
                tv_more_teacher.setVisibility(View.GONE);
            }
            viewHolder.setRecycler(R.id.my_recycler, commonAdapter_item, (ArrayList<UserData.TeachersBean>) arrayList.get(position).getTeachers(), ry, R.layout.ry_teacher, 1);
        }
        viewHolder.setText(R.id.tv_sum, data.getBuy_num() + "人购买");
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int position, int subscript) {
        // Opens the course details with the row's id, always as video-on-demand with stateNum 0.
        bundle = new Bundle();
        bundle.putString("classId", arrayList.get(position).getId());
        bundle.putString("media_type", "videoondemand");
        bundle.putInt("stateNum", 0);
        Help.getHelp().Jump(getActivity(), CourseDetailsActivity.class, bundle);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
        // Only clicks that report a positive view id open the purchase screen for this row's
        // course.
        if (viewId > 0) {
            bundle = new Bundle();
            bundle.putString("classId", arrayList.get(position).getId());
            Help.getHelp().Jump(getActivity(), BuyDataActivity.class, bundle);
        }
    }

    //请求课程列表
    public void loadPage(int page, String categoryId) {
        // The map is shared with getHashMap and onLoadMore, so clearing it drops the previous page
        // and category.
        hashMap.clear();
        hashMap.put("page", String.valueOf(page));
        // The category filter is sent only when an event or a load-more armed stateValue; it is
        // reset right away, so the next refresh asks again without a category.
        if (!StringUtils.isSpace(categoryId) && stateValue == 1) {
            hashMap.put("categoryId", categoryId);
            stateValue = 0;
        }
        hashMap.put("is_live", "0");
        SharedUtil.saveString("is_live", "0");
        hashMap.put("limit", "10");
        userPresenter.getUserList();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public String getUrl() {
        // buy 0 selects Course/getList; any other value selects My/yetCourse.
        if (buy == 0) {
            url = "Course/getList";
        } else {
            url = "My/yetCourse";
        }
        return url;
    }

    public void closeRefresh() {
        if (refresh != null) {
            // Only page 1 clears arrayList, before the caller appends. So page 1 with 10 rows
            // leaves 10, and page 2 with 10 more leaves 20.
            if (page == 1) {
                refresh.finishRefreshing();
                arrayList.clear();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, matching the unregister in onStop, so events stop
        // reaching a stopped fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Events with a blank course name are ignored, and any other event
     * reloads page 1 filtered by the event's course id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent event) {
        //只有点击 科目时 获取
        if (!StringUtils.isSpace(event.getCourseName())) {
            Log.e("ContentValues", "onMoonEvent: 我反射刷新");
            stateValue = 1;
            // The category filter reloads from page 1, so closeRefresh clears the paged rows.
            page = 1;
            loadPage(page, event.getCourseId());
        }
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // Hides the empty message before showing rows, since getNull may have shown it earlier.
        lyMessage.setVisibility(View.GONE);
        closeRefresh();
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNull(String str) {
        super.getNull(str);
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
        // The message shows only when nothing is listed, so an empty load-more keeps the earlier
        // rows and shows no message.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无课程信息");
        }

    }
}
