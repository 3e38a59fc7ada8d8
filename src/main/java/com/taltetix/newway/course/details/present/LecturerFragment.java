/*
 * Lists the teachers of one course and opens a teacher's detail screen when a row is tapped.
 * courseId must be called before loading, because getHashMap puts the stored course id into the
 * request map. The list is requested once the fragment is both prepared and visible. arraySuccess
 * then replaces the contents of arrayList, the list the adapter shows.
 */
package com.taltetix.newway.course.details.present;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.TeacherDetailsActivity;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LecturerFragment extends BaseLazyFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    CommonAdapter<UserData> commonAdapter;
    RyItem<UserData> ryItem;
    String courseID;
    ArrayList<UserData> arrayList;
    Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lecturer;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Set before lazyLoad, so the request goes out at once if the fragment is already visible.
        isPrepared = true;
        ryItem = new RyItem<>();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        // One Bundle is reused for every tap, and each tap overwrites the same six keys before the
        // jump.
        bundle = new Bundle();
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, getActivity(), true, R.layout.ry_lecturer, 1, RecyclerView.VERTICAL);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // No page is added to the request, so one answer fills the whole list.
            userPresenter.getUserList();
        }
    }

    @Override
    public void bind(UserData userData, ViewHolder holder, int myPosition, int subscript) {
        holder.setText(R.id.tv_name, userData.getName());
        holder.setText(R.id.tv_industry, userData.getMajor());
        holder.setRatingBar(R.id.simple_bar, userData.getStarts());
        holder.setText(R.id.tv_content, userData.getIntroduce());
        // The avatar path from the server is appended to ApiData.imageUrl to form the image
        // address.
        holder.setImageResource(R.id.iv_head, ApiData.imageUrl + userData.getAvatar());
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int myPosition, int subscript) {
        // myPosition indexes arrayList, the same list the adapter shows, so the tapped teacher's
        // fields are what TeacherDetailsActivity receives. The avatar is sent as a full address.
        bundle.putString("teacherId", arrayList.get(myPosition).getId());
        bundle.putString("teacherName", arrayList.get(myPosition).getName());
        bundle.putString("teacherStarts", arrayList.get(myPosition).getStarts());
        bundle.putString("teacherAvatar", ApiData.imageUrl + arrayList.get(myPosition).getAvatar());
        bundle.putString("teacherIntroduce", arrayList.get(myPosition).getIntroduce());
        bundle.putString("teacherMajor", arrayList.get(myPosition).getMajor());
        Log.e("ContentValues", "onBindItemClick: " + ApiData.imageUrl + arrayList.get(myPosition).getAvatar());
        Help.getHelp().Jump(getActivity(), TeacherDetailsActivity.class, bundle);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int myPosition, int viewId, int subscript) {

    }

    @Override
    public String getUrl() {
        return "Course/teacherList";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        hashMap.put("courseID", courseID);
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> userBean) {
        super.arraySuccess(userBean);
        // Clearing first makes each answer replace the rows, so a repeated load adds no
        // duplicates.
        arrayList.clear();
        arrayList.addAll(userBean.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    public void courseId(String courseID) {
        this.courseID = courseID;
    }
}
