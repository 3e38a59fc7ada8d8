/*
 * Shows a question-practice home screen made of three parts: a horizontal four-entry menu, an ad
 * banner, and a three-level expandable tree of items with done counts and a five-icon accuracy
 * rating. initView picks the current exam id and name, builds both lists, then calls getHome.
 * Responses arrive in arraySuccess, which reads the inherited stateNum to tell a tree response (1)
 * from a banner response (0), and the first tree response triggers the only banner request. The
 * upLun flag switches the tree between a plain list mode fed by Essay/essayList and a scored mode
 * fed by Index/getTreeList, both when building items and when rendering rows. Sticky EventBus
 * events switch the exam and reload, and write-icon taps open practice and mark the tree for
 * reload on resume.
 */
package com.taltetix.newway.question.interlayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.blankj.utilcode.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.FoldFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.Initial;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.GlideImageLoader;
import com.taltetix.newway.dapter.ExpandableItemAdapter;
import com.taltetix.newway.push.ExampleUtil;
import com.taltetix.newway.question.essay.EssayActivity;
import com.taltetix.newway.question.essay.WebActivity;
import com.taltetix.newway.question.item.Friend;
import com.taltetix.newway.question.item.FriendItem;
import com.taltetix.newway.question.item.Person;
import com.taltetix.newway.question.test.DataAnalysisActivity;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.question.test.TestQuestionActivity;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionMyFragment extends FoldFragment<Nullable, DataSource<List<UserData>>> implements RyItem.BindAdapter<Initial> {
    @Bind(R.id.banner)
    Banner banner;
    /**
     * Drives recyclerList; it is handed the same list object that arraySuccess clears and refills.
     */
    ExpandableItemAdapter adapter;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    /**
     * Top-level tree items (Friend instances), created in question() and refilled on each tree
     * response.
     */
    ArrayList<MultiItemEntity> list;
    @Bind(R.id.recycler_list)
    RecyclerView recyclerList;
    /**
     * Scratch holders reused by generateData while it builds the tree; after a build they hold
     * only the last node created at each level.
     */
    FriendItem mFriend;
    Friend friend;
    Person person;
    /**
     * Binds this fragment to the horizontal menu so that bind and onBindItemClick receive its rows
     * and taps.
     */
    RyItem<Initial> ryItem;
    CommonAdapter<Initial> commonAdapter;
    Initial initial;
    ArrayList<Initial> arrayList;
    /**
     * Exam id given through getInstance; it becomes the current id only when no stored child entry
     * exists and the stored "first" value is 0.
     */
    String examID;
    /**
     * Overwritten with the paper id of each top-level row as it is bound in scored mode, so it
     * holds the value of the row bound last.
     */
    String PaperID = null;
    /**
     * Set to 1 by any write-icon tap; from then on every onResume reloads the tree.
     */
    int practice = 0;
    /**
     * 0 selects scored mode (Index/getTreeList, nested through get_child); 1 selects list mode
     * (Essay/essayList, nested through getYears). It is read again on every row bind.
     */
    int upLun = 0;
    /**
     * images, arrayStr and arrayTitle are parallel: index i of each comes from the same banner
     * record, so a banner click at position i reads the link and title at i.
     */
    List<String> images;
    ArrayList<String> arrayStr;
    ArrayList<String> arrayTitle;
    /**
     * Becomes 1 once the first tree response has issued getBanner, so later tree reloads do not
     * append to the banner lists again.
     */
    int bannerRequested = 0;
    ArrayList<UserData.ChildBean> childList;

    /**
     * Current exam id and name; the id is sent with tree requests and practice jumps, and the name
     * can force list mode in getHome.
     */
    String testMyItemId;
    String testMyItemName;
    /**
     * One Bundle shared by every jump; keys put by an earlier tap stay in it and travel with later
     * jumps unless the same key is put again.
     */
    Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Loads the stored list saved under "childList"; its first entry, when there is one,
        // decides the current exam.
        childList = (ArrayList<UserData.ChildBean>) SharedUtil.getDataList(getActivity(), "childList");

        images = new ArrayList<>();
        arrayStr = new ArrayList<>();
        arrayTitle = new ArrayList<>();

        ryItem = new RyItem<>();
        bundle = new Bundle();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();

        // Selection order: the first stored child entry; otherwise, when the "first" preference is
        // 0, the id passed to getInstance with the name left null; otherwise the stored testId and
        // testName.
        if (childList.size() > 0) {
            testMyItemId = childList.get(0).getId();
            testMyItemName = childList.get(0).getName();
        } else {
            if (SharedUtil.personal(getActivity()).getInt("first", 0) == 0) {
                testMyItemId = examID;
            } else {
                testMyItemId = SharedUtil.personal(getActivity()).getString("testId", null);
                testMyItemName = SharedUtil.personal(getActivity()).getString("testName", null);
            }
        }


        // Constants.question and Constants.questionImage are read at the same index, so
        // questionImage needs at least as many entries as question; each pair becomes one menu
        // entry whose index is the position switched on in onBindItemClick.
        for (int i = 0; i < Constants.question.length; i++) {
            initial = new Initial();
            initial.setImage(Constants.questionImage[i]);
            initial.setName(Constants.question[i]);
            arrayList.add(initial);
        }
        // commonAdapter is still null here; boundControl receives it and the adapter it returns is
        // kept. The menu rows use layout ry_list, laid out horizontally, and are filled through
        // bind.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, getActivity(), false, R.layout.ry_list, 1, RecyclerView.HORIZONTAL);
        // question must run before getHome so that list and adapter exist by the time the tree
        // response reaches arraySuccess.
        question();
        getHome();
    }

    /**
     * Stores examId on the new fragment before it is attached; initView uses it only in its
     * fallback branch.
     */
    public static QuestionMyFragment getInstance(String examId) {
        QuestionMyFragment fragment = new QuestionMyFragment();
        fragment.setExamId(examId);
        return fragment;
    }

    public void setExamId(String examID) {
        this.examID = examID;
    }

    /**
     * Creates an empty list and the expandable adapter with its three row layouts, passing this
     * fragment so onBinding renders the rows. The layout manager has scrolling turned off, so
     * recyclerList does not scroll by itself.
     */
    public void question() {
        list = new ArrayList<>();

        adapter = new ExpandableItemAdapter(list, getActivity(), R.layout.ry_subject, R.layout.ry_chapter, R.layout.ry_chapter, this);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity(), 1, CustomLinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setScrollEnabled(false);
        recyclerList.setLayoutManager(linearLayoutManager);
        recyclerList.setAdapter(adapter);

    }

    @Override
    public void bind(Initial initial, ViewHolder holder, int position, int subscript) {
        holder.setImageResource(R.id.iv_select, initial.getImage());
        holder.setText(R.id.tv_select, initial.getName());
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // position is the menu index built in initView. Entries 0 and 2 both open PracticeActivity
        // with the current exam id, told apart by writeId 0 or 1; entry 1 opens
        // TestQuestionActivity with the current upLun under "home"; entry 3 opens
        // DataAnalysisActivity with no bundle. Any other position does nothing.
        switch (position) {
            case 0:
                bundle.putInt("writeId", 0);
                bundle.putString("examID", testMyItemId);
                Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
                break;
            case 1:
                bundle.putInt("home", upLun);
                Help.getHelp().Jump(getActivity(), TestQuestionActivity.class, bundle);
                break;
            case 2:
                bundle.putInt("writeId", 1);
                bundle.putString("examID", testMyItemId);
                Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
                break;
            case 3:
                Help.getHelp().Jump(getActivity(), DataAnalysisActivity.class, null);
                break;
        }

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }

    /**
     * Turns the response into a three-level tree: each UserData becomes a Friend, each
     * second-level entry a FriendItem added to it, and each third-level entry a Person added to
     * that. Only nodes that have children get setUpOpen(0), which onBinding reads to choose the
     * expand icon. An empty input gives an empty list.
     */
    private ArrayList<MultiItemEntity> generateData(List<UserData> user) {
        int lv0Count = user.size();
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // List mode fills only titles, and ids on the leaves, leaving the score labels empty.
        if (upLun == 1) {
            for (int i = 0; i < lv0Count; i++) {
                friend = new Friend(user.get(i).getName(), "", "");
                if (user.get(i).getYears().size() > 0) {
                    friend.setUpOpen(0);
                    for (int j = 0; j < user.get(i).getYears().size(); j++) {
                        mFriend = new FriendItem(user.get(i).getYears().get(j).getYear_name(), 0, "");
                        if (user.get(i).getYears().get(j).getYear_data().size() > 0) {
                            mFriend.setUpOpen(0);
                            for (int p = 0; p < user.get(i).getYears().get(j).getYear_data().size(); p++) {
                                person = new Person(user.get(i).getYears().get(j).getYear_data().get(p).getTitle(), "");
                                person.setId(user.get(i).getYears().get(j).getYear_data().get(p).getId());
                                mFriend.addSubItem(person);
                            }
                        }
                        friend.addSubItem(mFriend);
                    }
                }
                res.add(friend);
            }
        } else {
            for (int i = 0; i < lv0Count; i++) {
                // The top level carries an accuracy label built from okPercent times 100 passed
                // through ExampleUtil.getDouble, and a done/total label; done 12 with total 40
                // yields a label ending in 12/40.
                friend = new Friend(user.get(i).getName(), "正确率：" + ExampleUtil.getDouble(user.get(i).getOkPercent() * 100) + "%", "已做：" + user.get(i).getDone() + "/" + user.get(i).getTotal());
                // Paper id and id decide what a write-icon tap sends; a blank paper id makes the
                // node's id go out as a category instead.
                friend.setPaperID(user.get(i).getPaperID());
                friend.setId(user.get(i).getId());
                if (user.get(i).get_child().size() > 0) {
                    friend.setUpOpen(0);
                    for (int j = 0; j < user.get(i).get_child().size(); j++) {
                        mFriend = new FriendItem(user.get(i).get_child().get(j).getName(), 0, "已做：" + user.get(i).get_child().get(j).getDone() + "/" + user.get(i).get_child().get(j).getTotal());
                        // Lower levels keep the raw okPercent fraction (0.35 meaning 35%) for the
                        // dolphin rating; the leaf stores it through setSchedule.
                        mFriend.setOkPercent(user.get(i).get_child().get(j).getOkPercent());
                        mFriend.setPaperID(user.get(i).get_child().get(j).getPaperID());
                        mFriend.setId(user.get(i).get_child().get(j).getId());
                        if (user.get(i).get_child().get(j).get_child().size() > 0) {
                            mFriend.setUpOpen(0);
                            for (int p = 0; p < user.get(i).get_child().get(j).get_child().size(); p++) {
                                person = new Person(user.get(i).get_child().get(j).get_child().get(p).getName(), "已做：" + user.get(i).get_child().get(j).get_child().get(p).getDone() + "/" + user.get(i).get_child().get(j).get_child().get(p).getTotal());
                                person.setSchedule(user.get(i).get_child().get(j).get_child().get(p).getOkPercent());
                                person.setPaperID(user.get(i).get_child().get(j).get_child().get(p).getPaperID());
                                person.setId(user.get(i).get_child().get(j).get_child().get(p).getId());
                                mFriend.addSubItem(person);
                            }
                        }
                        friend.addSubItem(mFriend);
                    }
                }
                res.add(friend);
            }
        }
        return res;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onBinding(final BaseViewHolder holder, MultiItemEntity item) {
        // View type 0 is a top-level Friend, 1 a FriendItem and 2 a Person leaf. Each row layout
        // holds both the ry_ti block for scored mode and the ry_lun block for list mode, and
        // exactly one is made visible per bind, since recycled rows keep the visibility set for
        // their previous item.
        switch (holder.getItemViewType()) {
            case 0:
                final Friend group = (Friend) item;
                RelativeLayout ryTi = holder.getView(R.id.ry_ti);
                RelativeLayout ryLun = holder.getView(R.id.ry_lun);
                if (upLun == 1) {
                    ryTi.setVisibility(View.GONE);
                    ryLun.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_polity_lun, group.title);
                    // Only nodes given setUpOpen(0) in generateData show add or reduce to match
                    // their expanded state; any other upOpen value always shows reduce.
                    if (group.getUpOpen() == 0) {
                        holder.setImageResource(R.id.iv_sum_lun, group.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                    } else {
                        holder.setImageResource(R.id.iv_sum_lun, R.drawable.question_reduce);
                    }
                } else {
                    ryTi.setVisibility(View.VISIBLE);
                    ryLun.setVisibility(View.GONE);
                    holder.setText(R.id.tv_polity, group.title)
                            .setText(R.id.tv_accuracy, group.accuracy)
                            .setText(R.id.tv_schedule, group.schedule);
                    Log.e("TAG", "onClick: 有" + group.getUpOpen());
                    if (group.getUpOpen() == 0) {
                        holder.setImageResource(R.id.iv_sum, group.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                    } else {
                        holder.setImageResource(R.id.iv_sum, R.drawable.question_reduce);
                    }
                    // PaperID ends up holding the paper id of the top-level row bound most
                    // recently.
                    PaperID = group.getPaperID();
                    holder.getView(R.id.iv_write).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A paper id that StringUtils.isSpace calls blank sends writeId 5 with
                            // the node's id as categoryID; otherwise writeId 6 with the paper id
                            // as practiceID. The same rule is repeated for second-level rows and
                            // leaves.
                            if (StringUtils.isSpace(group.getPaperID())) {
                                bundle.putInt("writeId", 5);
                                bundle.putString("categoryID", group.getId());
                            } else {
                                bundle.putInt("writeId", 6);
                                bundle.putString("practiceID", group.getPaperID());
                            }
                            // Makes onResume reload the tree when the user returns from practice.
                            practice = 1;
                            Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
                        }
                    });
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing rows above shifts positions.
                        int pos = holder.getAdapterPosition();
                        if (group.isExpanded()) {
                            adapter.collapse(pos);
                        } else {
                            adapter.expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final FriendItem child = (FriendItem) item;
                RelativeLayout childRyTi = holder.getView(R.id.ry_ti);
                RelativeLayout childRyLun = holder.getView(R.id.ry_lun);
                if (upLun == 1) {
                    childRyTi.setVisibility(View.GONE);
                    childRyLun.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_polity_lun, child.title);
                    if (child.getUpOpen() == 0) {
                        holder.setImageResource(R.id.iv_sum_lun, child.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                    } else {
                        holder.setImageResource(R.id.iv_sum_lun, R.drawable.question_reduce);
                    }
                } else {
                    childRyTi.setVisibility(View.VISIBLE);
                    childRyLun.setVisibility(View.GONE);
                    holder.setText(R.id.tv_polity_item, child.title);
                    ImageView ivOne = holder.getView(R.id.iv_one);
                    ImageView ivTwo = holder.getView(R.id.iv_two);
                    ImageView ivThere = holder.getView(R.id.iv_there);
                    ImageView ivFour = holder.getView(R.id.iv_four);
                    ImageView ivFive = holder.getView(R.id.iv_five);
                    // Rating from the truncated percent: okPercent 0.35 gives 35, which falls in
                    // 21 to 40 and lights two icons. The bands 1-20, 21-40, 41-60, 61-80 and above
                    // 80 light one to five icons; 0 or less, including fractions under 0.01 that
                    // truncate to 0, lights none. Every branch sets all five icons because a
                    // recycled row keeps the images of its previous item.
                    if ((int) (child.getOkPercent() * 100) <= 20 && (int) (child.getOkPercent() * 100) > 0) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (child.getOkPercent() * 100) <= 40 && (int) (child.getOkPercent() * 100) > 20) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (child.getOkPercent() * 100) <= 60 && (int) (child.getOkPercent() * 100) > 40) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (child.getOkPercent() * 100) <= 80 && (int) (child.getOkPercent() * 100) > 60) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.up_dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (child.getOkPercent() * 100) > 80) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.up_dolphin);
                        ivFive.setImageResource(R.drawable.up_dolphin);
                    } else {
                        ivOne.setImageResource(R.drawable.dolphin);
                        ivTwo.setImageResource(R.drawable.dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    }
                    holder.setText(R.id.tv_schedule_item, child.schedule);
                    if (child.getUpOpen() == 0) {
                        holder.setImageResource(R.id.iv_sum_item, child.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                    } else {
                        holder.setImageResource(R.id.iv_sum_item, R.drawable.question_reduce);
                    }
                    holder.getView(R.id.iv_write).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isSpace(child.getPaperID())) {
                                bundle.putInt("writeId", 5);
                                bundle.putString("categoryID", child.getId());
                            } else {
                                bundle.putInt("writeId", 6);
                                bundle.putString("practiceID", child.getPaperID());
                            }
                            practice = 1;
                            Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
                        }
                    });
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (child.isExpanded()) {
                            adapter.collapse(pos);
                        } else {
                            adapter.expand(pos);
                        }
                    }
                });
                break;
            case 2:
                final Person leaf = (Person) item;
                RelativeLayout leafRyTi = holder.getView(R.id.ry_ti);
                RelativeLayout leafRyLun = holder.getView(R.id.ry_lun);
                if (upLun == 1) {
                    leafRyTi.setVisibility(View.GONE);
                    leafRyLun.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_polity_lun, leaf.name);
                    // A leaf has no children, so its expand icon is hidden while keeping its space
                    // in the layout.
                    holder.getView(R.id.iv_sum_lun).setVisibility(View.INVISIBLE);
                    // In list mode a leaf tap opens EssayActivity with the leaf's id sent as
                    // "paperID".
                    holder.getView(R.id.ry_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString("paperID", leaf.getId());
                            Help.getHelp().Jump(getActivity(), EssayActivity.class, bundle);
                        }
                    });
                } else {
                    ImageView ivOne = holder.getView(R.id.iv_one);
                    ImageView ivTwo = holder.getView(R.id.iv_two);
                    ImageView ivThere = holder.getView(R.id.iv_there);
                    ImageView ivFour = holder.getView(R.id.iv_four);
                    ImageView ivFive = holder.getView(R.id.iv_five);
                    // Same five bands as for second-level rows, read from the schedule value that
                    // generateData copied from okPercent.
                    if ((int) (leaf.getSchedule() * 100) <= 20 && (int) (leaf.getSchedule() * 100) > 0) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (leaf.getSchedule() * 100) <= 40 && (int) (leaf.getSchedule() * 100) > 20) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (leaf.getSchedule() * 100) <= 60 && (int) (leaf.getSchedule() * 100) > 40) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (leaf.getSchedule() * 100) <= 80 && (int) (leaf.getSchedule() * 100) > 60) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.up_dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    } else if ((int) (leaf.getSchedule() * 100) > 80) {
                        ivOne.setImageResource(R.drawable.up_dolphin);
                        ivTwo.setImageResource(R.drawable.up_dolphin);
                        ivThere.setImageResource(R.drawable.up_dolphin);
                        ivFour.setImageResource(R.drawable.up_dolphin);
                        ivFive.setImageResource(R.drawable.up_dolphin);
                    } else {
                        ivOne.setImageResource(R.drawable.dolphin);
                        ivTwo.setImageResource(R.drawable.dolphin);
                        ivThere.setImageResource(R.drawable.dolphin);
                        ivFour.setImageResource(R.drawable.dolphin);
                        ivFive.setImageResource(R.drawable.dolphin);
                    }
                    leafRyTi.setVisibility(View.VISIBLE);
                    leafRyLun.setVisibility(View.GONE);
                    holder.setText(R.id.tv_polity_item, leaf.name);
                    holder.setText(R.id.tv_schedule_item, leaf.content);
                    // Hidden for the same reason as in list mode: leaves cannot expand.
                    holder.getView(R.id.iv_sum_item).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.iv_write).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isSpace(leaf.getPaperID())) {
                                bundle.putInt("writeId", 5);
                                bundle.putString("categoryID", leaf.getId());
                            } else {
                                bundle.putInt("writeId", 6);
                                bundle.putString("practiceID", leaf.getPaperID());
                            }
                            practice = 1;
                            Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Return the inherited url and hashMap as last set by getBanner or getHome, so both must be
     * set before userPresenter.getUserList is called.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    /**
     * stateNum 0 tells arraySuccess to read the response as banner records; the parameters are
     * cleared first so no tree key is sent along.
     */
    public void getBanner() {
        stateNum = 0;
        url = "Course/adBanner";
        hashMap.clear();
        hashMap.put("type", "3");
        userPresenter.getUserList();
    }

    /**
     * stateNum 1 marks the coming response as tree data. A name equal to the fixed literal forces
     * list mode; nothing here sets upLun back to 0, so returning to scored mode needs an event
     * that carries upLun 0. Scored mode sends the current exam id as examID2.
     */
    public void getHome() {
        hashMap.clear();
        stateNum = 1;
        Log.e("TAG", "getHome: 我的是" + upLun);
        if (testMyItemName != null && testMyItemName.trim().equals("申论")) {
            upLun = 1;
        }
        if (upLun == 1) {
            url = "Essay/essayList";
        } else {
            url = "Index/getTreeList";
            hashMap.put("examID2", testMyItemId);
        }
        userPresenter.getUserList();
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // The shared stateNum, not the response itself, decides how the data is read, so it must
        // still hold the value set by the request this response answers.
        if (stateNum == 0) {
            // Each record adds its picture prefixed with ApiData.imageUrl, its link and its title
            // at the same index.
            for (int i = 0; i < user.getData().size(); i++) {
                images.add(ApiData.imageUrl + user.getData().get(i).getPicture());
                arrayStr.add(user.getData().get(i).getHref());
                arrayTitle.add(user.getData().get(i).getTitle());
            }
            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(2000);

            banner.setIndicatorGravity(6);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The position indexes the parallel link and title lists filled above.
                    bundle.putString("link", arrayStr.get(position));
                    bundle.putString("title", arrayTitle.get(position));
                    Help.getHelp().Jump(getActivity(), WebActivity.class, bundle);
                }
            });
            //banner轮播图开始
            banner.start();
        } else {
            // The same list object is cleared, refilled and handed to setNewData, and a full
            // refresh then rebinds every row so a change of upLun is shown everywhere.
            list.clear();
            list.addAll(generateData(user.getData()));
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
            // The banner request waits for the first tree response, so the two requests never
            // depend on stateNum at the same time.
            if (bannerRequested == 0) {
                getBanner();
                bannerRequested = 1;
            }
        }
    }

    /**
     * 用于主线程更改UI
     *
     * @param myEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMoonEvent(MyEvent myEvent) {
        // A sticky event with testMyItemId switches the exam and reloads; because it stays in the
        // sticky store, it is delivered again, with another reload, each time onStart registers
        // this fragment.
        if (!StringUtils.isSpace(myEvent.getTestMyItemId())) {
            testMyItemId = myEvent.getTestMyItemId();
            // The event's upLun already tells essay mode; the stored name no longer applies.
            testMyItemName = null;
            upLun = myEvent.getUpLun();
            getHome();
        }
        // An event with testItemId is removed from the sticky store first, so it is handled once.
        // If one event carries both ids, getHome runs twice and the testItemId wins.
        if (!StringUtils.isSpace(myEvent.getTestItemId())) {
            EventBus.getDefault().removeStickyEvent(myEvent);
            testMyItemId = myEvent.getTestItemId();
            testMyItemName = null;
            upLun = myEvent.getUpLun();
            getHome();
        }
    }

    @Override
    public void onStart() {
        // Registration lasts from onStart to onStop, so while the fragment is stopped only sticky
        // events reach it, on the next onStart.
        super.onStart();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current exam and mode after a practice jump, so updated done counts and
        // ratings appear.
        if (practice == 1) {
            getHome();
        }
    }
}
