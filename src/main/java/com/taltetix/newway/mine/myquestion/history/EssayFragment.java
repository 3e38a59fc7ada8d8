/*
 * Lists the user's essay practice history. initView wires a CommonAdapter built by RyItem to the
 * recycler over arrayList and asks userPresenter for the list, and getUrl and getHashMap return
 * the history path and type e. On success the returned items are appended and redrawn, while
 * getNull shows the message panel instead. Tapping a row opens AnswerActivity with that row's id
 * as paperID.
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
import com.taltetix.newway.question.essay.AnswerActivity;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EssayFragment extends BaseFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    CommonAdapter<UserData> commonAdapter;
    ArrayList<UserData> arrayList;
    RyItem<UserData> ryItem;
    Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paper;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {

        arrayList = new ArrayList<UserData>();

        ryItem = new RyItem<UserData>();
        // Registers this fragment as the RyItem.BindAdapter, whose bind fills each row and whose
        // onBindItemClick handles taps.
        ryItem.setBinding(this);

        // One Bundle serves every tap; each click overwrites paperID before jumping.
        bundle=new Bundle();

        // The returned adapter is kept because arraySuccess pushes data into it; arrayList is the
        // list it is built over.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList, recycler, getActivity(), true, R.layout.ry_practice, 1, RecyclerView.VERTICAL);

        userPresenter.getUserList();
    }

    @Override
    public void bind(UserData userData, ViewHolder holder, int position, int subscript) {
        holder.setText(R.id.tv_title, userData.getTitle());

        // A row shows the finish time when it has non-whitespace text, otherwise the time the item
        // was added; isSpace also counts null as blank.
        if(!StringUtils.isSpace(userData.getFinish_time())){
            holder.setText(R.id.tv_time, userData.getFinish_time());
        }else {
            holder.setText(R.id.tv_time, userData.getAdd_time());
        }

    }

    @Override
    public void onBindItemClick(View parent, ViewHolder holder, int position, int subscript) {
        // position indexes arrayList, which holds the same items the adapter was given in
        // arraySuccess.
        bundle.putString("paperID",arrayList.get(position).getId());
        Help.getHelp().Jump(getActivity(), AnswerActivity.class,bundle);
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
        // hashMap is inherited, and putting type on each call replaces any earlier value, so the
        // map carries type=e.
        hashMap.put("type", "e");
        return hashMap;
    }
    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // Returned items are appended to arrayList, then the list is handed to the adapter and
        // fully redrawn.
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }
    @Override
    public void getNull(String str) {
        super.getNull(str);
        // Shows the message panel with the no-essay text when the server returns nothing.
        lyMessage.setVisibility(View.VISIBLE);
        tvMessage.setText("暂无申论信息");
    }
}
