/*
 * Shows the profile screen: a fixed list of account rows built from constant arrays, plus the
 * stored avatar. Tapping rows 0 to 3 opens the nickname, password, phone or address editor, and
 * tapping the head row starts an image pick. The picked image is compressed to a file and uploaded
 * through userPresenter.getImage, with getUrl, getKey, getFile and getHashMap supplying the
 * endpoint, form key and file path. On success the returned avatar URL is stored, shown and posted
 * as a MyEvent, and a sticky MyEvent carrying a phone number refreshes the phone row.
 */
package com.taltetix.newway.mine.mycourse;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.taltetix.first.adapter.CommonAdapter;
import com.taltetix.first.adapter.RyItem;
import com.taltetix.first.adapter.ViewHolder;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.first.util.Helper;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.Initial;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.mine.mycourse.update.AddressActivity;
import com.taltetix.newway.mine.mycourse.update.NickNameActivity;
import com.taltetix.newway.mine.mycourse.update.PhoneActivity;
import com.taltetix.newway.mine.mycourse.update.PwdActivity;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//个人资料
public class AccountActivity extends AppActivity<DataSource<UserData>, Nullable>
        implements RyItem.BindAdapter<Initial> {
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    CommonAdapter<Initial> commonAdapter;
    @Bind(R.id.recycler)
    RecyclerView recycler;
    Initial initial;
    RyItem<Initial> ryItem;
    ArrayList<Initial> arrayList;
    /**
     * Phone number from the latest phone-change event; while it is blank, bind falls back to the
     * stored "phone" preference.
     */
    String phone = "";
    /**
     * Media chosen in the picture selector; only its first entry is used for the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Local path of the compressed head image; onActivityResult sets it before the upload, and
     * getFile and getHashMap hand it out.
     */
    String path;
    /**
     * One event object reused for every avatar broadcast posted from success.
     */
    MyEvent myEvent;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        init(getString(R.string.user_message));
        ActivityManager.getInstance().addActivity(this);

        ryItem = new RyItem<>();
        myEvent = new MyEvent();
        ryItem.setBinding(this);
        arrayList = new ArrayList<>();
        // Builds one row per entry of Constants.account, pairing each name with the icon at the
        // same index of Constants.accountImage, so that array must be at least as long.
        for (int i = 0; i < Constants.account.length; i++) {
            initial = new Initial();
            initial.setImage(Constants.accountImage[i]);
            initial.setName(Constants.account[i]);
            arrayList.add(initial);
        }
        SharedUtil.personal(this);
        // The avatar is loaded only when a non-blank URL is stored under "avatar", the key success
        // writes; a failed load shows the user_head drawable, centre-cropped.
        if (!StringUtils.isSpace(SharedUtil.getString("avatar", null))) {
            Glide.with(this).load(SharedUtil.getString("avatar", null))
                    .apply(new RequestOptions().centerCrop().error(R.drawable.user_head)).into(ivHead);
        }

        // The adapter is built over arrayList, so rows appear in the order of Constants.account
        // and positions match the cases in onBindItemClick.
        commonAdapter = ryItem.boundControl(null, commonAdapter, 0, arrayList,
                recycler, this, false, R.layout.ry_account, 1, RecyclerView.VERTICAL);
    }


    @OnClick(R.id.ry_head)
    public void onViewClicked() {
        // Starts the picker; its answer arrives in onActivityResult under request code 188.
        Help.getHelp().pickImage(this,selectList);
    }


    @Override
    public void bind(Initial initial, ViewHolder viewHolder, int position, int subscript) {

        // Every row's layout holds the phone view, but only row 2, the phone row, shows it.
        if (position == 2) {
            viewHolder.getView(R.id.tv_phone).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.tv_phone).setVisibility(View.GONE);
        }
        viewHolder.setImageResource(R.id.iv_account, initial.getImage());
        viewHolder.setText(R.id.tv_title, initial.getName());
        // A phone received through an event takes precedence over the stored one.
        if (StringUtils.isSpace(phone)) {
            viewHolder.setText(R.id.tv_phone, SharedUtil.personal(this).getString("phone", ""));
        } else {
            viewHolder.setText(R.id.tv_phone, phone);
        }
    }

    @Override
    public void onBindItemClick(View view, ViewHolder viewHolder, int position, int subscript) {
        // Positions outside 0 to 3 fall through the switch and do nothing.
        switch (position) {
            case 0:
                Help.getHelp().Jump(this, NickNameActivity.class, null);
                break;
            case 1:
                Help.getHelp().Jump(this, PwdActivity.class, null);
                break;
            case 2:
                Help.getHelp().Jump(this, PhoneActivity.class, null);
                break;
            case 3:
                Help.getHelp().Jump(this, AddressActivity.class, null);
                break;
        }
    }

    @Override
    public void onBindFollowStatusChange(ViewHolder viewHolder, int position, int viewId, int subscript) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes neither path nor selectList and starts no upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The first pick's compressed image is written again under the name "head"
                    // plus the time as HHmmss, e.g. "head093015" at 09:30:15; path must be set
                    // before getImage so the upload reads the new file.
                    path = Help.getHelp().compressBmpToFile(selectList.get(0).getCompressPath(),
                            "head" + new SimpleDateFormat("HHmmss").format(new Date())).toString();
                    userPresenter.getImage();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMoonEvent(MyEvent event) {
        // Events without a phone, such as the avatar event this screen posts itself, are ignored;
        // removing the sticky copy stops the same change being delivered again at the next onStart
        // registration.
        if (!StringUtils.isSpace(event.getPhone())) {
            EventBus.getDefault().removeStickyEvent(event);
            phone = event.getPhone();
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getUrl() {
        return "My/upload";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // Puts the image path into the shared map under "image", the same key getKey returns.
        hashMap.put("image", path);
        return hashMap;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registration is paired with onStart, so events are received only while the screen is
        // visible; the phone change, posted sticky, is taken when it shows again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public String getFile() {
        return path;
    }

    @Override
    public String getKey() {
        return "image";
    }

    @Override
    public void success(DataSource<UserData> userNoneDataSource) {
        super.success(userNoneDataSource);
        // The full URL is the API image prefix plus the returned relative path: stored under
        // "avatar" so the next initView shows it, loaded into the head view now, and sent to other
        // subscribers in a non-sticky event.
        SharedUtil.saveString("avatar", ApiData.imageUrl + userNoneDataSource.getData().getImgPath());

        Helper.getHelper().imageGlide(this, ApiData.imageUrl + userNoneDataSource.getData().getImgPath(), ivHead);
        myEvent.setHeadPath(ApiData.imageUrl + userNoneDataSource.getData().getImgPath());
        EventBus.getDefault().post(myEvent);

    }
}
