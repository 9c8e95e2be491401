// Stand-in for com.baidu.ocr.sdk.model.IDCardParams (Baidu OCR SDK, not served by a reachable registry).
// Direction detection and image quality tune a recognition engine the stand-in doesn't have; they are kept
// only.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;
    private int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
