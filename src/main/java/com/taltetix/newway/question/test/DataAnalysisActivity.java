/*
 * Shows the user's practice data report. initView sets the screen title and starts a request
 * through userPresenter, and success fills the labels from the returned UserData. getUrl fixes the
 * endpoint to the data report path, and getHashMap hands back the inherited parameter map
 * unchanged. When the latest-practice summary is missing, the screen switches to its blank layout
 * instead of the summary block.
 */
package com.taltetix.newway.question.test;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.util.Constants;

import java.util.HashMap;

/**
 * @description 数据报告
 */
public class DataAnalysisActivity extends AppActivity<DataSource<UserData>,Nullable> {
    /**
     * 我的最好成绩
     */
    @Bind(R.id.tv_mast)
    TextView tvMast;
    /**
     * 累计我的排名
     */
    @Bind(R.id.tv_ranking)
    TextView tvRanking;
    /**
     * 累计作答总题量
     */
    @Bind(R.id.tv_num)
    TextView tvNum;
    /**
     * 我的做题正确率
     */
    @Bind(R.id.tv_rate)
    TextView tvRate;
    /**
     * 累计用户做题量
     */
    @Bind(R.id.tv_mast_num)
    TextView tvMastNum;
    /**
     * 我的做题量排名
     */
    @Bind(R.id.tv_my_ranking)
    TextView tvMyRanking;
    /**
     * 累计登陆天数
     */
    @Bind(R.id.tv_day)
    TextView tvDay;
    /**
     * 累计做题时长
     */
    @Bind(R.id.tv_long)
    TextView tvLong;
    /**
     * 我的做题量
     */
    @Bind(R.id.tv_practice)
    TextView tvPractice;
    @Bind(R.id.ly_blank)
    LinearLayout lyBlank;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.ly_sum)
    RelativeLayout lySum;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_data_analysis;
    }
    @Override
    protected void initView() {
        init(Constants.question[3]);
        userPresenter.getUser();//请求数据报告
    }

    @Override
    public String getUrl() {
        return "Practice/dataReport";
    }

    /**
     * Nothing in this class adds entries, so the request carries only what the base class put in
     * hashMap.
     */
    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // StringUtils.isEmpty is true for null or a zero-length string. In that case lyBlank is
        // shown and lySum hidden; otherwise the reverse happens, and tvSum is filled first.
        if (StringUtils.isEmpty(user.getData().getPracticeData()))
        {
            lyBlank.setVisibility(View.VISIBLE);
            lySum .setVisibility(View.GONE);
        }
        else {
            tvSum.setText(user.getData().getPracticeData());
            lyBlank.setVisibility(View.GONE);
            lySum .setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so tvSum holds the practice data even while lySum is hidden.
        tvSum.setText(user.getData().getPracticeData());//最近一次练习报告
        tvMast.setText(user.getData().getTopScore());//我的最好成绩
        tvRanking.setText(user.getData().getMyScoreRanking());//累计我的排名
        tvNum.setText(user.getData().getMyPracticeCount());//累计作答总题量
        // Concatenating an empty string turns the accuracy value into text before setText; for
        // example, a value of 0.85 is shown as "0.85".
        tvRate.setText(user.getData().getMyAccuracy()+"");//我的做题正确率
        tvMastNum.setText(user.getData().getAllPracticeCount());//累计用户做题量
        tvMyRanking.setText(user.getData().getMyPracticeCountRank());//我的做题量排名
        tvDay.setText(user.getData().getPracticeDay());// 累计登陆天数
        tvLong.setText(user.getData().getQuizTimeAll());// 累计做题时长
        tvPractice.setText(user.getData().getCreationCount());//我的做题量

    }
}
