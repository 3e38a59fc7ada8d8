/*
 * Shows a teacher's courses ten at a time and opens a course's details on tap. loadPage fills the
 * inherited hashMap with page, teacherID and limit, which getHashMap returns alongside getUrl's
 * path, and then asks userPresenter for the list. Replies land in arraySuccess or getNull. Both
 * call closeRefresh first, which uses page to decide whether the new rows replace or extend
 * arrayList.
 */
package com.taltetix.newway.course.details.present;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged list of the courses for one teacher. Call teacherId before the first load, because loadPage
 * sends that value as the teacherID parameter.
 */
public class SaleFragment extends BaseLazyFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    /**
     * Backing rows for commonAdapter; closeRefresh empties it on page 1 and arraySuccess appends
     * to it.
     */
    ArrayList<UserData> arrayList;
    RyItem<UserData> ryItem;
    CommonAdapter<UserData> commonAdapter;
    RyItem<UserData.TeachersBean> ry;
    CommonAdapter<UserData.TeachersBean> commonAdapter_item;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    /**
     * Page number of the last request, counting from 1; closeRefresh clears the list only when it
     * is 1.
     */
    int page = 1;
    String teacherId;
    String mediaType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        isPrepared = true;
        arrayList = new ArrayList<>();
        ryItem = new RyItem<>();
        ry = new RyItem<>();
        Help.getHelp().refresh(refresh, this, getActivity());
        ryItem.setBinding(this);
        // The returned adapter is kept so getNull and arraySuccess can push arrayList into it;
        // null takes the place of the child-view id list that LiveBroadcastFragment passes.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList,
                recycler, getActivity(),
                true, R.layout.ry_live, 1, RecyclerView.VERTICAL);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            // Resetting page makes closeRefresh treat the response as a first page and drop the
            // old rows.
            page = 1;
            loadPage(1);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // From page 2, for example, this requests page 3, and closeRefresh then keeps the rows
        // already shown.
        page = page + 1;
        loadPage(page);
    }
    @Override
    public void bind(UserData user, ViewHolder holder, int position, int subscript) {
        holder.setText(R.id.tv_title, user.getTitle());
        holder.setText(R.id.tv_money, user.getPrice());
        // A subtitle of X and 12 lessons renders as X（12课时）.
        holder.setText(R.id.tv_time, user.getSubtitle() + "（" + user.getLessons() + "课时）");
        if (arrayList != null) {
            // The cast needs getTeachers to return an ArrayList at runtime, otherwise a
            // ClassCastException is thrown.
            holder.setRecycler(R.id.my_recycler, commonAdapter_item, (ArrayList<UserData.TeachersBean>) arrayList.get(position).getTeachers(), ry, R.layout.ry_teacher, 1);
        }
        holder.setText(R.id.tv_sum, user.getBuy_num() + "人购买");
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int position, int subscript) {
        stateNum = arrayList.get(position).getIs_live();
        Bundle bundle = new Bundle();
        bundle.putString("classId", arrayList.get(position).getId());
        if (stateNum == 1) {
            mediaType = "livestream";
        } else {
            mediaType = "videoondemand";
        }
        bundle.putString("media_type", mediaType);
        bundle.putInt("stateNum", stateNum);
        Help.getHelp().Jump(getActivity(), CourseDetailsActivity.class, bundle);
        ActivityManager.getInstance().finishActivity(CourseDetailsActivity.class);
        getActivity().finish();
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {
    }


    public void teacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void loadPage(int page) {
        hashMap.put("page", String.valueOf(page));
        // The map is not cleared here, so each call overwrites the same three keys; a null
        // teacherId is put as null.
        hashMap.put("teacherID", teacherId);
        hashMap.put("limit", String.valueOf(10));
        userPresenter.getUserList();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public String getUrl() {
        return "Course/teacherCourse";
    }

    /**
     * The null check covers a response that arrives after unbind has cleared the fields;
     * closeRefresh then does nothing.
     */
    public void closeRefresh() {
        if (null == refresh) return;
        if (page == 1) {
            refresh.finishRefreshing();
            // Clearing here, before arraySuccess appends, makes a first-page response replace the
            // list rather than extend it.
            arrayList.clear();
        } else {
            refresh.finishLoadmore();
        }
    }

    @Override
    public void getNull(String message) {
        super.getNull(message);
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
        // An empty reply on page 1 leaves the list empty and shows the message; on a later page
        // the earlier rows stay, no message appears, and page stays advanced.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无在售课程");
        }
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        closeRefresh();
        // getData must not be null, since addAll throws a NullPointerException on a null
        // collection.
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }
}
