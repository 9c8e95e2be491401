package com.quadatro.user.module.pay.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果, 键为 resultStatus / result / memo。
 * resultStatus: 9000 成功, 8000 处理中, 6001 用户取消, 其余为失败。
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
