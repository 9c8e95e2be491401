/*
 * Plain mutable holder for one instalment choice with no checks. Any pairing of period with price,
 * and which items are checked, is entirely up to the code that builds it.
 */
package com.quadatro.user.entity;

/**
 * 支付宝花呗分期选项，由页面按 3、6、12 期自行组装，不来自接口。
 */
public class AliHbEntity {

    private int period;
    private String price;
    private boolean checked;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
