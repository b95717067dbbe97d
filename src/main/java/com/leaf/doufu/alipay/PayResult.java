/*
 * Holds the two entries read from PayTask.payV2's result map; a missing key leaves its field null.
 */
package com.leaf.doufu.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 answers with.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
