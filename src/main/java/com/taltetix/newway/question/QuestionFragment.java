/*
 * Top bar of the question screen: a title that opens a dropdown of sub-items, plus links to a
 * subject picker and to search, with a child QuestionMyFragment filling the body. Sub-items come
 * from SharedUtil at start and later from MyEvent posts handled in onMoonEvent. Picking one
 * updates the title, saves its id and posts the shared MyEvent with the choice. EventBus
 * registration in initView is paired with unregistration in onDestroyView.
 */
package com.taltetix.newway.question;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.question.interlayer.QuestionMyFragment;
import com.taltetix.newway.question.topic.SearchActivity;
import com.taltetix.newway.question.topic.SelectActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*做题*/
public class QuestionFragment extends BaseFragment {
    private static final String TAG = "NewWay";
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    Bundle bundle;
    @Bind(R.id.ly_title)
    LinearLayout lyTitle;
    @Bind(R.id.iv_instruct)
    ImageView ivInstruct;
    String testItemId = null;
    String examID = null;
    int close = 0;
    ArrayList<UserData.ChildBean> arrayList;
    CommonAdapter<UserData.ChildBean> commonAdapter;
    RyItem<UserData.ChildBean> ryItem;
    RecyclerView recycler;
    View contentView;
    MyEvent event;
    PopupWindow mPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_question;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {

        EventBus.getDefault().register(this);

        SharedUtil.personal(getActivity());

        // The child fragment is added only when getFragments returns null; examID is whatever
        // setExamId stored before this point, possibly null.
        if (getChildFragmentManager().getFragments() == null) {  //如果getFragments==null,放置fragment
            BaseFragment fragment = QuestionMyFragment.getInstance(examID);
            if (fragment != null) {
                addFragment(fragment, R.id.id_fragment);
            }
        }
        ivMore.setBackgroundResource(R.drawable.question_more);
        bundle = new Bundle();
        // The title starts as the stored testName, or null if none was saved, which leaves the
        // TextView empty.
        tvTitle.setText(SharedUtil.personal(getActivity()).getString("testName", null));
        ryItem = new RyItem<>();
        arrayList = new ArrayList<>();
        event = new MyEvent();
        // This replaces the empty list made just above. getPopupWindowContentView runs afterwards
        // so the popup adapter is built from these stored sub-items, and it needs ryItem, which is
        // created earlier.
        arrayList = (ArrayList<UserData.ChildBean>) SharedUtil.getDataList(getActivity(), "childList");
        contentView = getPopupWindowContentView();

        // The dropdown arrow is shown only when there are sub-items to choose from.
        if (arrayList.size() > 0) {
            ivInstruct.setVisibility(View.VISIBLE);
        }


    }

    @OnClick({R.id.ly_more, R.id.tv_search, R.id.ly_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_more:
                //弹出专项
                Help.getHelp().Jump(getActivity(), SelectActivity.class, null);

                break;
            case R.id.tv_search:
                // The fragment's single bundle is reused, with num set to 0 for SearchActivity.
                bundle.putInt("num", 0);
                Help.getHelp().Jump(getActivity(), SearchActivity.class, bundle);

                break;
            case R.id.ly_title:
                // With no sub-items a title tap does nothing, matching the arrow that stays
                // hidden.
                if (arrayList.size() > 0) {
                    popupWindowType();
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MyEvent event) {
        // An event with a blank test name is ignored, so only events carrying a test name change
        // the list or title.
        if (!StringUtils.isSpace(event.getTestName())) {
            // arrayList is replaced and then handed to the adapter through setData, keeping the
            // rows in step with the list that item clicks index. The title shows the first
            // sub-item.
            arrayList = (ArrayList<UserData.ChildBean>) event.getChildList();
            testItemId = event.getTestItemId();
            SharedUtil.saveString("examId", testItemId);

            if (arrayList.size() > 0) {
                ivInstruct.setVisibility(View.VISIBLE);

                tvTitle.setText(arrayList.get(0).getName());
                commonAdapter.setData(arrayList);
                commonAdapter.notifyDataSetChanged();
            } else {
                // With no sub-items the test name itself becomes the title and the arrow is
                // hidden.
                tvTitle.setText(event.getTestName());
                ivInstruct.setVisibility(View.GONE);

            }

        }
    }

    public void setExamId(String examId) {

        this.examID = examId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void popupWindowType() {
        close = 1;
        // A new PopupWindow is built on each tap around the same contentView; it is focusable, and
        // it is given a background drawable.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // Measuring with UNSPECIFIED yields the content's natural width before it is shown, and
        // xOffset centres it under the title: a 400px title and a 200px popup give 400/2 − 200/2 =
        // 100px to the right of the title's left edge.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = lyTitle.getWidth() / 2 - contentView.getMeasuredWidth() / 2;

        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        ivInstruct.setImageResource(R.drawable.arrow_top);

        mPopupWindow.showAsDropDown(lyTitle, xOffset, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复向下箭头
            @Override
            public void onDismiss() {
                ivInstruct.setImageResource(R.drawable.arrow_down);

            }
        });


    }

    private View getPopupWindowContentView() {
        // Inflated with no parent, since the view becomes the popup's content.
        View contentView = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_question, null);
        recycler = (RecyclerView) contentView.findViewById(R.id.recycler);
        ryItem.setBinding(new RyItem.BindAdapter<UserData.ChildBean>() {

            @Override
            public void bind(UserData.ChildBean userData, ViewHolder holder, int position, int subscript) {
                holder.setText(R.id.tv_title_item, userData.getName());

            }

            @Override
            public void onBindItemClick(View v, ViewHolder holder, int position, int subscript) {
                // The event field is reused on every tap, so the chosen id and the upLun flag
                // overwrite earlier values before each post.
                event.setTestMyItemId(arrayList.get(position).getId());

                Log.e(TAG, "onBindItemClick: " + arrayList.get(position).getName() + ">>>>>>>>>>" + arrayList.get(position).getName().equals("申论"));
                // upLun is 1 only when the item name equals this literal exactly, otherwise 0.
                if (arrayList.get(position).getName().equals("申论")) {
                    event.setUpLun(1);
                } else {
                    event.setUpLun(0);
                }
                tvTitle.setText(arrayList.get(position).getName());
                // testId is saved before the event is posted, and the popup is dismissed last.
                SharedUtil.saveString("testId", arrayList.get(position).getId());

                EventBus.getDefault().post(event);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void onBindFollowStatusChange(ViewHolder holder, int position, int typeId, int subscript) {

            }
        });
        // The returned adapter is kept in commonAdapter so onMoonEvent can later swap its data.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList, recycler, this.getActivity(), false, R.layout.ry_title_list, 1, RecyclerView.VERTICAL);

        return contentView;
    }


}
