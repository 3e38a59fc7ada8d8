/*
 * Shows the exam categories as a single-choice list and passes the chosen one on to district
 * selection. initView builds the adapter and requests the list, and arraySuccess fills it and
 * preselects the category saved under testIndexId, or else the first row. A tap on a row's
 * selectable view moves the mark through onBindFollowStatusChange. bind redraws each row from its
 * select flag and sets state to 1 once any selected row is drawn, which onViewClicked requires
 * before it saves the chosen id and opens SelectAddressActivity with the id, name and sub-items.
 */
package com.taltetix.newway.question.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 考试类型
* */
public class SelectActivity extends AppActivity<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {

    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    TextView Title;
    Bundle bundle;
    CommonAdapter<UserData> commonAdapter;
    /**
     * The same list is given to the adapter, so changing select flags here and then notifying the
     * adapter is what moves the check mark.
     */
    ArrayList<UserData> arrayList;
    ArrayList<Integer> integers;
    /**
     * Sub-items of the chosen category; it can go into the bundle with putSerializable because it
     * is an ArrayList.
     */
    ArrayList<UserData.ChildBean> childList;
    RyItem<UserData> ryItem;
    /**
     * Stays 0 until bind draws a selected row; nothing in this class sets it back.
     */
    int state = 0;
    int testIndex = 0;
    String testName, id;
    MyEvent event;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select;
    }

    @Override
    protected void initView() {
        init(getString(R.string.select_exam));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.last));
        ryItem = new RyItem<>();
        event = new MyEvent();
        integers = new ArrayList<>();
        childList = new ArrayList<>();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        integers.add(R.id.ry_select);
        // Registering here lets SelectAddressActivity close this screen through
        // ActivityManager.finishActivity once a district is confirmed.
        ActivityManager.getInstance().addActivity(this);
        commonAdapter = ryItem.boundControl(integers, commonAdapter, 0, arrayList, recycler, this, true, R.layout.ry_select, 1, RecyclerView.VERTICAL);
        bundle = new Bundle();
        // The id that onViewClicked saved last time, or null if none was saved;
        // StringUtils.isSpace in arraySuccess treats null as blank.
        id = SharedUtil.getString("testIndexId", null);
        userPresenter.getUserList();
    }

    @Override
    public void bind(UserData Userdata, ViewHolder holder, int position, int subscript) {
        Title = holder.getView(R.id.tv_select);
        Title.setText(Userdata.getName());
        if (Userdata.getSelect() == 0) {
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
            Title.setTextColor(ContextCompat.getColor(SelectActivity.this, R.color.font));
        } else {
            // Drawing any selected row is what unlocks the button handled by onViewClicked.
            state = 1;
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            Title.setTextColor(ContextCompat.getColor(SelectActivity.this, R.color.app_title));
        }

    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {
        // Only calls with a positive view id act; every flag is cleared first, so exactly one row
        // ends up selected.
        if (viewId > 0) {
            for (UserData bean : arrayList) {
                bean.setSelect(0);
            }
            testIndex = position;
            arrayList.get(position).setSelect(1);
            id = arrayList.get(position).getId();
            childList.clear();
            childList.addAll(arrayList.get(position).getChild());
            // A category whose sub-items are x and y gives testName x; one with no sub-items gives
            // its own name.
            if (arrayList.get(position).getChild().size() == 0) {
                testName = arrayList.get(position).getName();
            } else {
                testName = arrayList.get(position).getChild().get(0).getName() ;
            }
            // A full refresh is needed because the previously selected row must lose its mark too.
            commonAdapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        if (state == 1) {
            // The bundle is reused across taps, so each put replaces the value from an earlier
            // tap.
            bundle.putString("testId", id);
            bundle.putString("testName", testName);
            bundle.putSerializable("childList", childList);
            SharedUtil.personal(this);
            // initView reads this id on the next visit to preselect the same category.
            SharedUtil.saveString("testIndexId", id);
            Help.getHelp().Jump(this, SelectAddressActivity.class, bundle);
        } else {
            ToastUtils.showShortToast("请选择试题类型");
        }
    }


    @Override
    public String getUrl() {
        return "My/examCategory";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        arrayList.addAll(user.getData());
        // Example: ids a, b, c with saved id c set testIndex to 2, then mark row 2 and copy its
        // sub-items; if two rows share the id, the later one wins.
        if (!StringUtils.isSpace(id)) {
            // If the saved id is missing from the list, testIndex stays 0 and the first row is
            // selected, with its own id.
            for (int i = 0; i < user.getData().size(); i++) {
                if (user.getData().get(i).getId().equals(id)){
                    testIndex = i;
                }
            }
            arrayList.get(testIndex).setSelect(1);
            childList.addAll(arrayList.get(testIndex).getChild());
        } else {
            // testIndex is not set in this branch, so the id and name below come from row
            // testIndex, which is 0 unless a row was tapped before the list arrived.
            arrayList.get(0).setSelect(1);
            childList.addAll(arrayList.get(0).getChild());
        }
        // The preselected row's id is the one passed on, whether or not the saved id was found.
        id = arrayList.get(testIndex).getId();
        // Same naming rule as onBindFollowStatusChange: the first sub-item's name, else the
        // category's own name.
        if (childList.size() > 0) {
            testName = childList.get(0).getName();
        } else {
            testName = arrayList.get(testIndex).getName();
        }
        // Redrawing with the preselected flag makes bind set state to 1, so the user can continue
        // without tapping.
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "onDestroy: 我删除了") ;
    }
}
