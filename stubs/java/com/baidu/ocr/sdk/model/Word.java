// Stand-in for com.baidu.ocr.sdk.model.Word (Baidu OCR SDK, not served by a reachable registry): one
// recognised field.
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
