/*
 * Paged notice list. loadPage puts page and limit into the shared hashMap and asks userPresenter
 * for a list; pull-to-refresh restarts at page 1 and load-more requests the next page. Each reply
 * becomes expandable groups, one title group holding one content child, which are appended to
 * list. When page is 1, closeRefresh empties list first, so a refresh replaces the rows instead of
 * repeating them. A reply without data shows the empty message only while list is still empty.
 */
package com.taltetix.newway.mine.myother;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.dapter.ExpandableItemAdapter;
import com.taltetix.newway.data.DataBind;
import com.taltetix.newway.question.item.Friend;
import com.taltetix.newway.question.item.FriendItem;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The second type argument is the list reply that arraySuccess receives. DataBind lets this
 * Activity be handed to ExpandableItemAdapter as its row binder.
 */
public class NoticeActivity extends AppActivity<Nullable, DataSource<List<UserData>>> implements DataBind {


    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;


    /**
     * The adapter is given this same list object on every reply. It holds only Friend groups, and
     * their children sit inside them.
     */
    ArrayList<MultiItemEntity> list;
    ExpandableItemAdapter adapter;
    /**
     * Scratch fields that generateData overwrites for every row.
     */
    Friend friend;
    FriendItem item;

    /**
     * Number of the last requested page, starting at 1. closeRefresh reads it to tell a refresh
     * apart from a load-more.
     */
    int page = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        init(getString(Constants.otherName[0]));
        subject();
    }

    @Override
    public void onRefresh() {
        // page is reset before the request so that closeRefresh clears the old rows when the reply
        // arrives.
        page = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: starting from page 1, this requests page 2 and leaves page at 2.
        loadPage(++page);
    }

    public void loadPage(int page) {
        hashMap.put("page", String.valueOf(page));
        // Ten items per page. The keys stay in hashMap, which getHashMap returns unchanged.
        hashMap.put("limit", String.valueOf(10));
        userPresenter.getUserList();
    }

    public void subject() {
        list = new ArrayList<>();
        Help.getHelp().refresh(refresh, this, this);
        // Group rows use ry_notice and child rows use ry_notice_item; passing this gives the
        // adapter onBinding.
        adapter = new ExpandableItemAdapter(list, this, R.layout.ry_notice, R.layout.ry_notice_item, 0, this);

        // The manager lays rows out vertically, not reversed, with scrolling enabled.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        linearLayoutManager.setScrollEnabled(true);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        // The first load uses page, which is still 1 here.
        loadPage(page);
    }

    /**
     * Example: two UserData entries give two groups, each with one child holding that entry's
     * content. An empty list gives an empty result.
     */
    private ArrayList<MultiItemEntity> generateData(List<UserData> user) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < user.size(); i++) {
            friend = new Friend(user.get(i).getTitle(), null, null);
            item = new FriendItem(user.get(i).getContent(), 0, null);
            friend.addSubItem(item);
            res.add(friend);
        }
        return res;
    }

    /**
     * refresh may be null once unbind has run, and then nothing is closed or cleared.
     */
    public void closeRefresh() {
        if (refresh != null) {
            if (page == 1) {
                refresh.finishRefreshing();
                // Clearing here, just before arraySuccess appends the new rows, drops the rows of
                // the earlier load.
                list.clear();
            } else {
                refresh.finishLoadmore();
            }
        }
    }

    @Override
    public void onBinding(final BaseViewHolder holder, MultiItemEntity item) {
        // Case 0 casts to Friend and case 1 to FriendItem, the two kinds that generateData builds.
        switch (holder.getItemViewType()) {
            case 0:
                final Friend group = (Friend) item;
                holder.setText(R.id.tv_title, group.title)
                        .setImageResource(R.id.iv_xia, group.isExpanded() ? R.drawable.notice_open : R.drawable.notice_close);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, because expanding or
                        // collapsing other groups shifts positions after binding.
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
                FriendItem friend = (FriendItem) item;
                holder.setText(R.id.tv_content, friend.title);
                break;
        }
    }

    @Override
    public String getUrl() {
        return "My/messageNotice";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // The empty message is hidden before rows are added, so an earlier empty state goes away.
        lyMessage.setVisibility(View.GONE);
        closeRefresh();
        list.addAll(generateData(user.getData()));
        // The same list object is passed back each time, then the whole list is redrawn.
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void getNull(String msg) {
        // A reply without data still stops the refresh or load-more spinner. On page 1 this also
        // empties list, so the empty message then shows.
        super.getNull(msg);
        closeRefresh();
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无公告信息");
        }
    }
}
