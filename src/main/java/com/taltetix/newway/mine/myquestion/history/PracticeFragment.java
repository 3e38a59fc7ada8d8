/*
 * Lists a user's practice history. initView sets up an empty list and adapter through RyItem, then
 * asks the presenter for data; the base class sends the request described by getUrl and getHashMap
 * and answers through arraySuccess or getNull. Each row shows a title, a time and counts, and a
 * tap opens PracticeActivity or ReportActivity depending on whether the record has a finish time.
 */
package com.taltetix.newway.mine.myquestion.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.question.test.ReportActivity;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*练习记录*/
public class PracticeFragment extends BaseFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    ArrayList<UserData> arrayList;
    CommonAdapter<UserData> commonAdapter;
    RyItem<UserData> ryItem;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    Bundle bundle;
    String practiceID;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        arrayList = new ArrayList<>();
        ryItem = new RyItem<>();
        bundle = new Bundle();
        ryItem.setBinding(this);
        commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList, recycler, this.getActivity(), true, R.layout.ry_practice, 1, RecyclerView.VERTICAL);
        // The request goes out only after commonAdapter is assigned, because arraySuccess uses it
        // directly.
        userPresenter.getUserList();
    }

    @Override
    public void bind(UserData userData, ViewHolder viewHolder, int position, int subscript) {
        viewHolder.setText(R.id.tv_title, userData.getTitle());
        // isSpace counts null, empty and whitespace-only text as blank, so a record without a
        // finish time shows its add time instead.
        if (!StringUtils.isSpace(userData.getFinish_time())) {
            viewHolder.setText(R.id.tv_time, userData.getFinish_time());
        } else {
            viewHolder.setText(R.id.tv_time, userData.getAdd_time());
        }
        viewHolder.setText(R.id.tv_sum, "共" + userData.getQuestion_num() + "题,做对" + userData.getCorrect_num() + "题");
    }

    @Override
    public void onBindItemClick(View v, ViewHolder holder, int position, int subscript) {
        // position indexes arrayList directly, so the adapter rows must match that list in order.
        practiceID = arrayList.get(position).getId();
        bundle.putString("practiceID", practiceID);
        // With no finish time the record opens in PracticeActivity with writeId 6; otherwise
        // ReportActivity opens with history 1. Both receive practiceID.
        if (StringUtils.isSpace(arrayList.get(position).getFinish_time())) {
            bundle.putInt("writeId", 6);
            Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
        } else {
            bundle.putInt("history", 1);
            Help.getHelp().Jump(getActivity(), ReportActivity.class, bundle);
        }

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {

    }

    @Override
    public String getUrl() {
        return "Practice/getHistoryList";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // Adds a "type" entry to the base class's hashMap.
        hashMap.put("type", "x");
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // Results are appended to arrayList, so each success adds rows to those already shown
        // rather than replacing them.
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNull(String message) {
        super.getNull(message);
        lyMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("暂无练习信息");
    }
}
