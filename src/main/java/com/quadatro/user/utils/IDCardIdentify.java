/*
 * Sends an ID card photo to a recognition service and checks its reply. identify builds the nested
 * JSON body, posts it synchronously with an APPCODE authorization header through one shared OkHttp
 * client, and returns the raw reply text. parseResult takes that text and returns it unchanged
 * only when the nested success flag is true. The system property quadatro.aliyun.url can replace
 * the default address.
 */
package com.quadatro.user.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 阿里云身份证识别。同步请求，须在子线程调用。
 * 服务地址取系统属性 quadatro.aliyun.url，默认阿里云的身份证识别接口。
 */
public class IDCardIdentify {
    /**
     * Sent in the Authorization header as "APPCODE " followed by this value.
     */
    private static final String APP_CODE = "YOUR_APPCODE";
    /**
     * Every call shares this client so connections are pooled. Connect and read each wait up to 60
     * seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 识别一张身份证照片。side 为 "face"（人像面）或 "back"（国徽面）；返回服务的应答原文。
     */
    public static String identify(String imageBase64, String side) throws IOException {
        JsonObject image = new JsonObject();
        image.addProperty("dataType", 50);
        image.addProperty("dataValue", imageBase64);
        JsonObject sideConfig = new JsonObject();
        sideConfig.addProperty("side", side);
        JsonObject configure = new JsonObject();
        configure.addProperty("dataType", 50);
        // The side setting is serialized to a JSON string, such as {"side":"face"}, and is sent as
        // a string value, not as a nested object.
        configure.addProperty("dataValue", sideConfig.toString());
        JsonObject input = new JsonObject();
        input.add("image", image);
        input.add("configure", configure);
        JsonArray inputs = new JsonArray();
        inputs.add(input);
        JsonObject body = new JsonObject();
        body.add("inputs", inputs);

        Request request = new Request.Builder()
                .url(System.getProperty("quadatro.aliyun.url",
                        "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json"))
                .header("Authorization", "APPCODE " + APP_CODE)
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString()))
                .build();
        // Try-with-resources closes the response and frees the connection, including when the
        // non-2xx branch throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        }
    }

    /**
     * 识别成功（outputs[0].outputValue.dataValue 里 success 为 true）时原样返回应答，否则返回 null。
     */
    public static String parseResult(String response) {
        try {
            JsonObject outputValue = JsonParser.parseString(response).getAsJsonObject()
                    .getAsJsonArray("outputs").get(0).getAsJsonObject()
                    .getAsJsonObject("outputValue");
            // dataValue holds a JSON document stored as a string, so it has to be parsed a second
            // time.
            JsonElement data = JsonParser.parseString(outputValue.get("dataValue").getAsString());
            JsonElement success = data.getAsJsonObject().get("success");
            return success != null && success.getAsBoolean() ? response : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
