/*
 * Shows one practice question and its options. Taps and long presses become answers or
 * strike-outs, and for writeId 7, 8, 10 or 11 the stored answers, analysis and notes are shown.
 * index() stores the question list and position; onActivityCreated then builds the option adapter
 * and zoom popup and calls setPater, which fills the plain fields and starts parseTask on a new
 * thread. That thread turns the HTML in the shared string fields into CharSequence fields and
 * sends message 257 to handler, which sets the text and rebuilds the option rows. Chosen answers
 * go out over EventBus as MyQuestion, and font-size and question-removal events come back through
 * onMessageEvent while the fragment is started.
 */
package com.taltetix.newway.question.interlayer;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItemLong;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.MyQuestion;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.bean.Write;
import com.taltetix.newway.custom.MImageGetter;
import com.taltetix.newway.custom.MyElideTextView;
import com.taltetix.newway.custom.MyRecyclerView;
import com.taltetix.newway.custom.URLTagHandler;
import com.taltetix.newway.custom.ZoomImageView;
import com.taltetix.newway.push.ExampleUtil;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内 容： 做题界面
 */
public class WriteFragment extends BaseLazyFragment<DataSource<UserData>, Nullable> implements RyItemLong.BindAdapter<Write> {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_doubt)
    ImageView ivDoubt;
    @Bind(R.id.recycler)
    MyRecyclerView recycler;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.ly_analyze)
    LinearLayout lyAnalyze;
    @Bind(R.id.tv_answer_time)
    TextView tvAnswerTime;
    @Bind(R.id.tv_accuracy)
    TextView tvAccuracy;
    @Bind(R.id.tv_fallibility)
    TextView tvFallibility;
    @Bind(R.id.tv_analysis)
    TextView tvAnalysis;
    @Bind(R.id.tv_judge)
    TextView tvJudge;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.ly_lun)
    LinearLayout lyLun;
    @Bind(R.id.tv_content_lun)
    TextView tvContentLun;

    /**
     * writeId picks the mode: 7, 8, 10 and 11 show stored answers read-only, and any other value
     * lets the user answer. index is zero-based within quesList and indexSum is the shown total.
     * selectSum is the number of option rows, and moreNum is 2, 4 or 5 by question type, where 5
     * means several options may be chosen.
     */
    int writeId, index, indexSum, selectSum = 0, moreNum = 0, upNum = 0;
    List<UserData.QuesListBean> quesList;
    String practiceID, title;
    CommonAdapter<Write> commonAdapter;
    RyItemLong<Write> ryItem;
    MyElideTextView myElideTextView;
    TextView tvSelectItem, tvContentItem;
    MyQuestion myQuestion;
    String answer;
    ArrayList<Write> arrayList;
    Write wr;
    AlertDialog noteLog;
    LinearLayout lyClose;
    TextView tvNum;
    EditText etContent;
    /**
     * Cleared in onDestroyView and set again in initView. parseTask and handler both drop their
     * work while it is false, so no parsed text is set on a destroyed view.
     */
    boolean handStart = true;
    /**
     * HTML sources written by setPater on the main thread and read by parseTask on the worker
     * thread. Blank ones are skipped by the isSpace checks.
     */
    String tvContentHtml = "", A = "", B = "", C = "", D = "", tvAnalysisHtml = "", tvLun = "";
    /**
     * Parsed results written by parseTask and read by handler once message 257 arrives. A value
     * not parsed in this run keeps whatever an earlier run left, or null.
     */
    CharSequence test, testAnalysis, testA, testB, testC, testD, testLun;
    /**
     * Built with no Looper argument, so messages run on the Looper of the thread that creates the
     * fragment. Only message 257 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 257) {
                if (!handStart) return;
                if (tvContent != null)
                    tvContent.setText(test);
                tvAnalysis.setText(testAnalysis);
                tvContentLun.setText(testLun);
                arrayList.clear();
                // Rebuilds the rows from scratch. selectSum 2 gives two rows labelled √ and ×
                // carrying testA and testB, selectSum 4 gives rows A to D, and selectSum 0 leaves
                // the list empty.
                for (int i = 0; i < selectSum; i++) {
                    wr = new Write();
                    switch (i) {
                        case 0:
                            if (selectSum == 2)
                                wr.setOption("√");
                            else
                                wr.setOption("A");
                            wr.setAnswer(testA);
                            break;
                        case 1:
                            if (selectSum == 2)
                                wr.setOption("×");
                            else
                                wr.setOption("B");
                            wr.setAnswer(testB);
                            break;
                        case 2:
                            wr.setAnswer(testC);
                            wr.setOption("C");
                            break;
                        case 3:
                            wr.setAnswer(testD);
                            wr.setOption("D");
                            break;
                    }
                    arrayList.add(wr);
                }
                // The same arrayList the click handlers edit is handed back to the adapter, so
                // bind runs again for every row with the new labels and text.
                commonAdapter.setData(arrayList);
                commonAdapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Background parse of the HTML stem, analysis, options and material. MImageGetter may load
     * images, which is why this stays off the main thread. Each setPater runs it on a new thread,
     * so a page whose view is made again parses again.
     */
    Runnable parseTask = new Runnable() {
        @Override
        public void run() {
            // One Message is obtained per run and sent exactly once at the end.
            Message msg = Message.obtain();
            // handStart is read only at the start of the run. A view destroyed while parsing is
            // caught again by the same check in handler.
            if (!handStart) return;
            if (getActivity() == null) return;
            if (!StringUtils.isSpace(tvContentHtml)) {
                upNum = 0;
                test = Html.fromHtml(tvContentHtml, new MImageGetter(tvContentHtml, handStart), new URLTagHandler(getActivity(), zoomImageView, popupWindow));
            }
            if (!StringUtils.isSpace(tvAnalysisHtml)) {
                upNum = 0;
                testAnalysis = Html.fromHtml(tvAnalysisHtml, new MImageGetter(tvAnalysisHtml, handStart), new URLTagHandler(getActivity(), zoomImageView, popupWindow));
            }
            // Option HTML loses its paragraph tags and outer spaces before parsing, so each option
            // renders inline beside its label. MImageGetter still gets the full string, and
            // URLTagHandler gets null in place of popupWindow.
            if (!StringUtils.isSpace(A)) {
                upNum = 1;
                testA = Html.fromHtml(A.replace("<p>", "").replace("</p>", "").trim(), new MImageGetter(A, handStart), new URLTagHandler(getActivity(), zoomImageView, null));
            }
            if (!StringUtils.isSpace(B)) {
                upNum = 1;
                testB = Html.fromHtml(B.replace("<p>", "").replace("</p>", "").trim(), new MImageGetter(B, handStart), new URLTagHandler(getActivity(), zoomImageView, null));
            }
            if (!StringUtils.isSpace(C)) {
                upNum = 1;
                testC = Html.fromHtml(C.replace("<p>", "").replace("</p>", "").trim(), new MImageGetter(C, handStart), new URLTagHandler(getActivity(), zoomImageView, null));
            }
            if (!StringUtils.isSpace(D)) {
                upNum = 1;
                testD = Html.fromHtml(D.replace("<p>", "").replace("</p>", "").trim(), new MImageGetter(D, handStart), new URLTagHandler(getActivity(), zoomImageView, null));
            }
            if (!StringUtils.isSpace(tvLun)) {
                upNum = 1;
                testLun = Html.fromHtml(tvLun.replace("<p>", "").replace("</p>", "").trim(), new MImageGetter(tvLun, handStart), new URLTagHandler(getActivity(), zoomImageView, popupWindow));
            }
            msg.what = 257;
            handler.sendMessage(msg);
        }
    };
    String more = "";
    int textSize = 16;
    UserData.QuesListBean.OptionsBean optionsBean;
    private ZoomImageView zoomImageView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // isPrepared is the base class's flag, also read by lazyLoad.
        isPrepared = true;
        // Set again for a view made after onDestroyView cleared it.
        handStart = true;
    }

    private PopupWindow popupWindow;

    /**
     * Builds the full-screen zoom popup before setPater runs, because the worker thread hands
     * zoomImageView and popupWindow to URLTagHandler. If they are built later, that handler
     * gets nulls.
     */
    public void pop() {
        View popView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pub_zoom_popwindow_layout, null);
        zoomImageView = (ZoomImageView) popView
                .findViewById(R.id.image_scale_image);
        // A tap anywhere on the popup's root layout closes it.
        popView.findViewById(R.id.image_scale_rll).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();

                        }

                    }
                });

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));

    }

    /**
     * Must run after index() and pop(), because it reads quesList at index and optionsBean. It
     * sets the plain analysis fields directly and leaves the slow HTML parsing to parseTask.
     */
    public void setPater() {
        tvContentHtml = quesList.get(index).getStem();
        tvContentHtml = Help.setTextStr(tvContentHtml);
        Log.e("ContentValues", "题目setPater: >>>>" + tvContentHtml);
        // Type 1 gives four single-choice rows (moreNum 4), type 2 four multi-select rows (moreNum
        // 5), and type 3 two true/false rows (moreNum 2). Other values leave selectSum and moreNum
        // as they were, and a non-numeric type throws NumberFormatException.
        switch (Integer.parseInt(quesList.get(index).getType())) {
            case 1:
                selectSum = 4;
                moreNum = 4;
                tvContentHtml = "<font color='#8B85FC'>(单选题)</font>" + tvContentHtml;
                break;
            case 2:
                selectSum = 4;
                moreNum = 5;
                tvContentHtml = "<font color='#8B85FC'>(多选题)</font>" + tvContentHtml;
                break;
            case 3:
                selectSum = 2;
                moreNum = 2;
                tvContentHtml = "<font color='#8B85FC'>(判断题)</font>" + tvContentHtml;
                break;
        }
        if (optionsBean != null) {
            A = Help.setTextStr(optionsBean.getA());
            B = Help.setTextStr(optionsBean.getB());
            C = Help.setTextStr(optionsBean.getC());
            D = Help.setTextStr(optionsBean.getD());
        }
        tvLun = Help.setTextStr(quesList.get(index).getMaterial());
        // Visibility is decided on the raw material before the label is added. After the prefix,
        // tvLun is never blank, so parseTask always parses it.
        if (!StringUtils.isSpace(tvLun))
            lyLun.setVisibility(View.VISIBLE);
        else
            lyLun.setVisibility(View.GONE);
        tvLun = "<font color='#8B85FC'>(材料)</font>" + tvLun;
        if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
            tvAnswerTime.setText(quesList.get(index).getSpend() + "秒");
            Log.e("ContentValues", "setPater: 我数据输出的是>>>>>>" + ExampleUtil.getDouble(Double.parseDouble(quesList.get(index).getOkPercent())));
            // okPercent is a fraction scaled to a percentage before formatting, for example "0.75"
            // gives 75.0 into ExampleUtil.getDouble. A non-numeric value throws
            // NumberFormatException.
            tvAccuracy.setText(ExampleUtil.getDouble(Double.parseDouble(quesList.get(index).getOkPercent()) * 100) + "%");
            tvFallibility.setText(quesList.get(index).getFallibility());
            // tvAnalysisHtml is only filled in these modes. Otherwise it stays blank and parseTask
            // skips it.
            tvAnalysisHtml = quesList.get(index).getAnalyzing();
            tvJudge.setText(quesList.get(index).getExamPoint());
            tvSource.setText(quesList.get(index).getSource());
        }
        tvTitle.setText(title);


        new Thread(parseTask).start();


    }


    @Override
    protected void lazyLoad() {
        if (isPrepared && !isVisible) {
        }
    }

    /**
     * Must be called before the view is created, since onActivityCreated and setPater read every
     * field set here. optionsBean is taken from the entry at this index.
     */
    public void index(String practiceID, int index, int indexSum, int writeId, List<UserData.QuesListBean> quesList, String title) {
        this.practiceID = practiceID;
        this.index = index;
        this.indexSum = indexSum;
        this.quesList = quesList;
        this.writeId = writeId;
        this.title = title;
        optionsBean = quesList.get(index).getOptions();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
            lyAnalyze.setVisibility(View.VISIBLE);
        } else lyAnalyze.setVisibility(View.GONE);

        // Concatenation runs left to right, so index + 1 is summed first: index 2 with indexSum 10
        // shows 3/10.
        tvIndex.setText(index + 1 + "/" + indexSum);
        ryItem = new RyItemLong<>();
        myQuestion = new MyQuestion();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        // commonAdapter is still null at this point. The adapter returned by boundControl is the
        // one handler later fills through setData.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, getActivity(), false, R.layout.ry_write, 1, RecyclerView.VERTICAL);
        pop();
        setPater();
        lazyLoad();
        // LinkMovementMethod makes the clickable spans in the parsed HTML respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAnalysis.setMovementMethod(LinkMovementMethod.getInstance());
        tvContentLun.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Called for each option row. It points tvSelectItem, myElideTextView and tvContentItem at
     * this row's views, which setItemBg then styles, so setItemBg is only meaningful during a bind
     * call. In the read-only modes the write flag follows the letters in myAnswer, and right is
     * set to 2 for each letter in the answer. Position 0 to 3 checks A to D, so true/false rows
     * are matched as A and B.
     */
    @Override
    public void bind(Write write, final ViewHolder holder, final int position, int subscript) {
        tvSelectItem = holder.getView(R.id.tv_select_item);
        myElideTextView = holder.getView(R.id.tv_xian);
        tvContentItem = holder.getView(R.id.tv_content_item);
        tvSelectItem.setTextSize(textSize);
        tvContentItem.setTextSize(textSize);
        tvSelectItem.setText(write.getOption());
        if (writeId == 10 || writeId == 7 || writeId == 8 || writeId == 11) {
            if (!StringUtils.isSpace(quesList.get(index).getMyAnswer())) {
                switch (position) {
                    case 0:
                        if (quesList.get(index).getMyAnswer().indexOf("A") != -1)
                            write.setWrite(1);
                        else write.setWrite(0);
                        break;
                    case 1:
                        if (quesList.get(index).getMyAnswer().indexOf("B") != -1)
                            write.setWrite(1);
                        else write.setWrite(0);
                        break;
                    case 2:
                        if (quesList.get(index).getMyAnswer().indexOf("C") != -1)
                            write.setWrite(1);
                        else write.setWrite(0);
                        break;
                    case 3:
                        if (quesList.get(index).getMyAnswer().indexOf("D") != -1)
                            write.setWrite(1);
                        else write.setWrite(0);
                        break;
                }
            }


            switch (position) {
                case 0:
                    if (quesList.get(index).getAnswer().indexOf("A") != -1)
                        write.setRight(2);
                    break;
                case 1:
                    if (quesList.get(index).getAnswer().indexOf("B") != -1)
                        write.setRight(2);
                    break;
                case 2:
                    if (quesList.get(index).getAnswer().indexOf("C") != -1)
                        write.setRight(2);
                    break;
                case 3:
                    if (quesList.get(index).getAnswer().indexOf("D") != -1)
                        write.setRight(2);
                    break;
            }
            // Chosen rows are styled red first and the correct-answer check runs afterwards, so
            // with answer "AC" and myAnswer "AB", row A ends green. moreNum below 5 uses the round
            // shapes and multi-select the oblong ones.
            if (write.getWrite() == 0) {
                if (moreNum < 5)
                    setItemBg(R.color.app_title, R.drawable.write_circular);
                else
                    setItemBg(R.color.app_title, R.drawable.write_oblong);
            } else if (moreNum < 5) {
                setItemBg(R.color.white, R.drawable.write_red);
            } else {
                setItemBg(R.color.white, R.drawable.write_red_oblong);
            }

            if (write.getRight() == 2) {
                if (moreNum < 5) {
                    setItemBg(R.color.white, R.drawable.write_green);
                } else {
                    setItemBg(R.color.white, R.drawable.write_green_oblong);
                }
            }
        } else {

            // A row with clear 1 is struck through, with gray text and myElideTextView shown.
            // Otherwise the write flag picks the selected or plain style.
            if (write.getClear() == 1) {
                if (moreNum < 5)
                    setItemBg(R.color.font_gray, R.drawable.write_clear);
                else
                    setItemBg(R.color.font_gray, R.drawable.write_oblong_clear);
                myElideTextView.setVisibility(View.VISIBLE);
                tvContentItem.setTextColor(ContextCompat.getColor(getContext(), R.color.font_gray));
            } else {
                myElideTextView.setVisibility(View.GONE);
                tvContentItem.setTextColor(ContextCompat.getColor(getContext(), R.color.font));
                if (write.getWrite() == 1) {
                    if (moreNum < 5)
                        setItemBg(R.color.white, R.drawable.write_circular_select);
                    else
                        setItemBg(R.color.white, R.drawable.write_oblong_select);
                } else {
                    if (moreNum < 5)
                        setItemBg(R.color.app_title, R.drawable.write_circular);
                    else
                        setItemBg(R.color.app_title, R.drawable.write_oblong);
                }
            }

        }
        if (!StringUtils.isEmpty(write.getAnswer())) {
            tvContentItem.setText(write.getAnswer());
        }
    }

    /**
     * Only acts outside the read-only modes. A tap on a struck-out row just restores it. Otherwise
     * the option label becomes the answer, with the √ and × rows sent as A and B, and the same
     * myQuestion object is updated and posted on EventBus.
     */
    @Override
    public void onBindItemClick(View view, final ViewHolder viewHolder, int position, int subscript) {
        if (writeId != 10 && writeId != 7 && writeId != 8 && writeId != 11) {
            if (arrayList.get(position).getClear() == 1) {
                arrayList.get(position).setClear(0);
                commonAdapter.notifyDataSetChanged();
            } else {
                answer = arrayList.get(position).getOption();
                if (moreNum == 2) {
                    if (position == 0)
                        answer = "A";
                    else if (position == 1)
                        answer = "B";
                }
                // For single-choice and true/false questions the tapped row becomes the only
                // selected one, and upRadio 0 is posted with its letter.
                if (moreNum < 5) {
                    for (Write we : arrayList)
                        we.setWrite(0);
                    arrayList.get(position).setWrite(1);
                    commonAdapter.notifyDataSetChanged();
                    myQuestion.setAnswer(answer);
                    myQuestion.setLastIndex(position);
                    myQuestion.setUpRadio(0);
                    myQuestion.setQuesID(quesList.get(index).getId());
                    EventBus.getDefault().post(myQuestion);
                } else {
                    if (arrayList.get(position).getWrite() == 0)
                        arrayList.get(position).setWrite(1);
                    else
                        arrayList.get(position).setWrite(0);
                    // Multi-select keeps the chosen letters in more in tap order and toggles the
                    // tapped one. Tapping B then D gives "BD", and tapping B again gives "D".
                    // upRadio 1 marks this kind of answer.
                    if (StringUtils.isSpace(more))
                        more = answer;
                    else if (more.indexOf(answer) != -1)
                        more = more.replace(answer, "").trim();
                    else
                        more = (more + answer).trim();
                    commonAdapter.notifyItemChanged(position);
                    myQuestion.setAnswer(more);
                    myQuestion.setLastIndex(position);
                    myQuestion.setUpRadio(1);
                    myQuestion.setQuesID(quesList.get(index).getId());
                    EventBus.getDefault().post(myQuestion);
                }
            }
        }
    }


    /**
     * A long press toggles the strike-out flag in the answering modes. bind draws it, and the next
     * plain tap clears it.
     */
    @Override
    public void onBindItemLongClick(View view, ViewHolder holder, int position, int subscript) {
        if (writeId != 10 && writeId != 7 && writeId != 8 && writeId != 11) {
            if (arrayList.get(position).getClear() == 0) {
                arrayList.get(position).setClear(1);
            } else {
                arrayList.get(position).setClear(0);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies textSize to the visible text, and refreshes the adapter so option rows re-read
     * textSize in bind.
     */
    public void font() {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvContentLun.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 1);
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 1);
        tvNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 1);
        commonAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyEvent myEvent) {
        // stateSize 0, 1 and 2 map to 16, 19 and 21 sp. Any other value keeps the current size and
        // skips font().
        switch (myEvent.getStateSize()) {
            case 0:
                textSize = 16;
                font();
                break;
            case 1:
                textSize = 19;
                font();
                break;
            case 2:
                textSize = 21;
                font();
                break;
        }
        // A non-negative event index is the question removed from the set. The counter shrinks,
        // and the position shifts back when the removed question came before this one.
        if (myEvent.getIndex() >= 0) {
            // For example, with this question at index 4 of 10, removing index 2 shows 4/9 and
            // removing index 6 shows 5/9.
            if (index > myEvent.getIndex())
                --index;
            --indexSum;
            tvIndex.setText(index + 1 + "/" + indexSum);
        }
    }


    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int cid, int subscript) {

    }

    @Override
    public void onStart() {
        // Registration spans onStart to onStop, so onMessageEvent only runs while the fragment is
        // started.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base call so that a parse still running sees it and posts nothing to
        // the views.
        handStart = false;
        super.onDestroyView();
    }

    /**
     * tv_judge opens a new dialog on every tap. tv_add builds the note dialog and wires its views
     * on the first tap only; later taps just show it again.
     */
    @OnClick({R.id.tv_judge, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_judge:
                Help.getHelp().showDialog(R.layout.dialog_present, getActivity(), R.style.DialogStyle);
                break;
            case R.id.tv_add:
                if (noteLog == null) {
                    noteLog = Help.getHelp().showDialog(R.layout.dialog_note, getActivity(), R.style.DialogStyle1);
                    lyClose = (LinearLayout) noteLog.findViewById(R.id.ly_close);
                    tvNum = (TextView) noteLog.findViewById(R.id.tv_num);
                    etContent = (EditText) noteLog.findViewById(R.id.et_content);
                    etContent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Shows the typed length over 1000, so 12 characters read 12/1000.
                            tvNum.setText(s.toString().length() + "/1000");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    lyClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing copies the typed text into tvNote, replacing what it held,
                            // then empties the field for the next opening.
                            noteLog.dismiss();
                            tvNote.setText(etContent.getText().toString());
                            etContent.setText("");
                        }
                    });

                    noteLog.findViewById(R.id.ly_keep).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only non-empty text is sent. The result of the request arrives in
                            // success.
                            if (!StringUtils.isEmpty(etContent.getText()))
                                addNote();
                            else
                                ToastUtils.showShortToast("请添加笔记");
                        }
                    });
                } else
                    noteLog.show();
                break;
        }
    }

    /**
     * Sets the request path and parameters that getUrl and getHashMap hand back, then starts the
     * request through userPresenter. url, hashMap and userPresenter come from the base class.
     */
    public void addNote() {
        url = "Practice/addNote";
        hashMap.put("questionId", quesList.get(index).getId());
        hashMap.put("note", etContent.getText().toString());
        userPresenter.getUser();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    /**
     * Appends the new note to tvNote on a new line and empties the field. The dialog is dismissed
     * but kept in noteLog, so tv_add reopens it.
     */
    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        ToastUtils.showShortToast("添加笔记成功");
        noteLog.dismiss();
        tvNote.setText(tvNote.getText().toString() + "\n" + etContent.getText().toString());
        tvNote.setVisibility(View.VISIBLE);
        etContent.setText("");
    }

    /**
     * Styles the option label of the row being bound. tvColor is a color resource and tvBg a
     * drawable resource.
     */
    public void setItemBg(int tvColor, int tvBg) {
        tvSelectItem.setTextColor(ContextCompat.getColor(getContext(), tvColor));
        tvSelectItem.setBackgroundResource(tvBg);
    }
}
