/*
 * Splits the raw result on semicolons and pulls the resultStatus and result values out of their
 * braces; other keys such as memo are ignored. Both fields stay null for a null or empty input.
 */
package com.zalmelia.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus is tested first because it also starts with result and would otherwise
            // be taken by the second branch.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * For "key={value}" gives value; "" when the braces are missing.
     */
    private String getValue(String content, String key) {
        // Example: key result and content result={ok} give a prefix of length 8 and a last brace
        // at 10, so the value is ok; content that does not start with the prefix gives an empty
        // string.
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start != 0 || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
