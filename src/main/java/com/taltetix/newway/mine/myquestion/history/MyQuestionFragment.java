/*
 * Shows a three-level expandable tree of question categories for one list type. Type 0 requests
 * My/wrongQuestion, and any other value requests My/collectQuestion, filtered by the testId saved
 * in the personal preferences. initView restores the type from the arguments, then subject builds
 * the list, adapter and layout manager and requests data. arraySuccess turns the response into
 * Friend, FriendItem and Person nodes through generateData. onBinding fills rows by view type and
 * toggles expansion on row taps, while a tap on a row's count area calls pass to open
 * PracticeActivity for that category.
 */
package com.taltetix.newway.mine.myquestion.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.FoldFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.dapter.ExpandableItemAdapter;
import com.taltetix.newway.question.item.Friend;
import com.taltetix.newway.question.item.FriendItem;
import com.taltetix.newway.question.item.Person;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyQuestionFragment extends FoldFragment<Nullable, DataSource<List<UserData>>> {

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;

    /**
     * Backing list for the adapter; arraySuccess clears and refills this same object.
     */
    ArrayList<MultiItemEntity> list;
    ExpandableItemAdapter adapter;
    /**
     * List type: 0 selects the wrong-question endpoint, texts and writeId 7; any other value
     * selects the collected ones and writeId 8.
     */
    int question=0;
    /**
     * friend, mFriend and person are scratch slots that generateData overwrites for each node it
     * builds.
     */
    Friend friend;
    FriendItem mFriend;
    Person person;
    /**
     * Reused by pass for every jump; each call overwrites writeId and examCategoryId.
     */
    Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_question;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Read back from the arguments, which a fragment recreated by the system keeps.
        upQuestion(getArguments().getInt("question"));
        // subject runs after upQuestion, so question already holds the restored type when the data
        // request starts.
        subject();
    }

    /**
     * Creates list and adapter before any response can arrive, because arraySuccess writes into
     * list and calls the adapter.
     */
    public void subject(){
        list=new ArrayList<MultiItemEntity>();
        bundle=new Bundle();

        adapter = new ExpandableItemAdapter(list,getActivity() , R.layout.ry_collect, R.layout.ry_collect_item, R.layout.ry_collect_item,MyQuestionFragment.this);


        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false) ;
        linearLayoutManager.setScrollEnabled(true);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        // Starts the request; arraySuccess or getNull receives the result.
        userPresenter.getUserList();
    }
    /**
     * The list type goes into the arguments too, so a fragment the system recreates reads it back
     * before getUrl, pass and the empty-state text read question.
     */
    public static MyQuestionFragment getInstance(int i) {
        MyQuestionFragment questionFragment=new MyQuestionFragment();
        // Sets question right away as well, so getUrl and pass see the type even before initView
        // reads the arguments.
        questionFragment.upQuestion(i);
        Bundle arguments=new Bundle();
        arguments.putInt("question",i);
        questionFragment.setArguments(arguments);
        return questionFragment;
    }

    public void upQuestion(int question){
        this.question=question;
    }

    // Builds the three-level category tree from the server response
    private ArrayList<MultiItemEntity> generateData(List<UserData> user) {
        // Null entries are skipped at every level. A top-level or second-level node whose child
        // list is null is still added, with no children.
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i=0;i<user.size();i++){
            if(user.get(i)!=null){
                // The total is shown with 道 appended, so a total of 12 becomes "12道".
                friend = new Friend(user.get(i).getName(),user.get(i).getTotal()+"道",null);
                friend.setId(user.get(i).getId());
                if(user.get(i).get_child()!=null){
                    // setUpOpen(0) marks a node that has children. onBinding then picks the add or
                    // reduce icon by expansion state, while any other upOpen value always shows
                    // reduce.
                    if(user.get(i).get_child().size()>0)friend.setUpOpen(0);
                    for (int j=0;j<user.get(i).get_child().size();j++){

                        if(user.get(i).get_child().get(j)!=null){
                            mFriend = new FriendItem(user.get(i).get_child().get(j).getName(),0,user.get(i).get_child().get(j).getTotal()+"道");
                            mFriend.setId(user.get(i).get_child().get(j).getId());

                            if(user.get(i).get_child().get(j).get_child()!=null){

                                if(user.get(i).get_child().get(j).get_child().size()>0)mFriend.setUpOpen(0);

                                for(int p=0;p<user.get(i).get_child().get(j).get_child().size();p++){
                                    if(user.get(i).get_child().get(j).get_child().get(p)!=null){
                                        person=new Person(user.get(i).get_child().get(j).get_child().get(p).getName(),user.get(i).get_child().get(j).get_child().get(p).getTotal()+"道");
                                        person.setId(user.get(i).get_child().get(j).get_child().get(p).getId());

                                        mFriend.addSubItem(person);
                                    }
                                }
                            }
                            // A second-level node is attached to its parent after its leaves, so
                            // it carries its full subtree.
                            friend.addSubItem(mFriend);
                        }
                    }
                }
                // Output order follows the response order of non-null top-level entries; their
                // children are nested, not listed here.
                res.add(friend);
            }
        }

        return res;
    }



    @Override
    public void onBinding(BaseViewHolder holder, MultiItemEntity item) {
        super.onBinding(holder, item);
        switch (holder.getItemViewType()) {
            case 0: // top level
                final Friend lv0 = (Friend) item;
                holder.setText(R.id.tv_title, lv0.title)
                        .setText(R.id.tv_sum,lv0.accuracy);
                if(lv0.getUpOpen()==0){
                    holder.setImageResource(R.id.iv_extend, lv0.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                }else {
                    holder.setImageResource(R.id.iv_extend, R.drawable.question_reduce);
                }


                holder.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at tap time, not at bind time, because
                                // expanding or collapsing rows above shifts this row.
                                int pos = holder.getAdapterPosition();
                                if (lv0.isExpanded()) {
                                    adapter.collapse(pos);
                                } else {
                                    adapter.expand(pos);
                                }
                            }
                        }
                );

                // A tap on ly_sum opens practice for this category instead of toggling the row.
                holder.getView(R.id.ly_sum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pass(lv0.getId());
                    }
                });
                break;
            case 1: // second level
                final FriendItem lv1 = (FriendItem) item;
                holder.setText(R.id.tv_title_item, lv1.title);
                holder.setText(R.id.tv_sum_item,lv1.schedule);
                if(lv1.getUpOpen()==0){
                    holder.setImageResource(R.id.iv_extend_item, lv1.isExpanded() ? R.drawable.question_reduce : R.drawable.question_add);
                }else {
                    holder.setImageResource(R.id.iv_extend_item, R.drawable.question_reduce);
                }

                holder.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = holder.getAdapterPosition();
                                if (lv1.isExpanded()) {
                                    adapter.collapse(pos);
                                } else {
                                    adapter.expand(pos);
                                }
                            }
                        }
                );

                holder.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = holder.getAdapterPosition();
                                if (lv1.isExpanded()) {
                                    adapter.collapse(pos);
                                } else {
                                    adapter.expand(pos);
                                }
                            }
                        }
                );

                holder.getView(R.id.ly_sum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pass(lv1.getId());
                    }
                });
                break;
            case 2: // leaf level
                final Person lv2 = (Person) item;
                // Leaves cannot expand, so the icon is hidden; INVISIBLE keeps the space it takes
                // in the row.
                holder.getView(R.id.iv_extend_item).setVisibility(View.INVISIBLE);
                holder.setText(R.id.tv_title_item, lv2.name);
                holder.setText(R.id.tv_sum_item,lv2.content);

                holder.getView(R.id.ly_sum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pass(lv2.getId());
                    }
                });
                break;
        }

    }

    @Override
    public String getUrl() {
        // For example, question 1 or any non-zero value selects My/collectQuestion.
        return question==0?"My/wrongQuestion":"My/collectQuestion";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // examCategoryId is the testId stored in the personal preferences, or null when none is
        // saved.
        hashMap.put("examCategoryId",SharedUtil.personal(getActivity()).getString("testId",null));
        return hashMap;
    }
    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // The list is cleared before refilling, so each response replaces the tree rather than
        // adding to it.
        list.clear();
        list.addAll(generateData(user.getData()));
        // An empty tree, such as one where every top-level entry is null, shows the same message
        // as getNull.
        if(list.size()==0){
            lyMessage.setVisibility(View.VISIBLE);
            if(question==0) tvMessage.setText("暂无错题信息");
            else tvMessage.setText("暂无收藏信息");
        }

        // setNewData gets the same list object the adapter was built with, and then the whole list
        // is redrawn.
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();

    }

    public void pass(String examCategoryId){
        // examCategoryId here is the tapped node's id, not the preference value sent with the list
        // request.
        if(question==0) bundle.putInt("writeId",7);
        else bundle.putInt("writeId",8);
        bundle.putString("examCategoryId",examCategoryId);
        Help.getHelp().Jump(getActivity(), PracticeActivity.class, bundle);
    }

    @Override
    public void getNull(String str) {
        // Shows the message panel when the server returns nothing; the text depends on the list
        // type.
        super.getNull(str);
        lyMessage.setVisibility(View.VISIBLE);
        if(question==0) tvMessage.setText("暂无错题信息");
        else tvMessage.setText("暂无收藏信息");
    }
}
