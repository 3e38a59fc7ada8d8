/*
 * Lists logistics entries with title, courier company and waybill number from My/logisticsInfo in
 * a paged list with pull-to-refresh and load-more, and copies a row's waybill number to the
 * clipboard when its copy view is tapped. loadPage fills hashMap and calls userPresenter;
 * closeRefresh uses page to clear the list on a refresh or stop the footer on a load-more, and
 * failures roll page back.
 */
package com.taltetix.newway.mine.mycourse;

import android.content.ClipboardManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.data.ReFresh;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsActivity extends AppActivity<Nullable,DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData>, ReFresh {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    RyItem<UserData> ryItem;
    ArrayList<UserData> arrayList;
    CommonAdapter<UserData> commonAdapter;
    int page=1;
    /**
     * Row view ids handed to boundControl; it holds only tv_copy.
     */
    ArrayList<Integer> arrayClick;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {

        init(getString(Constants.myCourseName[3]));
        arrayList=new ArrayList<>();
        arrayClick=new ArrayList<>();
        arrayClick.add(R.id.tv_copy);
        ryItem=new RyItem<>();
        Help.getHelp().refresh(refresh,this,this);
        ryItem.setBinding(this);
        // arrayClick is passed here, and the returned adapter is kept because the callbacks call
        // setData on commonAdapter.
        commonAdapter=ryItem.boundControl(arrayClick,commonAdapter,1,arrayList,recycler,
                this,true, R.layout.ry_logistics,1,RecyclerView.VERTICAL);
        loadPage(1);
    }

    @Override
    public void bind(UserData userData, ViewHolder viewHolder, int position, int subscript) {
        viewHolder.setText(R.id.tv_title,userData.getTitle());
        viewHolder.setText(R.id.tv_company,"物流公司："+userData.getExpress_company());
        viewHolder.setText(R.id.tv_waybill,"运单号："+userData.getExpress_sn());
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {

    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {
        // Any positive viewId copies, since tv_copy is the only id in arrayClick; the waybill
        // number of the row at position goes to the system clipboard, followed by a short toast.
        if(viewId>0){
            ClipboardManager cm = (ClipboardManager) getSystemService(LogisticsActivity.this.CLIPBOARD_SERVICE);
              cm.setText(arrayList.get(position).getExpress_sn());
                ToastUtils.showShortToast("复制成功");
       }
    }

    @Override
    public void onRefresh() {
        // Page goes back to 1 first, so closeRefresh clears the old rows when the reply arrives.
        page=1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
       // Advances page before the request; a failed load-more gives it back in loadFailed.
       loadPage(++page);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        loadFailed();
    }

    @Override
    public void failed(String msg) {
        super.failed(msg);
        loadFailed();
    }

    /** A failed load-more stops its footer and gives its page back, so the next load-more asks for it again. */
    private void loadFailed(){
        // closeRefresh precedes the decrement so it sees page above 1 and stops the load-more
        // footer without clearing rows; for example a failed page 2 returns page to 1.
        if(page>1){
            closeRefresh();
            page--;
        }
    }

    @Override
    public String getUrl() {
        return "My/logisticsInfo";
    }
    public void  loadPage(int page){
        hashMap.put("page",String.valueOf(page));
        hashMap.put("limit",String.valueOf(10));
        userPresenter.getUserList();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }
    public void closeRefresh(){
        if(refresh !=null){
            if(page==1){
                refresh.finishRefreshing();
                arrayList.clear();
            }else {
                refresh.finishLoadmore();
            }
        }
    }
    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // Clearing on page 1 happens before the append, so a refresh replaces the rows; an empty
        // page adds nothing and lyMessage stays hidden.
        closeRefresh();
       if(user.getData().size()>0)arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNull(String message) {
        super.getNull(message);
        // A refresh with no data has already cleared arrayList here, so the message below is
        // shown; a load-more with no data keeps the existing rows and shows no message.
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();

        if(arrayList.size()==0){
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无物流信息");
        }
    }
}
