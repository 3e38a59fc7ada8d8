/*
 * Runs a question-practice screen whose mode comes from the writeId extra. initView chooses
 * between an answering layout with running chronometers and a read-only paper layout, then
 * getPractice fetches the question list. Each server call fills the shared url, hashMap and stated
 * fields before userPresenter is invoked, and success or arraySuccess switch on stated to decide
 * what the reply means. Each question becomes a WriteFragment page in the ViewPager, and answering
 * modes append an AnswerFragment. Page changes send the pending answer or refresh the collect
 * icon, while answers, page jumps and font sizes travel over EventBus as MyQuestion and MyEvent.
 */
package com.taltetix.newway.question.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.MyQuestion;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.MainPagerAdapter;
import com.taltetix.newway.custom.MyRecyclerView;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.question.interlayer.AnswerFragment;
import com.taltetix.newway.question.interlayer.WriteFragment;
import com.taltetix.newway.util.DrawBoard;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.Skin;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own page-change listener, chronometer tick listener and answer-sheet cell
 * binder, so all three callbacks share the fields below.
 */
public class PracticeActivity extends AppActivity<DataSource<UserData>, DataSource<List<UserData>>> implements ViewPager.OnPageChangeListener, Chronometer.OnChronometerTickListener, RyItem.BindAdapter<UserData> {

