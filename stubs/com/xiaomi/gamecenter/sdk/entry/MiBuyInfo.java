/*
 * Stand-in for the Xiaomi game-center SDK, which no registry here serves. Its sign-in and billing
 * services are not rebuilt: this is only what CISXiaomi and XiaoMiMainActivity call.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String cpOrderId;
    private String cpUserInfo;
    private int amount;
    private String productCode;
    private int count;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "order:" + cpOrderId + " user:" + cpUserInfo + " amount:" + amount + " product:" + productCode + " count:" + count;
    }
}
