/*
 * Shows a paged list of collected courses from My/collectCourseHome with pull-to-refresh and
 * load-more, and opens course details when a row is tapped. loadPage puts page and limit into the
 * shared hashMap and calls userPresenter, and results come back through arraySuccess, getNull,
 * error or failed. The page field links these calls, because closeRefresh reads it to choose
 * between clearing arrayList and only stopping the load-more footer.
 */
package com.taltetix.newway.mine.mycourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.custom.RyItem;
import com.taltetix.newway.custom.ViewHolder;
import com.taltetix.newway.dapter.CommonAdapter;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectActivity extends AppActivity<Nullable,DataSource<List<UserData>>> implements RyItem.BindAdapter<UserData> {
    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @Bind(R.id.ly_message)
    LinearLayout lyMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    /**
     * Page last requested, starting at 1; it is set before each request so the callbacks can tell
     * a refresh from a load-more.
     */
    int page = 1;
    RyItem<UserData> ryItem;
    RyItem<UserData.TeachersBean> ry;
    CommonAdapter<UserData> commonAdapter;
    CommonAdapter<UserData.TeachersBean> commonAdapter_item;
    ArrayList<UserData> arrayList;
    private String mediaType="livestream";//媒体类型

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView() {
        init(getString(Constants.myCourseName[1]));
        arrayList=new ArrayList<>();
        ryItem=new RyItem<>();
        ry=new RyItem<>();
        ryItem.setBinding(this);
        Help.getHelp().refresh(refresh,this,this);
        // boundControl builds the adapter over arrayList and recycler and returns it; the result
        // must be kept, since the callbacks below call setData on commonAdapter.
        commonAdapter=ryItem.boundControl(null,commonAdapter,1,arrayList,recycler,
                this,true, R.layout.ry_live,1,RecyclerView.VERTICAL);
        loadPage(page);
    }
    public void  loadPage(int page){
        hashMap.put("page",String.valueOf(page));
        hashMap.put("limit",String.valueOf(10));
        userPresenter.getUserList();
    }


    @Override
    public void getNull(String message) {
        super.getNull(message);
        // On page 1 closeRefresh empties arrayList, so an empty refresh leaves no rows and shows
        // the message below; an empty load-more keeps the rows already loaded.
        closeRefresh();
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();

        if(arrayList.size()==0){
            lyMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("暂无收藏信息");
        }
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
    public void onRefresh() {
        // Resetting page to 1 first makes closeRefresh clear the old rows when the answer arrives.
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
        // closeRefresh runs before the decrement so it still sees page above 1 and only stops the
        // footer instead of clearing the list; for example a failed request for page 3 leaves page
        // at 2.
        if(page>1){
            closeRefresh();
            page--;
        }
    }

    @Override
    public String getUrl() {
        return "My/collectCourseHome";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        lyMessage.setVisibility(View.GONE);
        // closeRefresh must come before addAll: on a refresh it clears the old rows first, so 25
        // shown rows and a 10-row page 1 give 10 rows, while a 10-row page 2 appended to 10 gives
        // 20.
        closeRefresh();
        arrayList.addAll(user.getData());
        commonAdapter.setData(arrayList);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void bind(UserData userData, ViewHolder viewHolder, int position, int subscript) {
        viewHolder.setText(R.id.tv_title,userData.getTitle());
        viewHolder.setText(R.id.tv_money,userData.getPrice());
        viewHolder.setText(R.id.tv_time,userData.getSubtitle()+"（"+userData.getLessons()+"课时）");
        //填充老师信息
        if(arrayList!=null){
            // Teachers are read from arrayList at the row's position and passed as an ArrayList,
            // so getTeachers must return one at runtime or the cast throws.
            viewHolder.setRecycler(R.id.my_recycler,commonAdapter_item, (ArrayList<UserData.TeachersBean>) arrayList.get(position).getTeachers(),ry,R.layout.ry_teacher,1);

        }
        viewHolder.setText(R.id.tv_sum,userData.getBuy_num()+"人购买");
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        Bundle bundle=new Bundle();
        bundle.putString("classId", arrayList.get(position).getId());
        // is_live 1 opens details as livestream with stateNum 1; any other value gives
        // videoondemand with stateNum 0, and mediaType is overwritten on every tap.
        if(arrayList.get(position).getIs_live()==1){
            mediaType="livestream";
            bundle.putInt("stateNum",1);
        }else {
            mediaType="videoondemand";
            bundle.putInt("stateNum",0);
        }
        bundle.putString("media_type",mediaType);
        Help.getHelp().Jump(this, CourseDetailsActivity.class,bundle);
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }
}