    /**
     * numIndex is the last number drawn on an answer-sheet cell. num is the current page index
     * plus one, which onMoonEvent uses as the next page to show.
     */
    int numIndex = 0, writeId, num = 1;
    @Bind(R.id.iv_draft)
    ImageView ivDraft;
    @Bind(R.id.iv_answer)
    ImageView ivAnswer;
    @Bind(R.id.ct_time)
    Chronometer ctTime;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.iv_sheet)
    ImageView ivSheet;
    @Bind(R.id.ry_write)
    RelativeLayout ryWrite;
    @Bind(R.id.ry_paper)
    LinearLayout ryPaper;
    @Bind(R.id.ly_sheet)
    LinearLayout lySheet;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.ly_answer_card)
    LinearLayout lyAnswerCard;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerAnswer;
    @Bind(R.id.ly_pause)
    RelativeLayout lyPause;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.ct_time_answer)
    Chronometer ctTimeAnswer;
    @Bind(R.id.tv_content_answer)
    TextView tvContentAnswer;
    DrawBoard draw;
    long mRecordTime;
    String practiceID, questionId, mistakeOnly;
    AlertDialog drawDig;
    /**
     * time is the whole seconds on ctTime, refreshed on each tick. record is the spend of the
     * answer waiting to be sent, and recorded sums the spends already sent.
     */
    int time = 0, record = 0, recorded = 0;
    TextView tv_size_small, tv_size_in, tv_size_big;
    LinearLayout ly_collect, ly_night, ly_day, ly_dlg_bg;
    ImageView iv_collect_dlg;
    /**
     * Holds the status value the next select() sends.
     */
    String condition;
    AlertDialog skinDig = null;
    CommonAdapter<UserData> adapterAnswer;
    RyItem<UserData> ryAnswer;
    TextView tvAnswer;
    List<Fragment> fragments;
    Bundle bundle;
    AnswerFragment answerFragment;
    WriteFragment write;
    String quesID, answer;
    MainPagerAdapter adapter;
    ArrayList<UserData.QuesListBean> quesList;
    Skin skin;
    MyEvent myEvent;
    /**
     * sumSize is the question count, which is also the page index of the AnswerFragment. totalNum
     * is the selected page index.
     */
    int sumSize, totalNum;
    ArrayList<UserData> arrayAnswer;
    long elapsedMillis;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_practice;
    }

    @Override
    protected void initView() {
        init(null);
        SkinManager.getInstance().register(this);
        // getExtras() is dereferenced directly, so the starting Intent must carry extras that
        // include writeId.
        writeId = getIntent().getExtras().getInt("writeId");
        myEvent = new MyEvent();
        fragments = new ArrayList<>();
        bundle = new Bundle();
        ryAnswer = new RyItem<>();
        skin = new Skin();
        arrayAnswer = new ArrayList<>();
        ryAnswer.setBinding(this);
        recyclerAnswer.setBackgroundResource(R.color.white);
        viewPager.addOnPageChangeListener(this);
        // Modes 8 and 11 hide the sheet area. Mode 7 keeps it but shows a delete icon, which
        // onViewClicked routes to delete().
        if (writeId == 7 || writeId == 8 || writeId == 11) {
            if (writeId == 11 || writeId == 8) {
                lySheet.setVisibility(View.GONE);
            } else {
                ivSheet.setImageResource(R.drawable.delete);
            }
        }
        // Modes 7, 8, 10 and 11 show the paper layout with no timers. Every other mode shows the
        // answering layout, creates the draft board and starts both clocks from now.
        if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
            ryWrite.setVisibility(View.GONE);
            ryPaper.setVisibility(View.VISIBLE);
            ctTimeAnswer.setVisibility(View.GONE);
            tvResult.setVisibility(View.GONE);
            // These are read into fields because getPractice sends practiceID and mistakeOnly for
            // mode 10, and questionId for mode 11, from the fields rather than from the extras.
            if (writeId == 10) {
                mistakeOnly = getIntent().getExtras().getString("mistakeOnly");
                practiceID = getIntent().getExtras().getString("practiceID");
            }
            if (writeId == 11) {
                questionId = getIntent().getExtras().getString("questionId");
            }
        } else {   //编辑面板
            ryWrite.setVisibility(View.VISIBLE);
            ryPaper.setVisibility(View.GONE);
            ctTimeAnswer.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.VISIBLE);
            draw = new DrawBoard();
            ctTime.setBase(SystemClock.elapsedRealtime());
            ctTimeAnswer.setBase(SystemClock.elapsedRealtime());
            // Only ctTime gets the tick listener, so time follows ctTime alone.
            ctTime.setOnChronometerTickListener(this);
        }
        adapterAnswer = ryAnswer.boundControl(null, adapterAnswer, 0, arrayAnswer, recyclerAnswer, this, false, R.layout.ry_answer, 5, RecyclerView.VERTICAL);
        // getPractice runs last because it reads the fields set above.
        getPractice();
    }

    @OnClick({R.id.iv_draft, R.id.iv_answer, R.id.ct_time, R.id.ly_more, R.id.iv_sheet, R.id.ly_close, R.id.iv_collect, R.id.ly_pause, R.id.tv_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_draft:
                // The draft dialog is built once by the DrawBoard and reshown on later taps.
                if (null == drawDig) {
                    drawDig = draw.board(PracticeActivity.this);
                } else {
                    drawDig.show();
                }
                break;
            case R.id.iv_answer:
                // numIndex is reset before the sheet request, and the cells renumber themselves in
                // bind.
                numIndex = 0;
                getSheet();
                lyAnswerCard.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_sheet:
                // In modes 7, 8 and 11 this icon deletes the current question instead of opening
                // the answer card. An empty deleteQuesList means every question has been removed.
                if (writeId == 7 || writeId == 8 || writeId == 11) {
                    if (deleteQuesList.size() <= 0) {
                        ToastUtils.showShortToast("没有可删除的试题啦");
                    } else {
                        delete();
                    }
                } else {  //写题
                    numIndex = 0;
                    getSheet();
                    lyAnswerCard.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ly_close:
                lyAnswerCard.setVisibility(View.GONE);
                break;
            case R.id.ct_time:
                Log.e("TAG", "onViewClicked: 点击暂停");
                // Pausing needs at least one tick. mRecordTime marks when the clock stopped, and
                // pauseTimeSum stores the second count at that moment.
                if (time != 0) {
                    mRecordTime = SystemClock.elapsedRealtime();
                    ctTime.stop();
                    pauseTimeSum = time;
                    lyPause.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ly_more:
                if (skinDig == null) {
                    Dialog();
                } else {
                    skinDig.show();
                }
                // Paper modes hide the dialog's collect row, because their collect icon is
                // ivCollect. Answering modes query the collect status only while upSelect is still
                // 0.
                if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
                    ly_collect.setVisibility(View.GONE);
                } else {
                    if (upSelect == 0) {
                        upSelect();
                    }
                    upSelect = 1;
                }
                break;
            case R.id.iv_collect:
                //收藏
                if (deleteQuesList.size() <= 0) {
                    ToastUtils.showShortToast("没有可收藏的试题啦");
                } else {
                    select();
                }
                break;
            case R.id.tv_result:
                // The report screen receives the practice id with history 0, and this activity
                // closes after starting it.
                bundle.putString("practiceID", practiceID);
                bundle.putInt("history", 0);
                Help.getHelp().Jump(PracticeActivity.this, ReportActivity.class, bundle);
                finish();
                break;
            case R.id.ly_pause:
                // Moving the base forward by the paused span makes the chronometer resume from the
                // second it stopped at. For example, if it stopped at 40 s and resumes 15 s later,
                // the base moves 15 s and the display continues at 40.
                ctTime.setBase(ctTime.getBase() + (SystemClock.elapsedRealtime() - mRecordTime));// 作用是继续计数
                lyPause.setVisibility(View.GONE);
                ctTime.start();
                // pauseTime accumulates time minus the value saved at the pause, and onMoonEvent
                // subtracts it from the spend.
                pauseTime = pauseTime + (time - pauseTimeSum);
                break;
        }
    }

    /**
     * stated 13 makes success remove the selected question from the list and the pager. questionId
     * must already hold that question's id.
     */
    public void delete() {
        stated = 13;
        url = "My/deleteErrorQuestion";
        hashMap.clear();
        hashMap.put("questionId", questionId);
        userPresenter.getUser();
    }

    /**
     * Set to 1 once a collect-status query has been issued for the open dialog, and reset to 0
     * when the dialog is dismissed.
     */
    int upSelect = 0;

    /**
     * stated 7 routes the reply to upImage, which sets the collect icon and condition for
     * questionId.
     */
    public void upSelect() {
        stated = 7;
        url = "My/questionCollectStatus";
        hashMap.clear();
        hashMap.put("questionId", questionId);
        userPresenter.getUser();
    }

    /**
     * The status comes from condition, which upImage sets from the last collect query. stated 8
     * lets success flip the icon.
     */
    public void select() {
        stated = 8;
        url = "My/setCollectQuestion";
        hashMap.clear();
        hashMap.put("questionId", questionId);
        hashMap.put("status", condition);
        userPresenter.getUser();
    }


    /**
     * After the first load this refers to the same list object as quesList, so removals on delete
     * shrink both.
     */
    ArrayList<UserData.QuesListBean> deleteQuesList = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // totalNum keeps the selected page for delete and for the submit reply, and num points one
        // past it.
        totalNum = position;
        num = viewPager.getCurrentItem() + 1;
        // Paper modes have no answer page, so every position maps to a question. The collect icon
        // is refreshed for each page shown.
        if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
            if (deleteQuesList.size() > 0) {
                questionId = deleteQuesList.get(position).getId();
            } else {
                questionId = quesList.get(position).getId();
            }
            upSelect();
        } else {
            // The guard skips the final AnswerFragment page, whose position equals sumSize and
            // which has no question.
            if (position <= (quesList.size() - 1)) {
                questionId = quesList.get(position).getId();
            }
            // The answer stored by onMoonEvent is sent on this page change.
            submitQuestion();  //试题上传
            // When nothing was sent, the answer-page check runs here. When a submit is in flight,
            // the stated 1 success handler runs the same check after the server has the answer.
            if (submit == 0) {
                if (position == sumSize) {
                    answerFragment.getSheet();
                    ivAnswer.setEnabled(false);
                } else {
                    ivAnswer.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void getPractice() {
        // Cleared first so no parameter from an earlier request is sent. Each case then sets url,
        // its parameter and the stated code its reply is handled under.
        hashMap.clear();
        switch (writeId) {
            case 0:  //智能组卷
                stated = 0;
                url = "Practice/getNewSmartPaper";
                hashMap.put("examID2", getIntent().getExtras().getString("examID"));
                break;
            case 1: //模拟试题
                stated = 4;
                url = "Practice/getNewImitatedPaper";
                hashMap.put("examID2", getIntent().getExtras().getString("examID"));
                break;
            case 5:   //分类练题
                stated = 5;
                url = "Practice/getNewCategoryPaper";
                hashMap.put("categoryID", getIntent().getExtras().getString("categoryID"));
                break;
            case 6:   //继续做题
                stated = 6;
                url = "Practice/continuePractice";
                hashMap.put("practiceID", getIntent().getExtras().getString("practiceID"));
                break;
            case 7:  //获取所有知识点的错题
                stated = 9;
                url = "My/getCategoryWrongQuestion";
                hashMap.put("examCategoryId", getIntent().getExtras().getString("examCategoryId"));
                break;
            case 8:  //获取所有知识点的收藏题
                stated = 10;
                url = "My/getCategoryCollectQuestion";
                hashMap.put("examCategoryId", getIntent().getExtras().getString("examCategoryId"));
                break;
            case 10:  //查看答卷
                stated = 3;
                url = "Practice/analysisPaper";
                hashMap.put("practiceID", practiceID);
                hashMap.put("mistakeOnly", mistakeOnly);
                break;
            case 11:  //单题详情
                stated = 11;
                url = "My/getOneDetails";
                hashMap.put("questionId", questionId);
                break;
            case 12:  //真题
                stated = 12;
                url = "Practice/getNewRealPaper";
                hashMap.put("paperID", getIntent().getExtras().getString("paperID"));
                break;
        }
        userPresenter.getUser();
    }

    boolean load = true;
    int pauseTime = 0, pauseTimeSum = 0;

    /**
     * Returns true until the first question list with questions has been loaded, when success sets
     * load to false.
     */
    @Override
    public boolean Loading() {
        return load;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // Only the answer-sheet reply, stated 2, is handled here, and its cells replace the
        // previous sheet.
        if (stated == 2) {
            arrayAnswer.clear();
            arrayAnswer.addAll(user.getData());
            adapterAnswer.setData(arrayAnswer);
            adapterAnswer.notifyDataSetChanged();
        }
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // Dispatch relies on stated still holding the code set just before the request, so every
        // request sets it before calling userPresenter.
        switch (stated) {
            case 0:  //智能组卷
            case 3:  //查看试卷
            case 4:  //模拟试题
            case 5:  //分类练题
            case 6:  //继续做题
            case 9:  //获取所有知识点的错题
            case 10:  //收藏
            case 11:
            case 12:
                practiceID = user.getData().getPracticeID();
                if (user.getData().getQuesList().size() <= 0) {
                    ToastUtils.showShortToast("该分类下没有试题");
                } else {
                    // Timers start only once questions arrive, and only in answering modes.
                    if (writeId != 10 && writeId != 7 && writeId != 8 && writeId != 11) {
                        ctTime.start();
                        ctTimeAnswer.start();
                    }
                    quesList = (ArrayList<UserData.QuesListBean>) user.getData().getQuesList();
                    questionId = quesList.get(0).getId();
                    sumSize = user.getData().getQuesList().size();
                    // Each question gets a WriteFragment with its index, the total, the mode and
                    // the whole list. For 5 questions, pages 0 to 4 are questions and in answering
                    // modes page 5 is the AnswerFragment, matching sumSize 5.
                    for (int i = 0; i < user.getData().getQuesList().size(); i++) {
                        write = new WriteFragment();
                        write.index(practiceID, i, user.getData().getQuesList().size(), writeId, user.getData().getQuesList(), user.getData().getTitle());
                        fragments.add(write);
                    }
                    tvContentAnswer.setText(user.getData().getTitle());
                    Log.e("ATG", "success: writeid的值是：" + writeId);
                    if (writeId != 10 & writeId != 7 & writeId != 8 & writeId != 11) {
                        answerFragment = new AnswerFragment();
                        answerFragment.setData(practiceID, user.getData().getTitle());
                        fragments.add(answerFragment);
                    }
                    load = false;
                    deleteQuesList = quesList;
                    adapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
                    adapter.notifyDataSetChanged();
                    // A limit of 20 keeps up to 20 pages on each side of the current one alive, so
                    // their fragments keep state while swiping.
                    viewPager.setOffscreenPageLimit(20);
                    // Paper modes fetch the collect state for question 0 here, because ViewPager
                    // does not call onPageSelected for the initial page.
                    if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
                        upSelect();
                        Log.e("TAG", "onPageSelected: 我被刷新了");
                    }
                }
                break;
            case 1:  //试题提交成功
                Log.e("TAG", "success: 试题提交成功");
                // totalNum equal to sumSize means the user is on the answer page. Its sheet is
                // reloaded now that the answer is stored, and ivAnswer is disabled there.
                if (totalNum == sumSize) {
                    answerFragment.getSheet();
                    ivAnswer.setEnabled(false);
                } else {
                    ivAnswer.setEnabled(true);
                }
                // Clearing submit lets onPageSelected run the answer-page check itself again.
                submit = 0;
                break;
            case 7:  //判断收藏的图标
                // Paper modes show the collect state on ivCollect, and answering modes show it on
                // the icon inside the skin dialog.
                if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
                    upImage(user.getData().getCondition(), ivCollect);
                } else {
                    upImage(user.getData().getCondition(), iv_collect_dlg);
                }
                break;
            case 8:  //加入收藏
                if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
                    selectImage(ivCollect);
                } else {
                    selectImage(iv_collect_dlg);
                }
                break;
            case 13: //删除
                Log.e("TAG", "success:我删除的是》》》》》》》》》》》》》》》》》 " + totalNum);
                // totalNum is the selected page, so the question and its page are removed at the
                // same index.
                deleteQuesList.remove(totalNum);
                adapter.removeView(viewPager, totalNum);
                adapter.notifyDataSetChanged();
                // The index on the posted event tells subscribers which question was deleted; it is
                // reset after, so a later font event moves no page.
                myEvent.setIndex(totalNum);
                EventBus.getDefault().post(myEvent);
                myEvent.setIndex(-1);
                // The selection steps back one page unless the first page was deleted. Deleting
                // index 3 of 5 leaves 4 questions and reads the id at index 2, while deleting
                // index 0 reads the new item 0.
                if (totalNum != 0) {
                    totalNum = totalNum - 1;
                }
                if (deleteQuesList.size() > 0) {
                    questionId = deleteQuesList.get(totalNum).getId();
                    upSelect();
                } else {
                    // With no questions left, the icon returns to the image upImage shows for
                    // state "0".
                    ivCollect.setImageResource(R.drawable.class_collect);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the SkinManager register in initView.
        SkinManager.getInstance().unregister(this);
    }

    public void upImage(String cond, ImageView image) {
        // cond "0" shows class_collect and sets condition to "1". Any other value shows
        // class_up_collect and sets condition to "2".
        if (cond.equals("0")) {
            image.setImageResource(R.drawable.class_collect);
            condition = "1";
        } else {
            image.setImageResource(R.drawable.class_up_collect);
            condition = "2";
        }
    }

    public void selectImage(ImageView image) {
        // Runs after the server confirms the change and flips both the icon and condition: "1"
        // becomes "2", and anything else becomes "1".
        if (condition.equals("1")) {  //收藏成功
            image.setImageResource(R.drawable.class_up_collect);
            condition = "2";
        } else {
            image.setImageResource(R.drawable.class_collect);
            condition = "1";
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // time is whole seconds since the base, so 125400 ms elapsed gives 125. elapsedMillis
        // keeps the unrounded value.
        time = Integer.parseInt(String.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000));
        elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MyQuestion myQuestion) {
        // Only a non-blank answer is stored, and setting submit to 1 makes the next onPageSelected
        // send it.
        if (!StringUtils.isSpace(myQuestion.getAnswer())) {   //答案有填写才进行答案的提交
            // The spend value is the running time minus accumulated pause minus the clock reading
            // at the previous answer sent. For example, with time 90, pauseTime 10 and 30 recorded
            // before, spend becomes 50.
            record = time - pauseTime - recorded;
            quesID = myQuestion.getQuesID();
            answer = myQuestion.getAnswer();
            submit = 1;
        }
        // A lastIndex above -1 with upRadio 0 advances to page num, one past the current page.
        if (myQuestion.getLastIndex() > -1 && myQuestion.getUpRadio() == 0) {
            viewPager.setCurrentItem(num);

        }
        // A selectIndex above -1 jumps straight to that page.
        if (myQuestion.getSelectIndex() > -1) {
            viewPager.setCurrentItem(myQuestion.getSelectIndex());
        }
    }

    /**
     * 1 while an answer is stored but not yet acknowledged. It is cleared only by the stated 1
     * success.
     */
    int submit = 0;

    public void submitQuestion() {
        if (submit == 1) {
            url = "Practice/submitQuestion";
            hashMap.clear();
            stated = 1;
            hashMap.put("practiceID", practiceID);
            hashMap.put("quesID", quesID);
            hashMap.put("answer", answer);
            hashMap.put("spend", String.valueOf(record));
            recorded += record;
            userPresenter.getUser();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so answer and page events arrive only while
        // the screen is started. onMoonEvent runs on the main thread, as its subscription asks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void getSheet() {
        stated = 2;
        url = "Practice/getAnswerSheet";
        hashMap.clear();
        hashMap.put("practiceID", practiceID);
        // The reply is a list and is handled in arraySuccess under stated 2.
        userPresenter.getUserList();
    }

    /**
     * numIndex numbers the cells by position, so repeated binds during scrolling keep each number.
     */
    @Override
    public void bind(UserData data, ViewHolder holder, int index, int type) {
        numIndex = index + 1;
        tvAnswer = holder.getView(R.id.tv_answer);
        tvAnswer.setText(String.valueOf(numIndex));
        // Cells with a non-blank answer get the filled circle with white text, and the others get
        // the empty style.
        if (!StringUtils.isSpace(data.getMyAnswer())) {
            tvAnswer.setBackgroundResource(R.drawable.write_circular_select);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            tvAnswer.setBackgroundResource(R.drawable.sheet_null);
            tvAnswer.setTextColor(ContextCompat.getColor(this, R.color.app_title));
        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int index, int type) {
        // The tapped cell's index is used directly as the page index, then the card is hidden.
        viewPager.setCurrentItem(index);
        lyAnswerCard.setVisibility(View.GONE);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int view, int index, int type) {
    }

    public void Dialog() {
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_skin, null); // 得到加载view
        tv_size_small = (TextView) dialog_view.findViewById(R.id.tv_size_small);
        tv_size_in = (TextView) dialog_view.findViewById(R.id.tv_size_in);
        tv_size_big = (TextView) dialog_view.findViewById(R.id.tv_size_big);
        iv_collect_dlg = (ImageView) dialog_view.findViewById(R.id.iv_collect_dlg);
        ly_collect = (LinearLayout) dialog_view.findViewById(R.id.ly_collect);
        ly_night = (LinearLayout) dialog_view.findViewById(R.id.ly_night);
        ly_day = (LinearLayout) dialog_view.findViewById(R.id.ly_day);
        ly_dlg_bg = (LinearLayout) dialog_view.findViewById(R.id.ly_dlg_bg);
        // Built once and reused by onViewClicked. The inflated view is set on the window after
        // show(), replacing the dialog's default content.
        skinDig = new AlertDialog.Builder(this, R.style.loadingDialogStyle)
                .create();
        skinDig.show();
        Window window = skinDig.getWindow();
        // Anchors the dialog to the top-right corner of the screen.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        window.setContentView(dialog_view);
        skinDig.setCancelable(true);
        tv_size_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three size buttons post the same MyEvent instance, with sizes 0, 1 and 2.
                myEvent.setStateSize(0);
                EventBus.getDefault().post(myEvent);
            }
        });
        tv_size_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEvent.setStateSize(1);
                EventBus.getDefault().post(myEvent);
            }
        });
        tv_size_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myEvent.setStateSize(2);
                EventBus.getDefault().post(myEvent);
            }
        });
        ly_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        ly_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night applies the black skin and recolours the dialog and both buttons. Day
                // removes every skin and reverses those colours.
                SkinManager.getInstance().changeSkin("black");
                ly_dlg_bg.setBackgroundResource(R.color.bg_color_black);
                ly_night.setBackgroundResource(R.color.app_title);
                ly_day.setBackgroundResource(R.color.blue);
            }
        });
        ly_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkinManager.getInstance().removeAnySkin();
                ly_night.setBackgroundResource(R.color.blue);
                ly_day.setBackgroundResource(R.color.app_title);
                ly_dlg_bg.setBackgroundResource(R.color.bg_color);
            }
        });
        skinDig.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After a dismiss, the next opening queries the collect status again, since the
                // selected question may have changed meanwhile.
                upSelect = 0;
            }
        });
    }
}
