/*
 * Runs a text-selection challenge in a popup over an activity, gated by a signed server check, and
 * reports result codes through a listener. initTextSelectView must be called first: it stores the
 * credentials, shows a loading dialog, fetches a network time on a background thread and passes it
 * to checkBalance as the timestamp. A 200000 code opens the popup. When the user passes the
 * selection, a fresh time is fetched and makeCharge sends a signed verification carrying
 * retryCount as the action id.
 */
package com.chuanglan.verificationsdk.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chuanglan.verificationsdk.R;
import com.chuanglan.verificationsdk.api.ApiClient;
import com.chuanglan.verificationsdk.entity.CheckBalanceEntity;
import com.chuanglan.verificationsdk.entity.MakeChargeResultEntity;
import com.chuanglan.verificationsdk.utils.AbToastUtil;
import com.chuanglan.verificationsdk.utils.CommonUtil;
import com.chuanglan.verificationsdk.utils.HmacUtil;
import com.chuanglan.verificationsdk.utils.ScreenUtil;
import com.chuanglan.verificationsdk.utils.SignUtil;
import com.chuanglan.verificationsdk.utils.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextSelectViewPopWindow implements PopupWindow.OnDismissListener {

    private ApiClient apiService;
    private String appId;
    private String secretKey;
    private PopupWindow popupWindow;
    private Activity activity;
    TextSelectView selectView;
    ImageView refreshView;
    /**
     * The no-argument Handler uses the looper of the thread that constructs this object, so the
     * 100 ms delayed work in bindViews runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Starts at 1 and grows by one on each failed selection; makeCharge sends it as the action id,
     * so after two failures the next pass sends 3.
     */
    private int retryCount = 1;
    private LoadingDialog loadingDialog;

    private TextSelectResultListener resultListener;
    long initPingDelay;
    /**
     * initPingDelay holds the first fetched time, used for the balance check; this one is
     * refetched before each verification and used for the charge.
     */
    long retryPingDelay;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void checkBalance() {
        final String timestamp = String.valueOf(initPingDelay);
        final String nonce = CommonUtil.generateUuid();
        // The signature is computed with secretKey over base params built from the same appId,
        // timestamp and nonce sent in the call, so those values must match.
        final String sign = HmacUtil.signParams(SignUtil.buildBaseParams(appId, timestamp, nonce), secretKey);
        apiService.validBalance(appId, timestamp, nonce, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reading the body can throw IOException, which the catch below turns into
                    // code 1001 after closing the loading dialog.
                    String json = response.body() == null ? null : new String(response.body().bytes());
                    if (response != null && !StringUtil.isEmpty(json)) {
                        CheckBalanceEntity balanceEntity = new Gson().fromJson(json, CheckBalanceEntity.class);
                        if (balanceEntity != null) {
                            String code = balanceEntity.getCode();
                            if (!StringUtil.isEmpty(code)) {
                                // Only this code opens the popup; the loading dialog is cancelled
                                // in either case just below.
                                if (code.equals("200000")) {
                                    showPopWindow();
                                }
                            }
                        }
                    } else {
                        // Reached when the body is empty or missing (an error status); a parsed but
                        // unexpected code does not notify the listener.
                        resultListener.isSuccess(1001);
                    }
                    loadingDialog.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                    resultListener.isSuccess(1001);
                }
            }

            // Transport failures show the error text as a toast and do not notify the listener.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.cancel();
                AbToastUtil.showToast(activity, t.toString());
            }
        });
    }

    /**
     * The alpha applies to the whole activity window: 0.5f dims it behind the popup and onDismiss
     * restores 1.0f.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The parameter shadows the field, so the Runnable sends the retryCount value from the moment
     * the selection passed.
     */
    private void refreshChallenge(int retryCount) {
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                // The time fetch runs on this new thread, and makeCharge is called only after it
                // returns, so each charge carries a newly fetched timestamp.
                retryPingDelay = CommonUtil.getNetworkTime("https://www.baidu.com");
                System.out.println(" [百度]:  " + CommonUtil.formatTime(retryPingDelay));
                makeCharge(retryCount);
            }
        }).start();
    }

    private void bindViews(View view) {
        selectView = (TextSelectView) view.findViewById(R.id.tv_text_select_view);
        refreshView = (ImageView) view.findViewById(R.id.iv_refresh);
        // A pass shows the loading dialog and starts verification after 100 ms; a failure raises
        // retryCount and reports 1002 without resetting the view.
        selectView.setOnPassedListener(new TextSelectView.PassedListener() {
            @Override
            public void onResult(Boolean flag) {
                if (flag) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                            refreshChallenge(retryCount);
                        }
                    }, 100);
                } else {
                    retryCount += 1;
                    resultListener.isSuccess(1002);
                }
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectView.reset();
            }
        });
    }

    private void showPopWindow() {
        // Nothing is built while a popup is already showing, so a repeated 200000 code does not
        // stack windows.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_pop_text_select, null);
            int width = ScreenUtil.getScreenWidth(activity);
            // The width is the screen width minus 100 pixels, e.g. 980 on a 1080-wide screen; the
            // height wraps the content.
            popupWindow = new PopupWindow(view, width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupWindow);//设置显示和隐藏动画
            bindViews(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Any dismissal, whether from a successful charge or an outside touch, runs onDismiss
            // and restores the window alpha.
            popupWindow.setOnDismissListener(this);
            setWindowAlpha(0.5f);//降低透明度
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void makeCharge(int count) {
        // Only appId, run type 2, charge type 5, the action id, timestamp and nonce carry values;
        // the other fields go out as empty strings.
        String appKey = "";
        String phone = "";
        String runType = String.valueOf(2);
        String chargeType = String.valueOf(5);
        String forcedCharg = "";
        String cid = "";
        String actionId = String.valueOf(count);
        String timestamp = String.valueOf(retryPingDelay);
        String nonce = CommonUtil.generateUuid();
        // The ten values signed here are the same ten sent before the signature, in the same
        // order.
        final String sign = HmacUtil.signParams(SignUtil.buildFullParams(appId, runType, appKey, cid, chargeType, actionId, forcedCharg, phone, timestamp, nonce), secretKey);
        apiService.wordVerify(appId, runType, appKey, cid, chargeType, actionId, forcedCharg, phone, timestamp, nonce, sign).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body() == null ? null : new String(response.body().bytes());
                    if (response != null && !StringUtil.isEmpty(json)) {
                        MakeChargeResultEntity chargeEntity = new Gson().fromJson(json, MakeChargeResultEntity.class);
                        if (chargeEntity != null) {
                            int chargeStatus = chargeEntity.getChargeStatus();
                            // Status 1 reports 1000 and closes the popup, which also restores the
                            // window through onDismiss; any other status reports 1001 and resets
                            // the view for another try. An empty body reports nothing.
                            if (chargeStatus == 1) {
                                resultListener.isSuccess(1000);
                                popupWindow.dismiss();
                            } else {
                                resultListener.isSuccess(1001);
                                selectView.reset();
                            }
                        }
                    }
                    loadingDialog.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                    resultListener.isSuccess(1001);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.cancel();
                AbToastUtil.showToast(activity, t.toString());
            }
        });
    }

    /**
     * Sets the credentials, listener, API client and loading dialog that both later requests use,
     * so it has to run before any of them.
     */
    public void initTextSelectView(Activity activity, String appId, String secretKey, TextSelectResultListener resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
        apiService = new ApiClient();
        this.appId = appId;
        this.secretKey = secretKey;
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.show();
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                initPingDelay = CommonUtil.getNetworkTime("https://www.baidu.com");
                System.out.println(" [百度]:  " + CommonUtil.formatTime(initPingDelay));
                checkBalance();
            }
        }).start();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);//恢复透明度
    }

    /**
     * Replaces the listener given to initTextSelectView; later result codes go to this one.
     */
    public void setOnTextSelectResultListener(TextSelectResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface TextSelectResultListener {
        void isSuccess(int code);
    }
}
