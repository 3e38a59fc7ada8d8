// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi); WeChat pay is not rebuilt.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * WeChat is not installed unless a test calls setTestWXAppInstalled(true). Then sendReq, for a
 * PayReq, answers the way WeChat does: it starts
 * {@code <package>.wxapi.WXPayEntryActivity} with the answer in extras, which handleIntent turns
 * into a PayResp for the handler: errCode 0 only if a test called setTestPaid(true), else -2
 * (the user cancelled). Nothing is ever paid for real.
 */
public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "wxstandin_command_type";
    private static final String EXTRA_ERR_CODE = "wxstandin_err_code";
    private static final String EXTRA_PREPAY_ID = "wxstandin_prepay_id";
    private static final String EXTRA_EXT_DATA = "wxstandin_ext_data";
    private static boolean installed;
    private static boolean paid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    /** For tests: WeChat installed and supporting the API (default false). */
    public static void setTestWXAppInstalled(boolean value) {
        installed = value;
    }

    /** For tests: the user pays (errCode 0) instead of cancelling (default false). */
    public static void setTestPaid(boolean value) {
        paid = value;
    }

    /** For tests: back to not installed, unpaid. */
    public static void reset() {
        installed = false;
        paid = false;
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the SDK, the PayReq's fields are not checked, so an empty prepayId is still
            // sent.
            if (!installed || !(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            String pkg = context.getPackageName();
            // The app's own entry activity gets the set answer at once, and WeChat is never
            // started.
            Intent intent = new Intent()
                    .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                    .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(EXTRA_PREPAY_ID, pay.prepayId)
                    .putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
