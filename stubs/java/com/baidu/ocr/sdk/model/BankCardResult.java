// Stand-in for com.baidu.ocr.sdk.model.BankCardResult (Baidu OCR SDK, not served by a reachable registry).
package com.baidu.ocr.sdk.model;

/**
 * Plain value holder that the stub OCR fills from a picture's fields file.
 */
public class BankCardResult {

    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private final String bankCardNumber;
    private final String bankName;
    private final BankCardType bankCardType;

    public BankCardResult(String bankCardNumber, String bankName, BankCardType bankCardType) {
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankCardType = bankCardType;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }
}
