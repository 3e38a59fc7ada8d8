/*
 * Shows an essay paper's analysis in two lists that the user switches between: the material list
 * and the answer list, each backed by an expandable adapter. initView builds both adapters over
 * empty lists and then asks the presenter for data, while getUrl and getHashMap supply the
 * endpoint and the paperID parameter. success turns the response's material entries and question
 * entries into header/child trees and hands them to the adapters. The material list binds its rows
 * through onBinding, while the answer list uses its own inline binder with a third level for the
 * question, analysis and reference-answer texts.
 */
package com.taltetix.newway.question.essay;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.dapter.ExpandableItemAdapter;
import com.taltetix.newway.data.DataBind;
import com.taltetix.newway.question.item.Friend;
import com.taltetix.newway.question.item.FriendItem;
import com.taltetix.newway.question.item.Person;
import com.taltetix.newway.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申论解析
 */
public class EssayAnalyzeActivity extends AppActivity<DataSource<UserData>, Nullable> implements DataBind, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.answer_recycler)
    RecyclerView answerRecycler;
    @Bind(R.id.radio_analyse)
    RadioGroup radioAnalyse;
    /**
     * Two separate adapters: datumAdapter binds through this activity's onBinding, and
     * answerAdapter binds through the anonymous binder in answer().
     */
    ExpandableItemAdapter datumAdapter, answerAdapter;
    /**
     * Replaced wholesale in success(); the lists built in initView only give the adapters an empty
     * start.
     */
    ArrayList<MultiItemEntity> datumList, answerList;
    /**
     * Hold the last material header and child built by generateData; nothing else here reads them.
     */
    Friend datumFriend;
    FriendItem datumItem;
    /**
     * Scratch slot that answerData fills for each section's text before attaching it.
     */
    Person person;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_essay_analyze;
    }

    @Override
    protected void initView() {
        init("申论解析");
        datumList = new ArrayList<>();
        answerList = new ArrayList<>();
        radioAnalyse.setOnCheckedChangeListener(this);
        // Each list gets its own layout manager, because a layout manager can be attached to only
        // one RecyclerView.
        CustomLinearLayoutManager custom = new CustomLinearLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        custom.setScrollEnabled(true);
        // The material adapter gets a header layout, a child layout, 0 in the fifth slot, and this
        // activity as the binder.
        datumAdapter = new ExpandableItemAdapter(datumList, this, R.layout.ry_datum, com.taltetix.newway.R.layout.ry_datum_item, 0, this);
        recycler.setLayoutManager(custom);
        recycler.setAdapter(datumAdapter);
        // Both adapters must exist before the request goes out, because success() calls setNewData
        // on each of them.
        answer();
        userPresenter.getUser();
    }


    public void answer() {
        CustomLinearLayoutManager custom = new CustomLinearLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        custom.setScrollEnabled(true);
        // Unlike the material adapter, which passes 0 in this slot, the answer adapter passes a
        // further layout id, and its binder handles three view types, 0 to 2.
        answerAdapter = new ExpandableItemAdapter(answerList, this, R.layout.ry_datum, R.layout.ry_datum, com.taltetix.newway.R.layout.ry_datum_item, new DataBind() {
            @Override
            public void onBinding(BaseViewHolder holder, MultiItemEntity item) {
                // Going by the casts, type 0 is a question header, type 1 one of its labelled
                // sections and type 2 the text inside a section, following the tree that
                // answerData builds.
                switch (holder.getItemViewType()) {
                    case 0:
                        final Friend friend = (Friend) item;
                        holder.setText(R.id.tv_title, friend.title);
                        ((RelativeLayout) holder.getView(R.id.ry_datum)).setBackgroundResource(R.color.app_title);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time, not bind time, because
                                // expanding or collapsing rows above this one shifts it.
                                int pos = holder.getAdapterPosition();
                                if (friend.isExpanded()) {
                                    answerAdapter.collapse(pos);
                                } else {
                                    answerAdapter.expand(pos);
                                }
                            }
                        });
                        break;
                    case 1:
                        final FriendItem friendItem = (FriendItem) item;
                        holder.setText(R.id.tv_title, friendItem.title);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = holder.getAdapterPosition();
                                if (friendItem.isExpanded()) {
                                    answerAdapter.collapse(pos);
                                } else {
                                    answerAdapter.expand(pos);
                                }
                            }
                        });
                        break;
                    case 2:
                        Person person = (Person) item;
                        // Paragraph tags are removed before the rest is rendered as HTML, so
                        // "<p>Text</p>" shows as just "Text" without paragraph breaks around it.
                        holder.setText(R.id.tv_content, Html.fromHtml(person.name.replace("</p>", "").replace("<p>", "").trim()));
                        break;
                }
            }
        });
        answerRecycler.setLayoutManager(custom);
        answerRecycler.setAdapter(answerAdapter);
    }


    @Override
    public HashMap<String, String> getHashMap() {
        // The launching intent must carry extras with an "id" string; it is sent as paperID.
        hashMap.put("paperID", getIntent().getExtras().getString("id"));
        return hashMap;
    }

    @Override
    public String getUrl() {
        return "Essay/analysisPaper";
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // Material entries (getMList) feed the first list and question entries (getQList) the
        // second. Both lists are rebuilt, so a later response replaces rather than appends.
        datumList = generateData(user.getData().getMList());
        datumAdapter.setNewData(datumList);
        datumAdapter.notifyDataSetChanged();
        answerList = answerData(user.getData().getQList());
        answerAdapter.setNewData(answerList);
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 解析数据绑定
     */
    @Override
    public void onBinding(BaseViewHolder holder, MultiItemEntity item) {
        // Only two levels here: type 0 headers toggle their content, and type 1 rows show the
        // material text itself.
        switch (holder.getItemViewType()) {
            case 0:
                final Friend friend = (Friend) item;
                holder.setText(R.id.tv_title, friend.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (friend.isExpanded()) {
                            datumAdapter.collapse(pos);
                        } else {
                            datumAdapter.expand(pos);
                        }
                    }
                });
                break;
            case 1:
                // For material rows the FriendItem title holds the HTML content, because
                // generateData puts getContent there; the paragraph tags are stripped the same way
                // as in the answer list.
                holder.setText(R.id.tv_content, Html.fromHtml(((FriendItem) item).title.replace("</p>", "").replace("<p>", "").trim()));
                break;
        }
    }

    /**
     * 资料解析
     */
    private ArrayList<MultiItemEntity> generateData(List<UserData.MListBean> mListBeen) {
        // Example: two materials give two header rows, each with one content child, so four rows
        // show once both are expanded.
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // A null list yields an empty result, which empties the material list.
        if (mListBeen != null) {
            for (int i = 0; i < mListBeen.size(); i++) {
                datumFriend = new Friend(mListBeen.get(i).getTitle(), null, null);
                datumItem = new FriendItem(mListBeen.get(i).getContent(), 0, null);
                datumFriend.addSubItem(datumItem);
                res.add(datumFriend);
            }
        }
        return res;
    }

    /**
     * 答案解析
     */
    private ArrayList<MultiItemEntity> answerData(List<UserData.QListBean> qListBeen) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        FriendItem answerItem;
        // A null list yields an empty result.
        if (qListBeen != null) {
            for (int i = 0; i < qListBeen.size(); i++) {
                Friend answerFriend = new Friend(qListBeen.get(i).getTitle(), null, null);
                // Each question gets one section per label in Constants.datum. The switch pairs
                // index 0 with the question text, 1 with the analysis and 2 with the reference
                // answer, each wrapped as a Person leaf under its labelled FriendItem. With three
                // labels, two questions give two headers, six sections and six leaf texts.
                for (int j = 0; j < Constants.datum.length; j++) {
                    answerItem = new FriendItem(Constants.datum[j], 0, null);
                    switch (j) {
                        case 0://题目
                            person = new Person(qListBeen.get(i).getQuestion(), null);
                            break;
                        case 1://答案解析
                            person = new Person(qListBeen.get(i).getAnalyzing(), null);
                            break;
                        case 2://参考答案
                            person = new Person(qListBeen.get(i).getAnswer(), null);
                            break;
                    }
                    answerItem.addSubItem(person);
                    answerFriend.addSubItem(answerItem);
                }
                res.add(answerFriend);
            }
        }
        return res;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Shows one list and hides the other with GONE, so the visible list gets the full space;
        // any other checked id changes nothing.
        switch (checkedId) {
            case R.id.radio_datum:
                recycler.setVisibility(View.VISIBLE);
                answerRecycler.setVisibility(View.GONE);
                break;
            case R.id.radio_answer:
                recycler.setVisibility(View.GONE);
                answerRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }
}
