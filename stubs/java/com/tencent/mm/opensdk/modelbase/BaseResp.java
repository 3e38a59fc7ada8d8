// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * The SDK's ErrCode also has ERR_SENT_FAILED -3, ERR_AUTH_DENIED -4 and ERR_UNSUPPORT -5.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public abstract int getType();
}
