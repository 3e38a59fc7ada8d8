/*
 * About screen. It shows the last saved version and a phone link, and handles four taps: dialing,
 * a manual Bugly upgrade check, the store page and FeedBackActivity. For the upgrade path,
 * Beta.upgradeListener is set before Beta.checkUpgrade is called. When the check answers, the
 * listener reads Beta.getUpgradeInfo, saves its versionName for later visits and opens
 * Download1Activity with the apk url.
 */
package com.taltetix.newway.mine.myother;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.Download1Activity;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

public class AboutActivity extends AppActivity {


    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_code)
    TextView tvCode;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        // Constants.otherName holds string resource ids, and entry 1 gives this screen's title.
        init(getString(Constants.otherName[1]));
        SharedUtil.personal(this);
        // Html.fromHtml lets the phone resource carry markup.
        tvPhone.setText(Html.fromHtml(getString(R.string.about_phone)));
        // isSpace treats null, empty and whitespace-only text as absent. In that case the version
        // labels keep their layout text until loadUpgradeInfo has saved a name.
        if (!StringUtils.isSpace(SharedUtil.getString("versionName", null))) {
            setVersion(SharedUtil.getString("versionName", null));
        }
    }

    @OnClick({R.id.tv_phone, R.id.ry_new, R.id.ry_praise, R.id.ry_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                call("4001234567");
                break;
            case R.id.ry_new:
                // Beta.checkUpgrade runs asynchronously, so the upgrade info is read when it answers.
                Beta.upgradeListener = new UpgradeListener() {
                    @Override
                    public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                        loadUpgradeInfo();
                    }
                };
                // The first flag marks the check as manual and the second as not silent.
                Beta.checkUpgrade(true, false);
                break;
            // Opens the app's page in the app store.
            case R.id.ry_praise:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
            case R.id.ry_feedback:
                Help.getHelp().Jump(this, FeedBackActivity.class, null);
                break;
        }
    }

    private void loadUpgradeInfo() {
        // A null result leaves the screen as it is: nothing is saved, shown or opened.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            SharedUtil.saveString("versionName", upgradeInfo.versionName);
            Log.e("TAG", "versionName: " + upgradeInfo.versionName);
            setVersion(upgradeInfo.versionName);
            startActivity(new Intent(this, Download1Activity.class).putExtra("url", upgradeInfo.apkUrl));
        }
    }

    public void setVersion(String name) {
        // Both labels get the same name, and tvVersion puts a fixed display prefix in front of it.
        tvVersion.setText("小鱼儿资料 " + name);
        tvCode.setText(name);
    }


}
