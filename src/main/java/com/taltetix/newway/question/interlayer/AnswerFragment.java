/*
 * Shows a practice's answer sheet as a list of numbered cells, one per question, from which the
 * user can jump to a question or hand in the paper. setData must run before initView so the title
 * is shown; getSheet then requests the sheet for that practiceID, and arraySuccess refills the
 * list. Binding colours each cell by whether its question has an answer. A tapped cell is posted
 * as a MyQuestion event carrying its position, and the result button opens the report and closes
 * the host activity.
 */
package com.taltetix.newway.question.interlayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyQuestion;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.question.test.ReportActivity;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerFragment extends BaseLazyFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.tv_content_answer)
    TextView tvContentAnswer;
    String title, practiceID;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    CommonAdapter<UserData> adapterAnswer;
    ArrayList<UserData> arrayAnswer;
    RyItem<UserData> ryAnswer;
    TextView tvAnswer;
    /**
     * The answer-sheet number of the cell being bound: its position + 1.
     */
    int numIndex = 0;
    Bundle bundle;
    MyQuestion myQuestion;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        ryAnswer = new RyItem<>();
        arrayAnswer = new ArrayList<>();
        ryAnswer.setBinding(this);
        bundle = new Bundle();
        tvContentAnswer.setText(title);
        // The field must take the returned adapter, because arraySuccess calls setData on it.
        adapterAnswer = ryAnswer.boundControl(null, adapterAnswer, 0, arrayAnswer, recycler, getActivity(), false, R.layout.ry_answer, 5, RecyclerView.VERTICAL);

    }

    public void setData(String practiceID, String title) {
        this.practiceID = practiceID;
        this.title = title;
    }

    /**
     * Safe to call repeatedly: it resets the number counter and clears old parameters, so only
     * practiceID is sent.
     */
    public void getSheet() {
        numIndex = 0;
        url = "Practice/getAnswerSheet";
        hashMap.clear();
        hashMap.put("practiceID", practiceID);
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
        // The list is cleared and refilled in place, so the adapter keeps working with the same
        // list instance.
        arrayAnswer.clear();
        arrayAnswer.addAll(user.getData());
        adapterAnswer.setData(arrayAnswer);
        adapterAnswer.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_result)
    public void onViewClicked() {
        //交卷查看报告
        bundle.putString("practiceID", practiceID);
        bundle.putInt("history", 0);
        Help.getHelp().Jump(getActivity(), ReportActivity.class, bundle);
        getActivity().finish();
    }

    /**
     * Each cell shows its question's number, position + 1, however often it is bound.
     */
    @Override
    public void bind(UserData userData, ViewHolder holder, int position, int subscript) {
        Log.e("TAG", "bind: >>>>>>>我的试题下标是" + numIndex);
        numIndex = position + 1;
        tvAnswer = holder.getView(R.id.tv_answer);
        tvAnswer.setText(String.valueOf(numIndex));
        // An empty or whitespace-only answer gets the sheet_null background with app_title text;
        // any other answer gets the filled circle with white text.
        if (StringUtils.isSpace(userData.getMyAnswer())) {
            tvAnswer.setBackgroundResource(R.drawable.sheet_null);
            tvAnswer.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_title));
        } else {
            tvAnswer.setBackgroundResource(R.drawable.write_circular_select);
            tvAnswer.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // Only the tapped position is sent; whatever listens on the default EventBus decides how
        // to move to that question.
        myQuestion = new MyQuestion();
        myQuestion.setSelectIndex(position);
        EventBus.getDefault().post(myQuestion);
    }
}
