package com.alipay.sdk.app;

// Stand-in for Alipay's PayTask (a billing service no registry serves): nothing is paid here, so
// payV2 answers "6001" (cancelled) unless a test's own call to setNextResultStatus says otherwise.

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static String nextResultStatus;

    /**
     * The real task shows its pages over the activity; the stand-in has none.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the resultStatus the next payV2 call answers (e.g. "9000" paid, "8000" pending),
     * once.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : CANCELLED;
        nextResultStatus = null;
        return status;
    }

    /**
     * Answers at once with resultStatus, result and memo; showPayLoading has no effect here.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
