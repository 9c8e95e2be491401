// Stand-in for com.baidu.ocr.sdk.OCR (Baidu OCR SDK, not served by a reachable registry). There is no
// recognition service: the fields of a picture are the run's input, read from a properties file beside it
// (UTF-8 key=value lines; picture.jpg -> picture.jpg.properties):
//   bank card: bankCardNumber, bankName, bankCardType (Debit, Credit or Unknown)
//   ID card front: name, gender, ethnic, birthday, address, idNumber
//   ID card back: signDate, expiryDate, issueAuthority
// A picture without such a file, or without the fields asked for, gives an OCRError through onError.
// Results are delivered on the main thread. getLicense() gives the setting quadatro.ocr.license (default "").
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class OCR {

    private static final String[] FRONT_FIELDS = {"name", "gender", "ethnic", "birthday", "address", "idNumber"};
    private static final String[] BACK_FIELDS = {"signDate", "expiryDate", "issueAuthority"};

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        handler.post(() -> listener.onResult(new AccessToken()));
    }

    public String getLicense() {
        return System.getProperty("quadatro.ocr.license", "");
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        handler.post(() -> {
            Properties fields;
            try {
                fields = readFields(params.getImageFile());
            } catch (OCRError e) {
                listener.onError(e);
                return;
            }
            String number = fields.getProperty("bankCardNumber");
            if (number == null || number.trim().isEmpty()) {
                listener.onError(new OCRError("未能识别图片中的银行卡号"));
                return;
            }
            BankCardResult.BankCardType type = BankCardResult.BankCardType.Unknown;
            for (BankCardResult.BankCardType t : BankCardResult.BankCardType.values()) {
                if (t.name().equalsIgnoreCase(fields.getProperty("bankCardType", "").trim())) {
                    type = t;
                }
            }
            listener.onResult(new BankCardResult(number.trim(), fields.getProperty("bankName", "").trim(), type));
        });
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        handler.post(() -> {
            Properties fields;
            try {
                fields = readFields(params.getImageFile());
            } catch (OCRError e) {
                listener.onError(e);
                return;
            }
            Map<String, String> found = new HashMap<>();
            for (String key : "back".equals(params.getIdCardSide()) ? BACK_FIELDS : FRONT_FIELDS) {
                String value = fields.getProperty(key);
                if (value != null) {
                    found.put(key, value.trim());
                }
            }
            if (found.isEmpty()) {
                listener.onError(new OCRError("未能识别图片中的身份证信息"));
                return;
            }
            listener.onResult(new IDCardResult(found));
        });
    }

    private static Properties readFields(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("图片文件不存在");
        }
        File fieldsFile = new File(image.getPath() + ".properties");
        Properties fields = new Properties();
        if (fieldsFile.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(fieldsFile), StandardCharsets.UTF_8)) {
                fields.load(reader);
            } catch (IOException e) {
                throw new OCRError("无法读取识别结果: " + e.getMessage());
            }
        }
        return fields;
    }
}
