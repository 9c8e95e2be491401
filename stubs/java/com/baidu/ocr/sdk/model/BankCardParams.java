// Stand-in for com.baidu.ocr.sdk.model.BankCardParams (Baidu OCR SDK, not served by a reachable registry).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
