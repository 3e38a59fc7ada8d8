package com.taltetix.newway.wxapi;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.newway.bean.MyEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Alipay: runs the pay task for an order off the main thread and reports on it. Paid ("9000")
 * posts the paid MyEvent (payState 0) as a free purchase does and closes the page; anything else
 * shows Alipay's message.
 */
public class PayZFB {
    private Activity activity;

    public PayZFB(Activity activity) {
        this.activity = activity;
    }

    public void payZfb(final String orderInfo) {
        // payV2 blocks until Alipay returns, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true lets Alipay show its loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Toasts and finish() need the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            ToastUtils.showShortToast("购买成功");
                            MyEvent myEvent = new MyEvent();
                            myEvent.setPayState(0);
                            // Sticky, so a subscriber that registers later still gets the paid
                            // event.
                            EventBus.getDefault().postSticky(myEvent);
                            activity.finish();
                        } else {
                            // 6001 is shown as cancelled; any other status shows Alipay's memo.
                            ToastUtils.showShortToast("6001".equals(result.get("resultStatus")) ? "支付已取消" : "支付失败：" + result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
