// Stand-in for com.baidu.ocr.sdk.model.IDCardResult (Baidu OCR SDK, not served by a reachable registry). The
// front side carries name to idNumber, the back side signDate to issueAuthority; a field the card doesn't show
// is an empty Word.
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {

    private final Map<String, String> fields;

    public IDCardResult(Map<String, String> fields) {
        this.fields = fields;
    }

    private Word word(String key) {
        String value = fields.get(key);
        return new Word(value == null ? "" : value);
    }

    public Word getName() {
        return word("name");
    }

    public Word getGender() {
        return word("gender");
    }

    public Word getEthnic() {
        return word("ethnic");
    }

    public Word getBirthday() {
        return word("birthday");
    }

    public Word getAddress() {
        return word("address");
    }

    public Word getIdNumber() {
        return word("idNumber");
    }

    public Word getSignDate() {
        return word("signDate");
    }

    public Word getExpiryDate() {
        return word("expiryDate");
    }

    public Word getIssueAuthority() {
        return word("issueAuthority");
    }

    @Override
    public String toString() {
        return "IDCardResult" + fields;
    }
}
