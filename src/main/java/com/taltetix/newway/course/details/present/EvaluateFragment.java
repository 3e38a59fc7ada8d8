/*
 * Shows a paged list of student reviews for one teacher. The teacher id must be set through
 * teacherId before any load, because loadPage copies it into the request map returned by
 * getHashMap before calling the presenter. Page 1 loads when the fragment is both prepared and
 * visible, and again on pull to refresh, while load-more asks for the next page. Results arrive in
 * arraySuccess or getNull; both first end the running animation through closeRefresh and then
 * either append rows or show the empty message.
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
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教师评价
 */
public class EvaluateFragment extends BaseLazyFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    RyItem<UserData> ryItem;
    CommonAdapter<UserData> commonAdapter;
    ArrayList<UserData> arrayList;
    String teacherId;
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // isPrepared is set before lazyLoad, so the first page can be requested right away if the
        // fragment is already visible.
        isPrepared = true;
        arrayList = new ArrayList<>();
        ryItem = new RyItem<>();
        Help.getHelp().refresh(refresh, this, getActivity());
        ryItem.setBinding(this);
        ryItem.setBinding(this);
        commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList, recycler, getActivity(), true, R.layout.ry_evaluate, 1, RecyclerView.VERTICAL);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // Resetting page keeps closeRefresh in step with the request, so it finishes the
            // refresh animation and clears the old rows.
            page = 1;
            loadPage(1);
        }
    }

    @Override
    public void bind(UserData userData, ViewHolder holder, int myPosition, int subscript) {
        // Rows without student info show no name or picture, so a recycled view keeps nothing of
        // the previous row.
        if (userData.getStudentInfo() != null) {
            holder.setText(R.id.tv_name, userData.getStudentInfo().getName());
            holder.setImageResource(R.id.iv_head, ApiData.imageUrl + userData.getStudentInfo().getAvatar());
        } else {
            holder.setText(R.id.tv_name, "");
            holder.setImageResource(R.id.iv_head, null);
        }
        holder.setRatingBar(R.id.simple_bar, userData.getStars());
        holder.setText(R.id.tv_time, userData.getAdd_time());
        holder.setText(R.id.tv_content, userData.getContent());
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int myPosition, int subscript) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int myPosition, int viewId, int subscript) {

    }

    public void teacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so after the first page the calls ask for
        // pages 2, 3 and so on. Because page is then above 1, closeRefresh ends the load-more
        // animation instead of clearing the list.
        loadPage(++page);
    }

    @Override
    public String getUrl() {
        return "Course/teacherComment";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    /**
     * The parameter, not the field, sets the requested page; each request asks for at most 10
     * rows.
     */
    public void loadPage(int page) {
        hashMap.put("page", String.valueOf(page));
        hashMap.put("teacherID", teacherId);
        hashMap.put("limit", String.valueOf(10));
        userPresenter.getUserList();
    }

    /**
     * Which animation ends depends on the page field. On page 1 arrayList is also emptied, so
     * fresh results replace the old rows. The null check covers calls that arrive after the views
     * were unbound.
     */
    public void closeRefresh() {
        if (refresh != null) {
            if (page == 1) {
                refresh.finishRefreshing();
                arrayList.clear();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void getNull(String msg) {
        super.getNull(msg);
        closeRefresh();
        // After a page-1 request the list was just emptied, so an empty answer shows the message.
        // An empty later page leaves the loaded rows in place.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无学生评价");
        }
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> userBean) {
        super.arraySuccess(userBean);
        lyMessage.setVisibility(View.GONE);
        closeRefresh();
        // Rows are appended, so page 2's rows follow page 1's.
        arrayList.addAll(userBean.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }
}
