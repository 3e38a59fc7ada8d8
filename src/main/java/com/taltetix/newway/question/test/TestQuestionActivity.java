/*
 * Lists past exam papers filtered by district and year, taken from the practice paper endpoint or
 * the essay endpoint depending on the intent's home extra. initView reads the stored exam and
 * district ids, defaults the year to the current one and requests page 1. Picking a year or
 * district, pulling to refresh and loading more each reset or advance page and call testContent or
 * askContent again. Requests go through the base activity's url, hashMap and stated fields, and
 * arraySuccess reads stated to tell a paper page from the district list.
 */
package com.taltetix.newway.question.test;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.question.essay.EssayActivity;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TestQuestionActivity extends AppActivity<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData>, TimePickerView.OnTimeSelectListener {

    @Bind(R.id.tv_year)
    TextView tvYear;
    @Bind(R.id.iv_index_year)
    ImageView ivIndexYear;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_index_address)
    ImageView ivIndexAddress;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    TextView tv_title;
    /**
     * Picker labels, kept in the same order and length as provinceList so that a picker index
     * reads back the matching district.
     */
    ArrayList<String> provinceStr;
    ArrayList<UserData> arrayList;
    ArrayList<UserData> provinceList;

    CommonAdapter<UserData> commonAdapter;
    RyItem<UserData> ryItem;
    /**
     * Reused for every row click, so keys from an earlier click stay in it and paperID is
     * overwritten each time.
     */
    Bundle bundle;

    TimePickerView pvTime;
    OptionsPickerView provincePicker;
    /**
     * 1-based page sent with each request; closeRefresh treats page 1 as a fresh list.
     */
    int page = 1;
    Typeface fontFace;
    String distId;
    String examId;

    int year;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_test_question;
    }

    @Override
    protected void initView() {
        provinceStr = new ArrayList<>();
        provinceList = new ArrayList<>();
        ryItem = new RyItem<>();
        Help.getHelp().refresh(refresh, this, this);
        ryItem.setBinding(this);
        bundle = new Bundle();
        arrayList = new ArrayList<>();
        examId = SharedUtil.personal(this).getString("testId", null);
        distId = SharedUtil.personal(this).getString("addressId", null);

        year = Calendar.getInstance().get(Calendar.YEAR);//获取年份

        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, this, true, R.layout.ry_text_question, 1, RecyclerView.VERTICAL);

        // getExtras must not be null here; a missing home key reads as 0 and selects the practice
        // papers.
        if (getIntent().getExtras().getInt("home") == 0) {
            init(Constants.question[1]);
            testContent();
        } else {
            init("申论真题");
            askContent();
        }

    }

    @OnClick({R.id.ry_year, R.id.ry_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ry_year:
                if (pvTime != null) {
                    pvTime.show(view);
                } else {
                    // Built on the first click only and reused afterwards; this activity is the
                    // listener, so a pick arrives in onTimeSelect.
                    pvTime = Help.getHelp().initTimePicker(2017, this, this);
                    pvTime.show(view);
                }
                break;
            case R.id.ry_address:
                // An empty label list means districts were never loaded, so they are requested
                // here, and arraySuccess builds and shows the picker when they arrive.
                if (provinceStr.size() == 0) {
                    district();
                } else {
                    provincePicker.show();
                }
                break;
        }
    }

    //历年真题试题数据
    @Override
    public void bind(UserData userData, ViewHolder holder, int position, int subscript) {
        tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(userData.getTitle());
        tv_title.setTypeface(fontFace);
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // Uses the same home switch as initView; position indexes arrayList, the list last given
        // to the adapter.
        if (getIntent().getExtras().getInt("home") == 0) {
            bundle.putInt("writeId", 12);
            bundle.putString("paperID", arrayList.get(position).getId());
            Help.getHelp().Jump(this, PracticeActivity.class, bundle);
        } else {
            bundle.putString("paperID", arrayList.get(position).getId());
            Help.getHelp().Jump(this, EssayActivity.class, bundle);
        }
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // stated was set by the request that produced this reply: 0 for a paper page, 1 for the
        // district list.
        if (stated == 0) {
            lyMessage.setVisibility(View.GONE);
            // Must come before addAll. On page 1 it empties the list, so a refresh replaces the
            // rows; on later pages it only ends the load-more, so rows are appended. For example,
            // two pages of 10 give 20 rows, and a refresh then leaves the 10 rows from page 1.
            closeRefresh();
            arrayList.addAll(user.getData());
            commonAdapter.setData(arrayList);
            commonAdapter.notifyDataSetChanged();
        } else if (stated == 1) {
            provinceList.addAll(user.getData());
            // Names are taken in the same order as provinceList, so the picker's options1 index also
            // indexes provinceList in onOptionsSelect.
            for (int i = 0; i < provinceList.size(); i++) {
                provinceStr.add(provinceList.get(i).getName());
            }
            provincePicker = Help.getHelp().initCityPicker(this, provinceStr, this);
            provincePicker.show();
        }
    }

    /**
     * 查找区域列表
     */
    public void district() {
        // Setting stated to 1 routes the reply to the picker branch of arraySuccess instead of the
        // paper list.
        stated = 1;
        url = "My/districtList";
        // Clearing the map drops the paper filters, so only the type key is sent to the district
        // endpoint.
        hashMap.clear();
        hashMap.put("type", "1");
        userPresenter.getUserList();
    }

    /**
     * 试题列表
     */
    public void testContent() {
        stated = 0;
        // The map is rebuilt on each call; examId and distId come from saved preferences and may
        // be null until a district is picked.
        hashMap.clear();
        hashMap.put("examID2", examId);
        hashMap.put("distID", distId);
        hashMap.put("year", String.valueOf(year));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("limit", "10");
        url = "Practice/getRealPaperList";
        userPresenter.getUserList();
    }

    public void askContent() {
        // Pages the same way as testContent, but the essay endpoint takes only district, year and
        // paging, with no exam id.
        stated = 0;
        hashMap.clear();
        hashMap.put("district_id", distId);
        hashMap.put("year", String.valueOf(year));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("limit", "10");
        url = "Essay/realQuestion";
        userPresenter.getUserList();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        super.onOptionsSelect(options1, options2, options3, v);
        tvAddress.setText(provinceList.get(options1).getName());
        // options1 indexes provinceList, which lines up with the picker names built in arraySuccess.
        distId = provinceList.get(options1).getId();
        // new filter: start again from the first page
        page = 1;
        if (getIntent().getExtras().getInt("home") == 0) {
            testContent();
        } else {
            askContent();
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        tvYear.setText(Help.getHelp().getTime(date, "yyyy"));
        // The picked date is formatted as a four-digit year string and parsed back to the int that
        // is sent as the year filter.
        year = Integer.parseInt(Help.getHelp().getTime(date, "yyyy"));
        // new filter: start again from the first page
        page = 1;

        if (getIntent().getExtras().getInt("home") == 0) {
            testContent();
        } else {
            askContent();
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes closeRefresh clear the list when the reply arrives.
        page = 1;
        if (getIntent().getExtras().getInt("home") == 0) {
            testContent();
        } else {
            askContent();
        }
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and not rolled back if the reply is empty.
        page++;
        if (getIntent().getExtras().getInt("home") == 0) {
            testContent();
        } else {
            askContent();
        }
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
    public void getNull(String message) {
        super.getNull(message);
        closeRefresh();
        // The list is handed to the adapter again because closeRefresh may have just emptied it on
        // page 1.
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
        // The empty note appears only when no rows remain, as after an empty first page; an empty
        // later page keeps the loaded rows and leaves the note hidden.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无历年真题");
        }
    }

    public void closeRefresh() {
        // When refresh is null, the indicator is not stopped and the list is not cleared.
        if (refresh != null) {
            if (page == 1) {
                refresh.finishRefreshing();
                arrayList.clear();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

}
