/*
 * Profile tab of the app. It builds a sectioned menu list from the Constants arrays and shows the
 * cached name and a blurred avatar background. It fetches the profile through userPresenter while
 * the stored userInfo flag is 0, and success caches the result in SharedUtil and sets the flag to
 * 1. A MyEvent received on EventBus updates the avatar and name. The notification switch row sets
 * a tag, and the logout button clears login state and returns to LoginActivity.
 */
package com.taltetix.newway.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kf5.sdk.system.utils.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.taltetix.first.adapter.CustomLinearLayoutManager;
import com.taltetix.first.util.Helper;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.MyRecyclerView;
import com.taltetix.newway.dapter.PersonalAdapter;
import com.taltetix.newway.entity.Home;
import com.taltetix.newway.entity.HomeItem;
import com.taltetix.newway.live.config.preference.Preferences;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.mine.mycourse.AccountActivity;
import com.taltetix.newway.mine.mycourse.BuyActivity;
import com.taltetix.newway.mine.mycourse.CalendarActivity;
import com.taltetix.newway.mine.mycourse.CollectActivity;
import com.taltetix.newway.mine.mycourse.LogisticsActivity;
import com.taltetix.newway.mine.mycourse.download.DownloadActivity;
import com.taltetix.newway.mine.myother.AboutActivity;
import com.taltetix.newway.mine.myother.NoticeActivity;
import com.taltetix.newway.mine.myquestion.ErrorActivity;
import com.taltetix.newway.mine.myquestion.HistoryActivity;
import com.taltetix.newway.mine.myquestion.SubjectActivity;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.Preference;
import com.taltetix.newway.util.SharedUtil;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<DataSource<UserData>, Nullable>implements BaseQuickAdapter.OnItemClickListener, PersonalAdapter.OnCheckedListener{

    PersonalAdapter personalAdapter;
    @Bind(R.id.my_recycler)
    MyRecyclerView myRecycler;
    /**
     * The same list is handed to the adapter, and onItemClick indexes it by adapter position, so
     * the two must stay identical.
     */
    List<Home> arrayHome;

    /**
     * These are scratch fields shared with getMenuData and overwritten on each item.
     */
    int state;
    int image;
    int item;
    /**
     * Starts empty and is replaced by the current section's array inside getMenuData.
     */
    public int[] personal = new int[]{};
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.tv_name)
    TextView tvName;

    RequestOptions requestOptions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState, @Nullable ViewGroup container) {
        //开启注册监听
        EventBus.getDefault().register(this);
        // Every image loaded into ivBg through requestOptions gets this blur; ivHead is loaded
        // without it.
        requestOptions= RequestOptions.bitmapTransform(new BlurTransformation(15,4));
        // Scrolling is disabled on the layout manager, and the list is made non-focusable.
        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(getActivity(),1,OrientationHelper.VERTICAL,false);
        linearLayoutManager.setScrollEnabled(false);
        myRecycler.setLayoutManager(linearLayoutManager);
        myRecycler.setFocusable(false);
        arrayHome = getMenuData();
        personalAdapter=new PersonalAdapter(R.layout.ry_content,R.layout.ry_title,arrayHome,getActivity());
        personalAdapter.setOnItemClickListener(this);
        personalAdapter.setOnCheckedListener(this);
        myRecycler.setAdapter(personalAdapter);
        // SharedUtil.personal is called before the getString reads below, the same order the
        // logout path uses before it writes.
        SharedUtil.personal(getActivity());
        if(!StringUtils.isSpace(SharedUtil.getString("name",null))) {
            tvName.setText(SharedUtil.getString("name", null));

        }
        Log.e("TAG", "initView: "+SharedUtil.getString("avatar",null) );
        if(!StringUtils.isSpace(SharedUtil.getString("avatar",null))) {

            Glide.with(this).load(SharedUtil.getString("avatar",null)).apply(requestOptions).into(ivBg);
        }else {
            // When no avatar is cached, this fixed remote image is used as the blurred background.
            Glide.with(this).load("http://ww2.sinaimg.cn/large/" +
                    "610dc034jw1f5k1k4azguj20u00u0421.jpg").apply(requestOptions).into(ivBg);
        }

        // The profile is fetched until one arrives (success sets userInfo); logout resets userInfo to
        // 0 so the next login fetches it again.
        if(SharedUtil.getInt("userInfo",0)==0) {
            userPresenter.getUser();
        }
    }




    /**
     * For each title index i, adds a header row and then one row per entry of that section's
     * array, all into a single flat list. If the first section had 6 entries, the header would sit
     * at 0, its items at 1–6, and the next header at 7. The hard-coded positions in onItemClick
     * therefore shift whenever the Constants arrays change length.
     */
    public List<Home> getMenuData() {
        List<Home> homeArrayList = new ArrayList<>();
        for(int i = 0; i< Constants.personalTitle.length; i++){
            Home header=new Home(true,null);
            header.setName(Constants.personalTitle[i]);
            header.setImage(Constants.personalTitleImage[i]);
            homeArrayList.add(header);

            // Only indices 0–2 are handled. Any further title would reuse the previous section's
            // item count and array. personalTitleImage must be at least as long as personalTitle.
            switch (i){
                case 0:
                    item= Constants.myCourseName.length;
                    personal= Constants.myCourseName;
                    break;
                case 1:
                    item= Constants.questionName.length;
                    personal= Constants.questionName;
                    break;
                case 2:
                    item= Constants.otherName.length;
                    personal= Constants.otherName;
                    break;
            }
            for (int j=0;j<item;j++){
                // the last entry of the first section carries the switch
                if(i==0&&j==item-1){
                    // image is not set on this branch, so the switch row keeps the previous row's
                    // image, or 0 if it is the first row built.
                    state=1;
                }else {
                    image= R.drawable.me_back;
                    state=0;
                }
                HomeItem homeItem=new HomeItem(image, personal[j],state);
                Home home=new Home(homeItem);
                homeArrayList.add(home);
            }
        }


        return homeArrayList;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows are ignored, and positions not listed below, such as headers or the switch
        // row, do nothing.
        Home mHome = arrayHome.get(position);
        if(!mHome.isHeader) {
            switch (position) {
                case 1:
                    Help.getHelp().Jump(getActivity(), BuyActivity.class, null);
                    break;
                case 2:
                    Help.getHelp().Jump(getActivity(), CollectActivity.class, null);
                    break;
                case 3:
                    Help.getHelp().Jump(getActivity(), CalendarActivity.class, null);
                    break;
                case 4:
                    Help.getHelp().Jump(getActivity(), LogisticsActivity.class, null);
                    break;
                case 5:
                    Help.getHelp().Jump(getActivity(), DownloadActivity.class, null);
                    break;
                case 8:
                    Help.getHelp().Jump(getActivity(), SubjectActivity.class, null);
                    break;
                case 9:
                    Help.getHelp().Jump(getActivity(), ErrorActivity.class, null);

                    break;
                case 10:
                    Help.getHelp().Jump(getActivity(), HistoryActivity.class, null);
                    break;
                case 12:
                    Help.getHelp().Jump(getActivity(), NoticeActivity.class, null);
                    break;
                case 13:
                    Help.getHelp().Jump(getActivity(), AboutActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onCheckedClick(SwitchButton view, boolean isChecked) {
        // The tag is chosen from the stored previous state, before isChecked is saved. If "open"
        // was true the plain uid is used; otherwise the uid with the fixed suffix is used.
        if(SharedUtil.getBoolean("open",false)) {
            setTag(SharedUtil.getString("uid", null));

        }else {
            setTag(SharedUtil.getString("uid", null)+"#MC4zMDU3O");
            Log.e("ContentValues", "onCheckedClick: "+"加别名"+SharedUtil.getString("uid", null)+"#MC4zMDU3O" );
        }
        SharedUtil.saveBoolean("open",isChecked);
    }


    /**
     * Runs on the main thread. A blank path or name leaves the current view unchanged. A new path
     * goes both to the round head image and to the blurred background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MyEvent myEvent) {
        if(!StringUtils.isSpace(myEvent.getHeadPath())) {
            Helper.getHelper().imageGlide(getActivity(),myEvent.getHeadPath(),ivHead);
            Glide.with(this).load(myEvent.getHeadPath()).apply(requestOptions).into(ivBg);
        }
        if(!StringUtils.isSpace(myEvent.getHeadName())){
            tvName.setText(myEvent.getHeadName());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //关闭注册监听
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);

    }

    @Override
    public String getUrl() {
        return "My/info";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // No parameters are added for the info request; the inherited map is sent as it is.
        return hashMap;
    }

    /**
     * Setting userInfo to 1 stops initView from fetching again until logout resets it. The address
     * fields are stored only when an address exists, and its province, city and county infos must
     * then be non-null.
     */
    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        SharedUtil.saveInt("userInfo",1);
        SharedUtil.saveString("name",user.getData().getName());
        SharedUtil.saveString("phone",user.getData().getPhone());
        if(user.getData().getAddress()!=null) {
            SharedUtil.saveString("district_province_id", user.getData().getAddress().getProvinceInfo().getId());
            SharedUtil.saveString("district_city_id", user.getData().getAddress().getCityInfo().getId());
            SharedUtil.saveString("district_county_id", user.getData().getAddress().getCountyInfo().getId());
            SharedUtil.saveString("district_province_name", user.getData().getAddress().getProvinceInfo().getName());
            SharedUtil.saveString("district_city_name", user.getData().getAddress().getCityInfo().getName());
            SharedUtil.saveString("district_county_name", user.getData().getAddress().getCountyInfo().getName());
            SharedUtil.saveString("street", user.getData().getStreet());
            SharedUtil.saveString("reciever", user.getData().getReciever());
            SharedUtil.saveString("contact", user.getData().getContact());
        }

        tvName.setText(user.getData().getName());
        // A non-blank avatar is stored with the ApiData.imageUrl prefix, so "a.jpg" becomes
        // imageUrl + "a.jpg". A blank one is stored unprefixed, so the next initView falls back to
        // the fixed background image. ivHead is not updated here.
        if(!StringUtils.isSpace(user.getData().getAvatar())) {
            Log.e("TAG", "initView:>>>>>>>>>>>>>>>>>>1111 ");

            Glide.with(this).load(ApiData.imageUrl+user.getData().getAvatar()).apply(requestOptions).into(ivBg);
            SharedUtil.saveString("avatar",ApiData.imageUrl+user.getData().getAvatar() );
        }else {
            Log.e("TAG", "initView:>>>>>>>>>>>>>>>>>>22222 ");
            SharedUtil.saveString("avatar",user.getData().getAvatar() );
        }

    }

    @OnClick({R.id.ry_message, R.id.tv_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ry_message:
                Help.getHelp().Jump(getActivity(), AccountActivity.class, null);
                break;

            case R.id.tv_out:
                // Logout clears the login token, the chat session and several stores. It then
                // selects the personal SharedUtil store before its writes, and zeroes userInfo and
                // first so the next login fetches the profile again. The uid is read for setTag
                // after the token is cleared.
                removeLoginState();
                NIMClient.getService(AuthService.class).logout();
                SPUtils.clearSP();
                Preference.saveBoolLogin(getActivity(),false);
                SharedUtil.personal(getActivity());
                SharedUtil.saveString("token",null);
                SharedUtil.saveInt("userInfo",0);
                SharedUtil.saveInt("first",0);
                setTag(SharedUtil.getString("uid", null));

                // Jump still uses this activity as its context after finish(), which only
                // schedules the close.
                getActivity().finish();
                Help.getHelp().Jump(getActivity(), LoginActivity.class, null);

                break;
        }
    }


    /**
     * Overwrites the saved user token with an empty string rather than removing the key.
     */
    private void removeLoginState() {
        Preferences.saveUserToken("");
    }
}
