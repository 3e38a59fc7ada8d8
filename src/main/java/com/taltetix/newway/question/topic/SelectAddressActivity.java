/*
 * Lets the user pick one district for the exam category chosen in SelectActivity and saves the
 * pair. initView requests the district list through getAddress, and arraySuccess preselects the
 * district saved under addressId. A tap moves the mark through onBindFollowStatusChange, and
 * onViewClicked, once state is 1, closes SelectActivity and calls submit. success then saves the
 * district and test details, and either opens MainActivity or posts a sticky MyEvent, depending on
 * the stored value of first, before finishing.
 */
package com.taltetix.newway.question.topic;

import android.os.Bundle;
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
import com.taltetix.newway.MainActivity;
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

import org.greenrobot.eventbus.EventBus;

/*
* 选择地址
* */
public class SelectAddressActivity extends AppActivity<DataSource<UserData>, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.tv_right)
    TextView tvRight;
    TextView Title;
    CommonAdapter<UserData> commonAdapter;
    ArrayList<UserData> arrayList;
    ArrayList<Integer> integers;
    RyItem<UserData> ryItem;
    Bundle bundle;
    MyEvent myEvent ;
    /**
     * Starts as the saved district id, then follows taps; submit sends it and success saves it.
     */
    String addressId;
    /**
     * 0 until bind draws a selected row; nothing in this class resets it.
     */
    int state = 0;
    int addressIndex = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        // The title uses the same string resource as SelectActivity.
        init(getString(R.string.select_exam));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.pwd_finish));
        ryItem = new RyItem<>();
        integers = new ArrayList<>();
        myEvent = new MyEvent();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        bundle = new Bundle();
        integers.add(R.id.ry_select);
        commonAdapter = ryItem.boundControl(integers, commonAdapter, 0, arrayList, recycler, this, true, R.layout.ry_select, 1, RecyclerView.VERTICAL);
        SharedUtil.personal(this);
        addressId = SharedUtil.getString("addressId", null);
        getAddress();

    }

    @Override
    public void bind(UserData Userdata, ViewHolder holder, int position, int subscript) {
        Title = holder.getView(R.id.tv_select);
        Title.setText(Userdata.getName());
        // Rows are marked by selectAddress, a separate flag from the select flag that
        // SelectActivity uses.
        if (Userdata.getSelectAddress() == 0) {
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
            Title.setTextColor(ContextCompat.getColor(SelectAddressActivity.this, R.color.font));
        } else {
            state = 1;
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            Title.setTextColor(ContextCompat.getColor(SelectAddressActivity.this, R.color.app_title));
        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {
        // Only calls with a positive view id act; all flags are cleared first so only the tapped
        // row stays marked.
        if (viewId > 0) {
            for (UserData data : arrayList) {
                data.setSelectAddress(0);
            }
            addressIndex = position;
            arrayList.get(position).setSelectAddress(1);
            addressId = arrayList.get(position).getId();
            commonAdapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.tv_right)
    public void onViewClicked() {

        if (state == 1) {
            // The category screen registered itself in its initView; it is closed here before
            // submit starts, so the user cannot go back to it.
            ActivityManager.getInstance().finishActivity(SelectActivity.class);
            submit();
        } else {
            ToastUtils.showShortToast("请选择地区");
        }
    }

    /*
   * 上传数据
   * */
    public void submit() {
        url = "My/saveDistricExam";
        // examId is the testId extra put into the bundle by SelectActivity; the map is not cleared
        // here, so type=1 from getAddress stays alongside these two entries.
        hashMap.put("examId", getIntent().getExtras().getString("testId"));
        hashMap.put("districId", addressId);
        // getUrl returns the url field, so it now reports the save path instead of the district
        // list path.
        userPresenter.getUser();
    }

    /*
    * 获取地址
    * */
    public void getAddress() {
        url= "My/districtList";
        // The map is cleared first so only the type entry goes with the list request.
        hashMap.clear();
        hashMap.put("type", "1");
        userPresenter.getUserList();

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        arrayList.addAll(user.getData());
        // With no saved id nothing is marked, so state stays 0 and the user must tap a row before
        // finishing.
        if (!StringUtils.isSpace(addressId)) {
            // Example: ids p, q, r with saved id q give addressIndex 1; if ids repeat, the last
            // match wins.
            for (int i = 0; i < user.getData().size(); i++) {
                if (user.getData().get(i).getId().equals(addressId)) {
                    addressIndex = i;
                }
            }

            arrayList.get(addressIndex).setSelectAddress(1);
            // A saved district missing from the list gives way to the row shown selected.
            addressId = arrayList.get(addressIndex).getId();
        }
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // The district is saved only here, after the save call succeeds, so initView preselects it
        // next time.
        SharedUtil.saveString("addressId", addressId);
        SharedUtil.setDataList(this,"childList", (ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList"));
        // With sub-items, the first one's id and name stand for the test. Example: sub-items s1
        // and s2 give testId s1. With none, the testId and testName extras are used.
        if (((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).size() > 0){
            myEvent.setTestItemId((((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).get(0).getId()));
            Log.e("TAG", "success: >>>>>>>>>>>我的id" +(((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).get(0).getId())) ;
            bundle.putString("examID2", ((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).get(0).getId());
            SharedUtil.saveString("testName", ((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).get(0).getName());
            SharedUtil.saveString("testId", ((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList")).get(0).getId());
        }else {
            myEvent.setTestItemId(getIntent().getExtras().getString("testId"));
            bundle.putString("examID2", getIntent().getExtras().getString("testId"));
            SharedUtil.saveString("testName", getIntent().getExtras().getString("testName"));
            SharedUtil.saveString("testId", getIntent().getExtras().getString("testId"));
        }
        // A stored first value of 0, or no value, opens MainActivity with a bundle that holds only
        // examID2; in that branch no event is posted.
        if (SharedUtil.personal(this).getInt("first", 0) == 0) {
            Help.getHelp().Jump(this, MainActivity.class, bundle);
        } else {
            // is_live defaults to "1" when unset; "0" fills the course name field, and any other
            // value fills the live course name field.
            if ( SharedUtil.getString("is_live", "1").equals("0")){
                myEvent.setCourseName("0");
            }else {
                myEvent.setCourseLiveName("1");
            }
            // upLun is 1 only when the trimmed test name equals this fixed subject name.
            if (getIntent().getExtras().getString("testName").trim().equals("申论")){
                myEvent.setUpLun(1);
            }else {
                myEvent.setUpLun(0);
            }
            myEvent.setTestName(getIntent().getExtras().getString("testName"));
            myEvent.setChildList((ArrayList<UserData.ChildBean>) getIntent().getExtras().getSerializable("childList"));
            // postSticky keeps this event in EventBus, so subscribers that register later still
            // receive it.
            EventBus.getDefault().postSticky(myEvent);
        }
        // Both branches end here, closing the district screen after its category screen was
        // already closed.
        finish();
    }
}
