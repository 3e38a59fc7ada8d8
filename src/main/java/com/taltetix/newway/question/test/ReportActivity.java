/*
 * Shows the result of one practice session as header labels and an answer-sheet grid. initView
 * reads practiceID and history from the intent, builds a CommonAdapter over arrayList through
 * RyItem with this activity as row binder, and then calls submitAnswer to send the request.
 * success fills the labels and swaps the sheet list into the adapter. bind then colours each cell
 * by its answer state, and the parsing buttons reopen the practice in PracticeActivity.
 */
package com.taltetix.newway.question.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.first.util.Prompt;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.MyRecyclerView;
import com.taltetix.newway.push.ExampleUtil;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 试卷报告
 */
public class ReportActivity extends AppActivity<DataSource<UserData>, Nullable> implements RyItem.BindAdapter<UserData.SheetBean> {
    public static String TAG = "ReportActivity";
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.tv_difficulty)
    TextView tvDifficulty;
    @Bind(R.id.recycler)
    MyRecyclerView recycler;
    @Bind(R.id.tv_content)
    TextView tvContent;

    RyItem<UserData.SheetBean> ryItem;
    CommonAdapter<UserData.SheetBean> commonAdapter;
    /**
     * An empty placeholder, so the adapter starts with a list; success replaces it with the sheet
     * list from the response.
     */
    ArrayList<UserData.SheetBean> arrayList;
    String practiceID;
    /**
     * Reassigned on every bind call, so it only refers to the most recently bound cell.
     */
    TextView tvAnswer;
    int history = 0;//0 代表新答， 1代表查历史练习记录
    /**
     * The answer-sheet number of the row being bound: its position + 1.
     */
    int numIndex = 0;//答题卡题号
    /**
     * Shared by both parsing jumps; each click rewrites all three keys, so no value from an
     * earlier click carries over.
     */
    Bundle bundle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        init(getString(R.string.report));
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.share);
        // getExtras() returns null when the launching intent has no extras, and this line then
        // throws. A missing history key reads as 0, which means a new submission.
        practiceID = getIntent().getExtras().getString("practiceID");
        history = getIntent().getExtras().getInt("history");
        bundle = new Bundle();
        ryItem = new RyItem<>();
        // Registers this activity as the BindAdapter whose bind method styles each answer-sheet
        // cell.
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList
                , recycler, this, false, R.layout.ry_answer, 5, RecyclerView.VERTICAL);

        // Called only after commonAdapter is assigned, because success calls setData on it.
        submitAnswer();

    }

    /**
     * Sets the inherited url that getUrl returns. For example, history 1 selects
     * Practice/getPracticeResult, while history 0 selects Practice/submitPractice.
     */
    public void submitAnswer() {
        if (history == 0) {
            url = "Practice/submitPractice";
        } else {
            url = "Practice/getPracticeResult";
        }
        hashMap.put("practiceID", practiceID);
        userPresenter.getUser();
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        tvType.setText("练习类型：" + user.getData().getTitle());
        tvTime.setText("交卷时间：" + user.getData().getFinish_time());
        tvDifficulty.setText(user.getData().getDifficulty());
        tvSum.setText(user.getData().getCorrect_num());
        // With 10 questions, 5 correct and percent 0.5, this reads 共10道，答对5题，正确率, followed by
        // ExampleUtil.getDouble(50.0), then %，用时 and the seconds spent.
        tvContent.setText("共" + user.getData().getQuestion_num() + "道，答对"
                + user.getData().getCorrect_num() + "题，正确率"
                + ExampleUtil.getDouble(user.getData().getPercent() * 100.0) + "%，用时" + user.getData().getSpend() + "秒");
        // The cast requires getSheet to hold an ArrayList; any other List type throws
        // ClassCastException.
        arrayList = (ArrayList<UserData.SheetBean>) user.getData().getSheet();
        commonAdapter.setData(arrayList);//添加进列表中
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }


    @OnClick({R.id.iv_right, R.id.tv_all_parsing, R.id.tv_error_parsing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_error_parsing:
                // Both parsing buttons send the same three keys and differ only in mistakeOnly,
                // which is "1" here and "0" for the full-parsing button.
                bundle.putString("mistakeOnly", "1");
                bundle.putInt("writeId", 10);
                bundle.putString("practiceID", practiceID);
                Help.getHelp().Jump(this, PracticeActivity.class, bundle);
                break;
            case R.id.tv_all_parsing:
                bundle.putString("mistakeOnly", "0");
                bundle.putInt("writeId", 10);
                bundle.putString("practiceID", practiceID);
                Help.getHelp().Jump(this, PracticeActivity.class, bundle);
                break;
            case R.id.iv_right://右边按钮
                // ivRight is set GONE in initView, so this case runs only once the icon is made
                // visible.
                Prompt.getPrompt().share(this, "https://www.baidu.com/", "分享", "网页", R.drawable.ic_launcher).open();
                break;
        }
    }

    @Override
    public void bind(UserData.SheetBean sheet, ViewHolder viewHolder, int position, int subscript) {
        // The shown number is the cell's position + 1.
        numIndex = position + 1;
        tvAnswer = viewHolder.getView(R.id.tv_answer);
        tvAnswer.setText(String.valueOf(numIndex));
        // StringUtils.isSpace is true for null or whitespace-only answers, which get the grey
        // unanswered style before ok is checked. An answered cell needs a non-null ok. An ok other
        // than "0" or "1" leaves the cell's previous background and colour in place.
        if (StringUtils.isSpace(sheet.getAnswer())) {
            tvAnswer.setBackgroundResource(R.drawable.sheet_null);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.app_title));
        }else if (sheet.getOk().equals("0")) {
            tvAnswer.setBackgroundResource(R.drawable.write_red);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (sheet.getOk().equals("1")) {
            tvAnswer.setBackgroundResource(R.drawable.write_green);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.white));

        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }
}
