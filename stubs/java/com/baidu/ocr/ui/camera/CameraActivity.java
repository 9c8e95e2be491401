// Stand-in for com.baidu.ocr.ui.camera.CameraActivity (Baidu OCR UI, not served by a reachable registry). The
// camera is a device: the picture it "takes" is the file a setting names,
//   quadatro.ocr.image.<contentType> (e.g. quadatro.ocr.image.IDCardFront), else quadatro.ocr.image (no default).
// The picture, and its fields file beside it (picture.jpg.properties, see com.baidu.ocr.sdk.OCR), are copied to
// the "outputFilePath" extra; the result is RESULT_OK with "filePath" and "contentType". Without a picture the
// screen closes as cancelled.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        String picture = System.getProperty("quadatro.ocr.image." + contentType, System.getProperty("quadatro.ocr.image"));
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (picture == null || !new File(picture).isFile() || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File outputFile = new File(output);
            File parent = outputFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            copy(new File(picture), outputFile);
            File fields = new File(picture + ".properties");
            File outputFields = new File(output + ".properties");
            if (fields.isFile()) {
                copy(fields, outputFields);
            } else {
                outputFields.delete();
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("filePath", output);
        result.putExtra(KEY_CONTENT_TYPE, contentType);
        setResult(RESULT_OK, result);
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
