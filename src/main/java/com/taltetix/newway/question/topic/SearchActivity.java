/*
 * Searches either practice questions or courses by the text in the input box, as chosen by the
 * intent's num extra, and lists the paged results. The num value picks the row layout and adapter
 * subscript in initView and the endpoint in loadPage, and through the subscript it decides how
 * bind and onBindItemClick treat a row. The search button, pull-to-refresh and load-more all go
 * through loadPage. Replies land in arraySuccess or getNull, which share closeRefresh to decide
 * whether the list is replaced or extended.
 */
package com.taltetix.newway.question.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends AppActivity<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    TextView tvContent;

    RyItem<UserData> ryItem;
    ArrayList<UserData> arrayList;
    CommonAdapter<UserData> commonAdapter;

    Bundle bundle;
    int page = 1;
    //讲师子列表
    RyItem<UserData.TeachersBean> ry;
    CommonAdapter<UserData.TeachersBean> commonAdapter_item;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        ryItem = new RyItem<>();
        ryItem.setBinding(this);
        bundle = new Bundle();
        arrayList = new ArrayList<>();
        // One shared RyItem drives the nested teacher list of every course row.
        ry = new RyItem<>();

        Help.getHelp().refresh(refresh, this, this);

        // A missing num reads as 0, so question search is the default; the subscript passed here
        // (0 or 1) comes back to bind and onBindItemClick to tell the two row kinds apart.
        if (getIntent().getExtras().getInt("num", 0) == 0) {
            init(getString(R.string.search_title));
            commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, this, true, R.layout.ry_search, 1, RecyclerView.VERTICAL);
        } else {
            init(getString(R.string.search_class));
            commonAdapter = ryItem.boundControl(null, commonAdapter, 1, arrayList, recycler, this, true, R.layout.ry_live, 1, RecyclerView.VERTICAL);
        }
    }

    @Override
    public void bind(UserData userData, ViewHolder viewHolder, int position, int subscript) {
        if (subscript == 0) {
            tvContent = viewHolder.getView(R.id.tv_content);
            // getType must hold a number. Values 1, 2 and 3 prefix the stem with a coloured
            // single-choice, multiple-choice or true/false label; any other value leaves the text
            // view untouched.
            switch (Integer.parseInt(userData.getType())) {
                //题型
                case 1://单选
                    tvContent.setText(Html.fromHtml("<font color='#8B85FC'>（单选题）</font>" + Help.setTextStr(userData.getStem())));
                    break;
                case 2://多选
                    tvContent.setText(Html.fromHtml("<font color='#8B85FC'>（多选题）</font>" + Help.setTextStr(userData.getStem())));
                    break;
                case 3://判断
                    tvContent.setText(Html.fromHtml("<font color='#8B85FC'>（判断题）</font>" + Help.setTextStr(userData.getStem())));
                    break;
                default:
                    break;
            }
            //来源
            viewHolder.setText(R.id.tv_question, "来源：" + userData.getTitle());
        } else {
            viewHolder.setText(R.id.tv_title, userData.getTitle());
            viewHolder.setText(R.id.tv_money, userData.getPrice());
            // Shows the subtitle followed by the lesson count in full-width brackets.
            viewHolder.setText(R.id.tv_time, userData.getSubtitle() + "（" + userData.getLessons() + "课时）");

            if (arrayList != null) {
                // Binds this course's teachers into the row's own nested list, casting the
                // getTeachers result to ArrayList.
                viewHolder.setRecycler(R.id.my_recycler, commonAdapter_item, ((ArrayList) arrayList.get(position).getTeachers()), ry, R.layout.ry_teacher, 1);
            }
            viewHolder.setText(R.id.tv_sum, userData.getBuy_num() + "人购买");
        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        if (subscript == 0) {
            bundle.putInt("writeId", 11);
            bundle.putString("questionId", arrayList.get(position).getId());
            Help.getHelp().Jump(this, PracticeActivity.class, bundle);
        } else {
            //卡片id
            bundle.putString("classId", arrayList.get(position).getId());
            //卡片播放类型
            if (SharedUtil.getString("is_live", "0").equals("1")) {
                // Reached only when the is_live preference is "1"; its default of "0" selects the
                // on-demand branch with stateNum 0.
                bundle.putString("media_type", "livestream");
                bundle.putInt("stateNum", 1);
            } else {
                bundle.putString("media_type", "videoondemand");
                bundle.putInt("stateNum", 0);
            }
            Help.getHelp().Jump(this, CourseDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }

    @Override
    public void onRefresh() {
        // Resets the field and passes 1 directly, because loadPage's parameter shadows the page
        // field.
        page = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and kept even if the page comes back empty.
        page++;
        loadPage(page);
    }

    /***
     * 搜索真题或者课程
     ***/
    public void loadPage(int page) {
        // Only num 1 searches courses; any other value searches questions. The map is not cleared,
        // so each call overwrites the same keys and reads the text from the box again.
        if (getIntent().getExtras().getInt("num", 0) == 1) {
            url = "Course/searchCourse";
            hashMap.put("categoryId", SharedUtil.personal(this).getString("testId", null));
            // Leading and trailing spaces are trimmed before the text is sent.
            hashMap.put("courseName", etContent.getText().toString().trim());
            hashMap.put("is_live", SharedUtil.personal(this).getString("is_live", null));
        } else {
            url = "My/searchQuestion";
            hashMap.put("questionName", etContent.getText().toString().trim());
        }
        hashMap.put("limit", "10");
        hashMap.put("page", String.valueOf(page));
        userPresenter.getUserList();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Empty input only shows a toast and sends nothing. A non-empty search restarts from page
        // 1, so the old results are cleared when the reply arrives. The check is on length only,
        // so text made of spaces passes and is sent trimmed to an empty name.
        if (!StringUtils.isEmpty(etContent.getText())) {
            page = 1;
            loadPage(1);
        } else {
            ToastUtils.showShortToast("请输入搜索内容");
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
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // Runs before addAll. On page 1 it clears the old rows, so a new search replaces them; on
        // later pages rows are appended, so pages 1 and 2 of 10 give 20 rows.
        closeRefresh();
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    public void closeRefresh() {
        // With refresh null, the list is not cleared either.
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
    public void getNull(String message) {
        super.getNull(message);
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();

        // The note appears only if nothing remains, such as after a search with no hits on page 1;
        // an empty later page keeps the earlier results.
        if (arrayList.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无信息");
        }
    }
}
