/*
 * Runs the essay answering screen for the paper named by the paperID extra. On open it starts a
 * chronometer and requests the questions, then builds one EssayFragment per question in a tabbed
 * ViewPager and a numbered answer-card list. Answers arrive as MyQuestion events on the main
 * thread while the activity is started; each one is stored as a JSON object in array and marks its
 * card as answered. numId follows the selected page and decides which question an incoming answer
 * belongs to. Submitting sends array, and on success this screen and EssayActivity close and the
 * analysis screen opens.
 */
package com.taltetix.newway.question.essay;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.AnswerBean;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyQuestion;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.question.interlayer.EssayFragment;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends AppActivity<DataSource<UserData>, DataSource<List<UserData>>> implements Chronometer.OnChronometerTickListener,
        RyItem.BindAdapter<AnswerBean>,ViewPager.OnPageChangeListener{

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.ct_time)
    Chronometer ctTime;
    @Bind(R.id.tv_content_answer)
    TextView tvContentAnswer;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.ly_card)
    LinearLayout lyCard;
    @Bind(R.id.iv_answer)
    ImageView ivAnswer;
    EssayFragment essayFragment;
    TextView tvAnswer;
    ArrayList<String> essayList;
    public static String[] essayName = new String[]{};
    List<Fragment> fragments;
    PagerAdapter pagerAdapter;
    int time;
    CommonAdapter<AnswerBean> adapterAnswer;
    RyItem<AnswerBean> ryAnswer;
    AnswerBean answerBean;
    ArrayList<AnswerBean> answerList;
    /**
     * numId is the ViewPager index of the current page, set in onPageSelected; num is the next
     * slot in array and grows by one for each accepted answer.
     */
    int numId = 0;
    int num = 0;
    Bundle bundle;
    ArrayList<UserData> userList;
    JSONArray array;
    JSONObject arrayValue;
    /**
     * Holds the latest non-empty answer text; tv_result submits only once this is set.
     */
    String content = null;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answer;

    }

    @Override
    protected void initView() {
        init("");
        fragments = new ArrayList<>();
        essayList = new ArrayList<>();
        array = new JSONArray();
        // Using the current elapsed realtime as base makes the chronometer count from zero, and
        // each tick recomputes time.
        ctTime.setBase(SystemClock.elapsedRealtime());
        ctTime.setOnChronometerTickListener(this);
        ctTime.start();
        SharedUtil.PayResult(this);
        bundle = new Bundle();
        //初始化答题卡列表
        ryAnswer = new RyItem<>();
        answerList = new ArrayList<>();

        recycler.setBackgroundResource(R.color.white);
        ryAnswer.setBinding(this);
        // adapterAnswer is still null here; the adapter returned by boundControl is what the card
        // list uses afterwards.
        adapterAnswer = ryAnswer.boundControl(null,
                adapterAnswer,
                0,
                answerList,
                recycler,
                this,
                false,
                R.layout.ry_answer,
                5,
                RecyclerView.VERTICAL);

        replyQuestion();

    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void replyQuestion(){
        // url and the paperID parameter are set before the presenter call; getUrl and getHashMap
        // return exactly these values.
        url = "Essay/replyQuestion";
        hashMap.put("paperID", getIntent().getExtras().getString("paperID"));
        userPresenter.getUserList();
    }

    public void submit(){
        url = "Essay/submitResult";
        // Clearing first leaves only paperID and answer, where answer is the JSON text of array,
        // for example [{"quesID":...,"content":"..."}].
        hashMap.clear();
        hashMap.put("paperID", getIntent().getExtras().getString("paperID"));
        hashMap.put("answer", array.toString());
        userPresenter.getUser();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        lyCard.setVisibility(View.GONE);
        // EssayActivity registers itself with ActivityManager in its initView, so this closes the
        // materials screen too; the analysis screen then gets the paperID under the key "id".
        ActivityManager.getInstance().finishActivity(EssayActivity.class);
        SharedUtil.saveInt("id",1);
        finish();
        bundle = new Bundle();
        bundle.putString("id", getIntent().getExtras().getString("paperID"));
        Help.getHelp().Jump(this,EssayAnalyzeActivity.class,bundle);
        ToastUtils.showShortToast("提交成功");
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // An empty list leaves the pager and card list untouched. For n questions, index i gets
        // card number i+1, a fragment showing its question text and a tab titled with its title.
        if (user.getData().size()!=0) {
            userList = (ArrayList<UserData>) user.getData();
            for (int i = 0; i < user.getData().size(); i++) {

                answerBean = new AnswerBean();
                answerBean.setNumber(i + 1);
                answerList.add(answerBean);
                essayFragment = new EssayFragment();
                essayFragment.textContent(user.getData().get(i).getQuestion());
                essayList.add(user.getData().get(i).getTitle());
                fragments.add(essayFragment);
            }
            tvContentAnswer.setText(user.getData().get(0).getTitle());
            // Passing a zero-length array makes toArray return a new String array sized to
            // essayList, so there is one title per tab.
            essayName = essayList.toArray(essayName);
            pager.setAdapter(pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, essayName));
            pager.setCurrentItem(0);
            tabStrip.setViewPager(pager);
            pager.setOffscreenPageLimit(1);
            adapterAnswer.setData(answerList);
            adapterAnswer.notifyDataSetChanged();
            // The page listener is added only after the adapter is set; until a page is selected
            // numId stays 0, matching the first item.
            pager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // time is the elapsed milliseconds since base divided by 10000 in integer division, so
        // 25,000 ms gives 2.
        time =  Integer.parseInt(String.valueOf((SystemClock.elapsedRealtime()-chronometer.getBase())/10000));
    }

    @OnClick({R.id.ly_answer, R.id.tv_answer, R.id.tv_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_answer:
                if(  lyCard.getVisibility() == View.VISIBLE){
                    lyCard.setVisibility(View.GONE);
                }else{
                    lyCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_answer:
                // The same bundle instance is reused, so each click overwrites numId with the page
                // currently shown.
                bundle.putInt("numId",numId);
                Help.getHelp().Jump(this,EssayAnswerActivity.class,bundle);
                break;
            case R.id.tv_result:
                if(!StringUtils.isEmpty(content)) {
                    submit();
                }else{
                    ToastUtils.showShortToast("请先作答");
                }
                break;
        }
    }

    @Override
    public void bind(AnswerBean item, ViewHolder vHolder, int position, int viewId) {
        tvAnswer = vHolder.getView(R.id.tv_answer);
        tvAnswer.setText(item.getNumber()+"");
        // isSpace is true for null or whitespace-only text, so cards with no answer get the
        // sheet_null style and answered cards get the filled circle with white text.
        if(StringUtils.isSpace(item.getUpSelect())){
            tvAnswer.setBackgroundResource(R.drawable.sheet_null);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.app_title));
        }else {
            tvAnswer.setBackgroundResource(R.drawable.write_circular_select);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void onBindItemClick(View convertView, ViewHolder vh, int position, int viewId) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder vHolder, int position, int pos, int viewId) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MyQuestion myQuestion){
        // Empty answers are ignored. For example, on page 2 (numId 1) with num 0, slot 0 of array
        // gets the quesID of userList item 1 plus the text, num becomes 1, and card 2 is replaced
        // by a bean whose upSelect is set, so bind draws it filled.
        if (!StringUtils.isEmpty(myQuestion.getContent())) {
            answerBean = new AnswerBean();
            arrayValue = new JSONObject();
            try {
                arrayValue.put("quesID", userList.get(numId).getId());
                arrayValue.put("content", content = myQuestion.getContent());
                // JSONArray.put(index, value) replaces any value already at that index and pads
                // with nulls when the index is past the end.
                array.put(num, arrayValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            num++;
            answerBean.setUpSelect(myQuestion.getContent());
            answerBean.setNumber(numId + 1);
            answerList.set(numId, answerBean);
            adapterAnswer.setData(answerList);
            adapterAnswer.notifyDataSetChanged();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits MyQuestion delivery to the
        // time the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        numId = position;
        Log.e("TAG", "onPageSelected: 下标"+position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
