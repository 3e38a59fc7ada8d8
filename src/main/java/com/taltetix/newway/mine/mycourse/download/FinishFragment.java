/*
 * Finished-downloads tab. updateData restores DownloadTask objects from the DownloadManager
 * records of the chosen type and hands them to a CommonAdapter built by RyItemLong, which calls
 * back into bind and the click handlers here. Each bound row registers a listener tagged by type
 * and task tag, and onDestroyView removes it again. A tap opens the video player for the row, and
 * a long press asks for confirmation before removing the task and reloading.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItemLong;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.first.bean.ApkModel;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseLazyFragment;
import com.taltetix.newway.network.LogDownloadListener;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.yunxin.NEVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinishFragment extends BaseLazyFragment implements RyItemLong.BindAdapter<DownloadTask> {
    /**
     * Record selectors for updateData: TYPE_ALL takes every record, TYPE_FINISH finished ones and
     * TYPE_ING those still downloading; DownloadFragment passes TYPE_ING to its adapter.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    Bundle bundle;
    ArrayList<Integer> arrayClick;
    RyItemLong<DownloadTask> ryItem;
    CommonAdapter<DownloadTask> videoHistory;
    private List<DownloadTask> values;
    /**
     * Nothing in this class changes it, so this tab always loads finished tasks; it also prefixes
     * each row tag.
     */
    private int type = TYPE_FINISH;
    AlertDialog dialog;
    TextView tv_dialog_cancel;
    TextView tv_dialog_sure;
    // 当前长按待删除的列表项位置
    private int removePosition;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finish;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        // Setting this flag lets lazyLoad reload once the tab is visible; before initView the
        // views are not bound and lazyLoad returns early.
        isPrepared = true;
        tvMessage.setText("暂无下载视频");
        values = new ArrayList<>();
        ryItem = new RyItemLong<>();
        arrayClick = new ArrayList<>();
        bundle = new Bundle();
        arrayClick.add(R.id.ly_video);
        ryItem.setBinding(this);
        // The adapter starts on the empty values list; updateData later points values at a new
        // list and passes it through setData.
        videoHistory = ryItem.boundControl(null, videoHistory, 1, (ArrayList) values, recycler, getActivity(),
                true, R.layout.ry_video, 2, RecyclerView.VERTICAL);

        updateData();

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Showing the tab reloads it, so a download finished in the other tab appears.
        updateData();
    }


    @Override
    public void bind(DownloadTask downloadTask, ViewHolder holder, int pos, int subscript) {
        // For TYPE_FINISH and a task whose progress tag is "abc", createTag gives "1_abc"; the
        // listener keeps this tag so onDestroyView can unregister it with the same value.
        String tag = createTag(values.get(pos));
        downloadTask.register(new ListDownloadListener(tag, holder))
                .register(new LogDownloadListener());
        holder.setTag(tag);
        holder.setTask(downloadTask);

        Progress progress = downloadTask.progress;
        // extra1 holds an ApkModel only when one was attached to the download; without it the row
        // shows the file path as the image and the file name as the title.
        ApkModel apk = (ApkModel) progress.extra1;
        if (apk != null) {
            holder.setImageResource(R.id.iv_video, apk.url);
            holder.setText(R.id.tv_video, apk.name);
        } else {
            holder.setImageResource(R.id.iv_video, progress.filePath);
            holder.setText(R.id.tv_video, progress.fileName);
        }

    }

    @Override
    public void onBindItemClick(View view, ViewHolder holder, int pos, int subscript) {
        // Without the ApkModel in extra1, the task's tag, file name and path stand in, as in bind.
        Progress progress = values.get(pos).progress;
        ApkModel apkModel = (ApkModel) progress.extra1;
        bundle.putString("media_type","videoondemand");
        bundle.putString("lessonId",apkModel != null ? apkModel.id : progress.tag);
        bundle.putString("name",apkModel != null ? apkModel.name : progress.fileName);
        bundle.putString("url",apkModel != null ? apkModel.url : progress.filePath);

        // The same bundle is reused for every tap, and each tap overwrites all four keys before
        // jumping.
        Help.getHelp().Jump(getActivity(), NEVideoPlayerActivity.class,bundle);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder holder, int position, int viewId, int subscript) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The row listeners registered in bind would otherwise outlive these rows on the global tasks.
        for (DownloadTask task : values) {
            task.unRegister(createTag(task));
        }
    }

    public void updateData() {
        // The checks are separate ifs keyed on type. Since type stays TYPE_FINISH, only the
        // getFinished branch runs, and restore turns those Progress records into DownloadTask
        // objects.
        if (type == TYPE_ALL)
            values = OkDownload.restore(DownloadManager.getInstance().getAll());
        if (type == TYPE_FINISH)
            values = OkDownload.restore(DownloadManager.getInstance().getFinished());
        if (type == TYPE_ING)
            values = OkDownload.restore(DownloadManager.getInstance().getDownloading());

        // values now refers to a new list, so the adapter has to be given it before the refresh.
        videoHistory.setData(values);
        videoHistory.notifyDataSetChanged();
        if (values.size() == 0){
            lyMessage.setVisibility(View.VISIBLE);
        }else
            lyMessage.setVisibility(View.GONE);

    }

    /**
     * 列表项的标识
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }


    @Override
    public void onBindItemLongClick(View view, final ViewHolder holder, final int position, int subscript) {
        // Kept in a field because the confirm listener is made once, with the first dialog, and
        // must act on the row pressed most recently.
        removePosition = position;
        // The dialog and its button listeners are built on the first long press only; later
        // presses reuse the same dialog and call show.
        if (dialog == null){
            dialog = Help.getHelp().showDialog(R.layout.dialog_prompt,getActivity(),R.style.DialogStyle);
            tv_dialog_cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
            tv_dialog_sure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
            tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // remove(true) removes the task and its downloaded file. updateData then
                    // reloads from DownloadManager, so the row disappears and the empty message
                    // may show.
                    values.get(removePosition).remove(true);
                    updateData();
                    ToastUtils.showShortToast("删除成功");
                }
            });

        }else {
            dialog.show();
        }

    }

    /**
     * Row listener whose tag, passed to super, is the key onDestroyView uses to unregister it;
     * only error and finish do anything.
     */
    private class ListDownloadListener extends DownloadListener {
        private ViewHolder holder;

        ListDownloadListener(Object tag, ViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // After the finished-download toast the list is reloaded, and if it is then empty the
            // message text is replaced with wording different from initView's.
            Toast.makeText(FinishFragment.this.getActivity(), "下载完成:" + progress.filePath, Toast.LENGTH_SHORT).show();
            updateData();
            if (values.size() == 0 ){
                lyMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("暂无本地视频");
            }
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }
}
