package com.taltetix.newway.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.course.details.BuyDataActivity;
import com.taltetix.newway.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay: the WeChat SDK starts this screen with its answer to the PayReq, and it reports on it
 * as PayZFB does for Alipay. Paid posts the paid MyEvent (payState 0) and closes the purchase page;
 * anything else says it was cancelled or failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the SDK's answer to onResp; finish() then closes this screen, which
        // shows nothing of its own.
        WXAPIFactory.createWXAPI(this, Constants.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers are handled; other types are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShortToast("购买成功");
            MyEvent myEvent = new MyEvent();
            myEvent.setPayState(0);
            // Sticky, so a page that subscribes later still sees the purchase.
            EventBus.getDefault().postSticky(myEvent);
            ActivityManager.getInstance().finishActivity(BuyDataActivity.class);
        } else {
            // A cancel gets its own message; other errors show WeChat's errStr.
            ToastUtils.showShortToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败：" + resp.errStr);
        }
    }
}
