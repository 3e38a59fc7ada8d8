/*
 * Runs a paid verification flow in a popup over an Activity: a balance check, a CalculationView
 * challenge, then a charge request, with each outcome reported through CalculationResultListener
 * codes. initCalculationView must come first, since it sets the activity, client, keys and
 * listener that every later step reads. It shows a loading dialog and, on a worker thread, fetches
 * a network time and calls checkBalance. A code of "200000" opens the popup, whose pass event
 * starts pingAndMakeCharge, which fetches the time again and calls makeCharge. Both requests are
 * HMAC-signed over the values they send, and dismissing the popup restores the window's opacity.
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
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalculationViewPopWindow implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private CalculationResultListener resultListener;//接口回调
    private String appId;
    private String signKey;
    private Handler handler = new Handler();
    /**
     * Starts at 1 and grows by one per wrong answer; its value at the moment of a pass is sent as
     * the attempt count of the charge request.
     */
    private int attemptCount = 1;//尝试次数 (每次计算错误加1)
    private ApiClient apiService;
    /**
     * Each holds the result of CommonUtil.getNetworkTime, written on a worker thread just before
     * checkBalance or makeCharge reads it on that same thread and sends it as timeDiff.
     */
    long delayAtInit, delayAtRetry;
    CalculationView calculationView;
    ImageView refreshButton;


    public CalculationViewPopWindow(){
    }

    /**
     * 初始化计算选择view
     * @param activity 当前上下文
     * @param appId AppId
     * @param signKey signKey
     * @param resultListener 接口回调
     */
    public void initCalculationView(Activity activity, String appId, String signKey,  CalculationResultListener resultListener){
        this.activity = activity;
        this.apiService = new ApiClient();
        this.appId = appId;
        this.signKey = signKey;
        this.resultListener = resultListener;
        //创建loading加载图
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.show();

        //获取网络时间后检查余额
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                delayAtInit = CommonUtil.getNetworkTime("https://www.baidu.com");
                System.out.println(" [百度]:  " + CommonUtil.formatTime(delayAtInit));
                checkBalance();
            }
        }).start();
    }

    /**
     * 检查余额，成功后显示弹窗
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void checkBalance() {// 判断余额是否充足
        // The signature map and the request carry the same appId, timeDiff and nonce, so the HMAC
        // computed with signKey covers the sent values; a fresh UUID per call keeps each request
        // distinct.
        String appId = this.appId;
        String timeDiff = String.valueOf(delayAtInit);
        String uuid = CommonUtil.generateUuid();
        Map<String, Object> singParams = SignUtil.buildBaseParams(appId, timeDiff, uuid);
        String sign = HmacUtil.signParams(singParams, this.signKey);
        Call<ResponseBody> remoteCallback = apiService.validBalance(appId, timeDiff, uuid, sign);
        remoteCallback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            String result = null;
                try {
                    // An error status has no body: result stays null and the dialog is closed below.
                    result = response.body() == null ? null : new String(response.body().bytes());
                    if(response != null && !StringUtil.isEmpty(result)){
                        //转Entity
                        CheckBalanceEntity entity = new Gson().fromJson(result, CheckBalanceEntity.class);
                        if(entity != null){
                        String code = entity.getCode();
                        if(!StringUtil.isEmpty(code)){
                            // Only "200000" opens the popup; any other code, or an empty one, just
                            // closes the loading dialog with no listener callback.
                            if(code.equals("200000")){//如果code是200000就加载popupwindow，像素点滑动校验控件。
                                showPopWindow();
                                }
                            }
                        }else {
                             resultListener.isSuccess(1001);//解析失败,流程停止
                        }
                    }
                    // Cancels the dialog on each path above, whether or not the popup was opened.
                    loadingDialog.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                    resultListener.isSuccess(1001);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A transport failure shows the error text as a toast and does not call the
                // listener, so the flow stops here.
                loadingDialog.cancel();
                AbToastUtil.showToast(activity, throwable.toString());
            }
        });
    }

    /**
     * 设置背景层透明度
     * @param bgAlpha float
     */
    private void setWindowAlpha(float bgAlpha) {
        // Changing the activity window's alpha dims the whole screen behind the popup: 0.5 while
        // it shows, 1 again on dismiss.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 开启PopupWindow
     */
    private void showPopWindow(){
        // Guards against a second popup if a balance check succeeds while one is already open.
        if (popupWindow != null && popupWindow.isShowing()) return;
        //加载弹出框的布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_pop_calculation, null);
        int w = ScreenUtil.getScreenWidth(activity);
        // Width is the screen width less 100 pixels, e.g. 1080 gives 980; height follows the
        // content.
        popupWindow = new PopupWindow(contentView, w - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupWindow);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        //允许点击外部区域
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        bindViews(contentView); //绑定控件
        //popwindow消失监听方法
        popupWindow.setOnDismissListener(this);
        //设置背景层透明度
        setWindowAlpha(0.5f);
    }

    /**
     * 绑定控件
     * @param rootView 父控件
     */
    private void bindViews(View rootView){
        calculationView = (CalculationView)rootView.findViewById(R.id.cv_calculation_view);//计算形view
        refreshButton = (ImageView)rootView.findViewById(R.id.iv_refresh);//刷新
        //监听设置是否通过接口
        calculationView.setOnPassedListener(new CalculationView.OnPassedListener() {
            @Override
            public void onPassed(Boolean isOk) {
                // A pass waits 100 ms on the handler, then shows the loading dialog and starts the
                // charge with the current attempt count.
                if(isOk){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                            //pingAndMakeCharge
                            pingAndMakeCharge(attemptCount);
                        }
                    }, 100);
                }else {
                    // A wrong answer only counts the attempt and reports 1002; the popup stays
                    // open for another try.
                    attemptCount = attemptCount + 1;
                    //回调监听，参数1002-计算错误
                    resultListener.isSuccess(1002);
                }
            }
        });
        //刷新按钮
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Refreshing gives a new challenge without changing attemptCount.
                calculationView.refresh();
            }
        });
    }

    /**
     * 取网络时间后请求网关
     * @param count 参数-尝试次数
     */
    private void pingAndMakeCharge(final int count){
        // Network time is fetched off the UI thread, and makeCharge runs on that same worker
        // thread, so delayAtRetry is set before it is read.
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                delayAtRetry = CommonUtil.getNetworkTime("https://www.baidu.com");
                System.out.println(" [百度]:  " + CommonUtil.formatTime(delayAtRetry));
                //请求数网关接口
                makeCharge(count);
            }
        }).start();
    }

    /**
     * 请求Gateway网关
     * @param count 参数-尝试次数
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void makeCharge(int count) {
        // Channel "2", plan "3" and four empty strings are fixed; the same ten values go in the
        // same order to buildFullParams and to numVerify, so the signature matches the request.
        String channel = String.valueOf(2); //应用渠道
        String currentPlanId = String.valueOf(3);
        String attemptCount = String.valueOf(count);//该用户尝试调用校验次数
        String timeDiff = String.valueOf(delayAtRetry);
        String nonce= CommonUtil.generateUuid(); //唯一性随机值
        Map<String, Object> singParams = SignUtil.buildFullParams(appId, channel, "", "",
                currentPlanId, attemptCount, "", "", timeDiff, nonce);
        String sign = HmacUtil.signParams(singParams, this.signKey);
        Call<ResponseBody> remoteCallback = apiService.numVerify(appId, channel, "", "",
                currentPlanId, attemptCount, "", "", timeDiff, nonce, sign);
        remoteCallback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String result = null;
                try {
                    //转string
                    result = response.body() == null ? null : new String(response.body().bytes());
                    if(response != null && !StringUtil.isEmpty(result)){
                        //转Entity
                        MakeChargeResultEntity entity = new Gson().fromJson(result, MakeChargeResultEntity.class);
                        if(entity != null){
                            int chargeStatus = entity.getChargeStatus();//1代表收费成功
                            // Status 1 reports 1000 and dismisses the popup, which restores
                            // opacity through onDismiss; any other status reports 1001 and loads a
                            // new challenge in the still-open popup.
                            if(chargeStatus == 1){
                                resultListener.isSuccess(1000);//收费成功
                                popupWindow.dismiss();
                            }else{
                                resultListener.isSuccess(1001);//收费失败
                                calculationView.refresh();//校验失败更新图片重新计算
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
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // As in checkBalance, a transport failure only toasts the error and leaves the
                // popup open without a listener call.
                loadingDialog.cancel();
                AbToastUtil.showToast(activity, throwable.toString());
            }
        });
    }

    /**
     * popwindow消失监听方法
     */
    @Override
    public void onDismiss() {
        // Undoes the 0.5 dimming applied in showPopWindow.
        setWindowAlpha(1f);
    }

    /**
     * 接口回调
     */
    public interface CalculationResultListener {
        /**
         * Receives 1000 for a successful charge, 1001 for a failed or unreadable reply, and 1002
         * for a wrong answer.
         */
        void isSuccess(int code);
    }

    /**
     * 设置结果回调
     */
    public void setOnTextSelectResultListener(CalculationResultListener listener) {
        // Replaces the listener given to initCalculationView; later callbacks go to this one.
        this.resultListener = listener;
    }
}
