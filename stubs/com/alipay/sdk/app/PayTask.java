// Billing stand-in for the Alipay SDK's PayTask: no payment can be made here, so every order is
// answered unpaid (6001, cancelled) unless a test's own call sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the next orders are answered with. */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
