/*
 * Tab for lessons still downloading. initView asks DownloadAdapter for the TYPE_ING list, shows
 * the empty message when that list has no entries, and attaches the adapter to the recycler. The
 * fragment also subscribes to OkDownload's all-tasks-ended event there, and in onDestroy it
 * unsubscribes and calls the adapter's unRegister.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.down.DownloadAdapter;

public class DownloadFragment extends BaseLazyFragment implements XExecutor.OnAllTaskEndListener {
    private static final String TAG = "DownloadListActivity";
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    private OkDownload okDownload;
    private DownloadAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // OkDownload is a shared singleton, so the listener added at the end of initView has to be
        // removed in onDestroy, or the singleton keeps this fragment referenced.
        okDownload = OkDownload.getInstance();
        adapter = new DownloadAdapter(getActivity());
        tvMessage.setText("暂无下载信息");
        // The lessons still downloading are passed to DownloadAdapter.updateData and the returned
        // list's size decides whether the empty message shows.
        if (adapter.updateData(FinishFragment.TYPE_ING).size() == 0) {
            lyMessage.setVisibility(View.VISIBLE);
        } else
            lyMessage.setVisibility(View.GONE);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity(),
                1, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        okDownload.addOnAllTaskEndListener(this);
    }


    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        okDownload.removeOnAllTaskEndListener(this);
        adapter.unRegister();
    }
    @Override
    public void onAllTaskEnd() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws rows on return; the list is not reloaded here, so the empty message stays
        // as initView left it.
        adapter.notifyDataSetChanged();
    }
}
