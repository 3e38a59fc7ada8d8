/*
 * Runs a slide-puzzle check in a popup. initSlideView shows a loading dialog and, on a worker
 * thread, reads network time and calls requestVerification. Only a balance response whose code
 * equals "200000" makes showPopWindow inflate the puzzle and dim the activity. Releasing the seek
 * bar makes the slide view verify: a match reads network time again and posts a signed result
 * through submitSlideResult, while a miss bumps puzzleIndex and resets the puzzle. The caller
 * hears 1000, 1001 or 1002 through SlideViewResultListener. initSlideView must run first, because
 * it sets the client, credentials, dialog and listener that every callback uses.
 */
package com.chuanglan.verificationsdk.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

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

public class SlideViewPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Network time read when initSlideView starts; requestVerification sends it as the request
     * timestamp.
     */
    long pingTimeInit;
    /**
     * Set by refreshPuzzle's worker thread after a matched slide, and sent by submitSlideResult as
     * clickBeginTime.
     */
    long pingTimeCharge;//网络时间
    private ApiClient apiService;
    private Activity activity;

    SeekBar seekBar;
    SlideView slideView;
    /**
     * The popup that is actually displayed; this class does not show itself and serves only as
     * that popup's dismiss listener.
     */
    private PopupWindow slidePopup;
    private SlideViewResultListener resultListener;
    /**
     * Starts at 1 and grows by one on each failed slide; submitSlideResult sends it as the offset,
     * so a match after two misses sends "3".
     */
    private int puzzleIndex = 1;
    private String appId;
    private String secretKey;

    private LoadingDialog loadingDialog;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestVerification() {
        String timestamp = String.valueOf(pingTimeInit);
        String verification = CommonUtil.generateUuid();
        // A fresh UUID goes into every request alongside the timestamp, and both are covered by
        // the signature built from the base params and secretKey.
        String sign = HmacUtil.signParams(SignUtil.buildBaseParams(appId, timestamp, verification), secretKey);
        Call<ResponseBody> call = apiService.validBalance(appId, timestamp, verification, sign);
        // Retrofit delivers enqueue callbacks on the Android main thread, so the popup and dialog
        // can be touched here even though this method runs on a worker thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read fully into a string; a null body leaves result null and
                    // takes the 1001 branch.
                    String result = response.body() == null ? null : new String(response.body().bytes());
                    if (response != null && !StringUtil.isEmpty(result)) {

                        CheckBalanceEntity checkBalanceEntity = new Gson().fromJson(result, CheckBalanceEntity.class);
                        if (checkBalanceEntity != null) {
                            String code = checkBalanceEntity.getCode();
                            // Only this code opens the puzzle; any other code falls through to
                            // cancelling the dialog without calling the listener.
                            if (!StringUtil.isEmpty(code) && code.equals("200000")) {
                                showPopWindow();
                            }
                        }
                    } else {
                        resultListener.isSuccess(1001);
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
     * Dims or restores the whole activity window: 0.5f while the puzzle popup is open, and 1.0f
     * again in onDismiss.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads network time on a new thread and then submits from that same thread, so the submission
     * carries a time read after the match.
     */
    private void refreshPuzzle(final int puzzleNum) {
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void run() {
                final String url1 = "https://www.baidu.com";
                pingTimeCharge = CommonUtil.getNetworkTime(url1);
                System.out.println(" [百度]:  " + CommonUtil.formatTime(pingTimeCharge));
                submitSlideResult(puzzleNum);
            }
        }).start();
    }

    /**
     * Wires each freshly inflated popup: seek bar progress moves the puzzle piece, releasing the
     * bar triggers verification, and the puzzle listener turns the verdict into a server call or a
     * reset.
     */
    private void bindViews(View view) {
        slideView = view.findViewById(R.id.slide_view);
        seekBar = view.findViewById(R.id.seek_bar);
        slideView.setBackgroundResource(R.mipmap.slide_view05);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Movement scales linearly with progress, as the unit distance derived from the
                // bar's max times progress, so progress 0 puts the piece back at its start.
                slideView.setUnitMoveDistance(slideView.computeUnitDistance(seekBar.getMax()) * progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Verification runs only when the user lets go, never while the bar is still being
                // dragged.
                slideView.verify();
            }
        });

        slideView.setPuzzleListener(new SlideView.PuzzleListener() {
            @Override
            public void onMatched() {
                // The dialog stays up until submitSlideResult's callback cancels it.
                loadingDialog.show();
                refreshPuzzle(puzzleIndex);
            }

            @Override
            public void onFailed() {
                // Bumped before the reset, so the next match is submitted with the new index.
                puzzleIndex++;
                seekBar.setProgress(0);
                slideView.reset();
                resultListener.isSuccess(1002);
            }
        });
    }

    private void showPopWindow() {
        // Skips building a second popup while one is showing; a popup that was dismissed is
        // replaced by a fresh inflation.
        if (slidePopup == null || !slidePopup.isShowing()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.view_pop_slide_view, null);
            int popWidth = ScreenUtil.getScreenWidth(activity);
            // Width is the screen width less 100 px; height fits the content.
            slidePopup = new PopupWindow(contentView, popWidth - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, together with the focusable and outside-touchable settings,
            // lets a tap outside the popup dismiss it, which then fires onDismiss.
            slidePopup.setBackgroundDrawable(new BitmapDrawable());
            slidePopup.setFocusable(true);
            slidePopup.setOutsideTouchable(true);
            slidePopup.setAnimationStyle(R.style.PopupWindow);
            slidePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            // Views are bound after showing and on every new inflation, so the listeners always
            // act on the current popup's views.
            bindViews(contentView);
            slidePopup.setOnDismissListener(this);
            setWindowAlpha(0.5f);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void submitSlideResult(final int puzzleNum) {
        // Token and verify type are fixed at "2", and the empty strings fill positional
        // parameters. slideVerify must receive the same values in the same order as the signed
        // list, or the sign will not match.
        String token = String.valueOf(2);
        String verifyType = String.valueOf(2);
        String offset = String.valueOf(puzzleNum);
        String clickBeginTime = String.valueOf(pingTimeCharge);
        String verification = CommonUtil.generateUuid();

        String sign = HmacUtil.signParams(SignUtil.buildFullParams(
                appId, token, "", "", verifyType, offset,
                "", "", clickBeginTime, verification), secretKey);
        Call<ResponseBody> call = apiService.slideVerify(
                appId, token, "", "", verifyType, offset,
                "", "", clickBeginTime, verification, sign);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body() == null ? null : new String(response.body().bytes());
                    if (response != null && !StringUtil.isEmpty(result)) {

                        MakeChargeResultEntity resultEntity = new Gson().fromJson(result, MakeChargeResultEntity.class);
                        if (resultEntity != null) {
                            //1：表示成功
                            if (resultEntity.getChargeStatus() == 1) {
                                // On success the bar is reset, the popup closes (onDismiss then
                                // restores the window alpha) and 1000 is reported.
                                seekBar.setProgress(0);
                                slidePopup.dismiss();
                                resultListener.isSuccess(1000);
                            } else {
                                // Any other status keeps the popup open with the bar back at zero
                                // and reports 1001.
                                seekBar.setProgress(0);
                                resultListener.isSuccess(1001);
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
     * Entry point: it creates the API client and the loading dialog that every later callback
     * uses. The dialog is shown at once and is cancelled by requestVerification's callback.
     */
    public void initSlideView(Activity activity, String appId, String secretKey, SlideViewResultListener listener) {
        this.activity = activity;
        this.apiService = new ApiClient();
        this.resultListener = listener;
        this.appId = appId;
        this.secretKey = secretKey;
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.show();
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void run() {
                final String url1 = "https://www.baidu.com";
                pingTimeInit = CommonUtil.getNetworkTime(url1);
                System.out.println(" [百度]:  " + CommonUtil.formatTime(pingTimeInit));
                requestVerification();
            }
        }).start();
    }

    @Override
    public void onDismiss() {
        // Restores full opacity whenever the puzzle popup closes, whether through success or an
        // outside tap.
        setWindowAlpha(1.0f);
    }


    /**
     * Receives 1000 for a confirmed slide, 1001 for an empty, unreadable or unsuccessful server
     * result, and 1002 for a slide that did not match.
     */
    public interface SlideViewResultListener {
        void isSuccess(int state);
    }

    /**
     * Replaces the listener given to initSlideView; callbacks read the field when they fire, so
     * the latest listener is the one called.
     */
    public void setOnTextSelectResultListener(SlideViewResultListener listener) {
        this.resultListener = listener;
    }


}
