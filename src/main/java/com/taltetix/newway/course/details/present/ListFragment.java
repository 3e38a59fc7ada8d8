/*
 * Shows a course's contents as chapters that expand into lessons. A tapped lesson opens either in
 * a live chat room or in a video player. courseId stores the course id, media type and numState,
 * and it must run before video requests the lesson list. video and look share the url field and
 * the request map, and each clears the map before calling the presenter. The list answer arrives
 * in arraySuccess and the single-lesson answer in success. numState decides both how lessons are
 * built and which screen success opens.
 */
package com.taltetix.newway.course.details.present;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.dapter.ExpandableItemAdapter;
import com.taltetix.newway.live.chatroom.activity.ChatRoomActivity;
import com.taltetix.newway.live.chatroom.helper.ChatRoomHelper;
import com.taltetix.newway.question.item.Friend;
import com.taltetix.newway.question.item.FriendItem;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;
import com.taltetix.newway.yunxin.NEVideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 目录
 */
public class ListFragment extends BaseLazyFragment<DataSource<UserData>, DataSource<List<UserData>>> {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    ExpandableItemAdapter adapter;
    Friend friend;
    FriendItem item;
    ArrayList<MultiItemEntity> list;
    String courseID, mediaType, urlName = "";
    Bundle bundle;
    FriendItem mFriend;
    int numState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        isPrepared = true;
        onInit();
        list = new ArrayList<>();
        bundle = new Bundle();
        // onItemChildClick reads list by adapter position. That works because this same list
        // object is handed to the adapter here and again in setNewData.
        adapter = new ExpandableItemAdapter(list, getActivity(), R.layout.ry_data_course, R.layout.ry_data_chapter, 0, this);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setScrollEnabled(true);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        // Only lesson rows register a child view, R.id.ry_lv, in onBinding, so only they reach
        // onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            video();
        }
    }

    /**
     * Builds one Friend per chapter, with one FriendItem per lesson carrying the lesson id. For
     * example, sn 1 and title Intro give the heading "1：Intro". friend and item are fields
     * overwritten on each pass; only res keeps the built objects.
     */
    private ArrayList<MultiItemEntity> generateData(List<UserData> userBean) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < userBean.size(); i++) {
            friend = new Friend(userBean.get(i).getSn() + "：" + userBean.get(i).getTitle(), null, null);
            for (int j = 0; j < userBean.get(i).getClassHourBeen().size(); j++) {
                // Only live lessons carry times (numState 0 is a recorded course; a live one has 1,
                // or 2 once a finished lesson was opened). For date "2020-01-01", start "10:00" and
                // end "11:00", schedule shows "2020-01-01\t10:00-11:00", and start becomes
                // "2020-01-0110:00" after spaces are removed.
                if (numState != 0) {
                    item = new FriendItem(userBean.get(i).getClassHourBeen().get(j).getTitle(), 0, userBean.get(i).getClassHourBeen().get(j).getTimeData().getDate() + "\t" + userBean.get(i).getClassHourBeen().get(j).getTimeData().getStime() + "-" + userBean.get(i).getClassHourBeen().get(j).getTimeData().getEtime());
                    item.setStart((userBean.get(i).getClassHourBeen().get(j).getTimeData().getDate() + userBean.get(i).getClassHourBeen().get(j).getTimeData().getStime()).replace(" ", ""));
                    item.setEnd((userBean.get(i).getClassHourBeen().get(j).getTimeData().getDate() + userBean.get(i).getClassHourBeen().get(j).getTimeData().getEtime()).replace(" ", ""));
                } else {
                    // Recorded lessons get no start time, so tapping one goes straight to look.
                    item = new FriendItem(userBean.get(i).getClassHourBeen().get(j).getTitle(), 0, null);
                }
                item.setId(userBean.get(i).getClassHourBeen().get(j).getId());
                friend.addSubItem(item);
            }
            res.add(friend);
        }
        return res;
    }

    public void courseId(String courseID, String mediaType, int numState) {
        this.courseID = courseID;
        this.mediaType = mediaType;
        this.numState = numState;
    }

    //视频列表
    public void video() {
        // Clearing drops keys left by look, such as lessonId and type, before the list request.
        url = "Course/classHourList";
        hashMap.clear();
        hashMap.put("courseID", courseID);
        userPresenter.getUserList();
    }

    public void look(String lessonID) {
        url = "My/classHourDownView";
        hashMap.clear();
        hashMap.put("lessonId", lessonID);
        hashMap.put("type", "1");
        userPresenter.getUser();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The cast relies on only lesson rows getting a child click. urlName keeps the title for
        // the chat room.
        mFriend = (FriendItem) list.get(position);
        urlName = mFriend.title;
        Log.e("com.luck.picture.lib", "onItemChildClick: >>>>>>>" + mFriend.getStart() + ">>>>>>>>>>>" + mFriend.getEnd());
        // Without a start time the lesson is recorded and opens at once. Otherwise the clock
        // decides. Between start and end the lesson is live (numState 1). After end it is finished
        // (numState 2). Before start only a toast appears and nothing is requested.
        if (mFriend.getStart() == null) {
            look(mFriend.getId());
        } else {
            if (System.currentTimeMillis() >= Help.dateToStamp(mFriend.getStart()) && System.currentTimeMillis() <= Help.dateToStamp(mFriend.getEnd())) {
                look(mFriend.getId());
                numState = 1;
            } else if (System.currentTimeMillis() > Help.dateToStamp(mFriend.getEnd())) {
                numState = 2;
                look(mFriend.getId());
            } else if (System.currentTimeMillis() < Help.dateToStamp(mFriend.getStart())) {
                ToastUtils.showShortToast("直播还未开始!");
            }
        }
    }

    @Override
    public void onBinding(BaseViewHolder holder, MultiItemEntity item) {
        super.onBinding(holder, item);
        // Type 0 rows are cast to Friend chapters and type 1 rows to FriendItem lessons.
        switch (holder.getItemViewType()) {
            case 0:
                final Friend parent = (Friend) item;
                holder.setText(R.id.tv_title, parent.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because expanding or collapsing rows
                        // above shifts this row.
                        int pos = holder.getAdapterPosition();
                        if (parent.isExpanded()) {
                            adapter.collapse(pos);
                        } else {
                            adapter.expand(pos);
                        }
                    }
                });
                break;
            case 1:
                FriendItem child = (FriendItem) item;
                holder.setText(R.id.tv_content, child.title)
                        .setText(R.id.tv_lv_time, child.schedule)
                        .addOnClickListener(R.id.ry_lv);
                break;
        }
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
    public void success(DataSource<UserData> userBean) {
        super.success(userBean);
        // With numState 1 the chat room opens, and the stream url and title are saved under
        // urlPath and urlName. Any other value plays the returned url as video on demand.
        if (numState == 1) {
            if (userBean.getData().getIm_room() == null) {
                ToastUtils.showShortToast("没有找到直播的房间!");
            } else {
                ChatRoomActivity.start(getActivity(), "" + userBean.getData().getIm_room().getRoomid());
                SharedUtil.personal(getActivity());
                SharedUtil.saveString("urlPath", userBean.getData().getUrl());
                SharedUtil.saveString("urlName", urlName);
            }
        } else {
            bundle.putString("media_type", "videoondemand");
            bundle.putString("lessonId", mFriend.getId());
            bundle.putString("name", mFriend.title);
            bundle.putString("url", userBean.getData().getUrl());
            Help.getHelp().Jump(getActivity(), NEVideoPlayerActivity.class, bundle);
        }
    }

    private void onInit() {
        ChatRoomHelper.init();
        LogUtil.ui("NIM SDK cache path=" + NIMClient.getSdkStorageDirPath());
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> userBean) {
        super.arraySuccess(userBean);
        // Clearing first keeps a reload from duplicating chapters.
        list.clear();
        list.addAll(generateData(userBean.getData()));
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
