/*
 * Requests an OAuth access token with the client-credentials grant: the three form fields are
 * placed in a static map, copied into a form body and posted with OkHttp, and the raw response
 * body text is returned for the caller to parse.
 */
package com.quadatro.user.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 百度自拍扫描工具
 */

public class FaceCheckUtil {

    /**
     * Shared across calls; requestAccessToken clears it before refilling, so entries from an
     * earlier call are never sent again.
     */
    private static Map<String, String> tokenParams = new HashMap<>();

    /**
     * 请求获取一个access token
     */
    public static String requestAccessToken() throws IOException {
        // A new client is built per call; BASIC logging records only request and response lines,
        // not headers or bodies.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor).build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        tokenParams.clear();
        tokenParams.put("grant_type", "client_credentials");
        tokenParams.put("client_id", "YOUR_CLIENT_ID");
        tokenParams.put("client_secret", "YOUR_CLIENT_SECRET");
        fillForm(tokenParams, formBuilder);

        // The token URL can be overridden through the system property quadatro.aip.url; otherwise
        // a built-in address is used.
        Request request = new Request.Builder()
                .url(System.getProperty("quadatro.aip.url", "https://aip.baidubce.com/oauth/2.0/token"))
                .post(formBuilder.build())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();
        Response response = httpClient.newCall(request).execute();
        // A non-2xx status closes the response and throws IOException; on success the body is read
        // with string(), which also closes it.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }

    /**
     * Walks the key and value iterators together, adding a form field for each non-null value.
     */
    private static void fillForm(Map<String, String> params, FormBody.Builder builder) {
        Iterator<String> keyIter = params.keySet().iterator();
        Iterator<String> valueIter = params.values().iterator();

        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = valueIter.next();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != value) {
                builder.add(keyIter.next(), value);
            }
        }
    }
}
