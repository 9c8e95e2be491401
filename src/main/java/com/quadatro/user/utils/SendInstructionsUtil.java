/*
 * Calls the vehicle GPS platform over HTTP. Each public method builds a form with the access token
 * and the device IMEI and hands it to post. post appends the path to the base address and sends
 * the form synchronously through one shared client. Non-2xx replies throw IOException, and
 * otherwise the raw body is returned.
 */
package com.quadatro.user.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 车辆定位（GPS）平台的接口：下发指令、查询指令结果、查询设备状态。
 * 同步请求，须在子线程调用；返回平台应答原文（{"code":0,"message":…,"result":[…]}，1004 为令牌失效），
 * 由调用方解析。token 是 getGpsToken 取得的平台令牌。
 * 平台地址取系统属性 quadatro.gps.url，默认 https://gps.carlease.example/。
 */
public class SendInstructionsUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String sendInstruction(String token, String imei, String instruction) throws IOException {
        return post("instruction/send", new FormBody.Builder()
                .add("access_token", token)
                .add("imei", imei)
                .add("inst_param", instruction));
    }

    public static String getInstructionResult(String token, String imei) throws IOException {
        // A null IMEI is sent as an empty value instead of being passed to the form builder.
        return post("instruction/result", new FormBody.Builder()
                .add("access_token", token)
                .add("imei", imei == null ? "" : imei));
    }

    public static String getDeviceInfo(String token, String imei) throws IOException {
        return post("device/status", new FormBody.Builder()
                .add("access_token", token)
                .add("imei", imei == null ? "" : imei));
    }

    private static String post(String path, FormBody.Builder form) throws IOException {
        // The path is appended directly, so the base address must end with a slash, as in base
        // plus "device/status".
        Request request = new Request.Builder()
                .url(System.getProperty("quadatro.gps.url", "https://gps.carlease.example/") + path)
                .post(form.build())
                .build();
        // Closing the response frees the connection even when the error branch throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        }
    }
}
