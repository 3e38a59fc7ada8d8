// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app); Alipay is not rebuilt.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Answers "6001" (the user cancelled) unless a test called setTestResult("9000"). Nothing is paid for real. */
public class PayTask {
    private static String testResult = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers {resultStatus, memo, result}. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // orderInfo is ignored; the real SDK pays through Alipay.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResult);
        result.put("memo", "6001".equals(testResult) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }

    /** For tests: the resultStatus to answer, e.g. "9000"; null goes back to "6001". */
    public static void setTestResult(String resultStatus) {
        testResult = resultStatus == null ? "6001" : resultStatus;
    }
}
