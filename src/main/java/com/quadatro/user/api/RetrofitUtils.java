/*
 * Lazily creates one shared instance holding two OkHttp clients and the Retrofit objects built on
 * them. Every createService or createProxyService call goes through retrofit(), which reads the
 * base-URL property each time and rebuilds both Retrofit objects only when the URL differs from
 * the last one seen. A property change therefore takes effect on the next call. The proxy client
 * runs withToken on every request and reads the token at send time, so a token saved after login
 * is used without rebuilding anything.
 */
package com.quadatro.user.api;

import com.quadatro.user.MyApplication;
import com.quadatro.user.config.converter.MyCarGSonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * App 主接口的 Retrofit 持有者，CarRetrofitUtils 的同类（车辆接口走那一个）。
 * createService 给登录、注册、游客浏览这类不需要登录态的请求；
 * createProxyService 给登录后的请求：每个请求都带上登录时保存的 token（请求头 "token"）。
 * 基地址取系统属性 quadatro.api.url，默认 https://app.carlease.example/。
 */
public class RetrofitUtils {
    private static RetrofitUtils instance = null;
    private final OkHttpClient client;
    private final OkHttpClient proxyClient;
    private String baseUrl;
    private Retrofit retrofit;
    private Retrofit proxyRetrofit;

    /**
     * Double-checked: the outer test skips locking once the instance exists, and the inner test
     * stops two threads that both saw null from each building an instance.
     */
    public static RetrofitUtils getInstance() {
        if (instance == null)
            synchronized (RetrofitUtils.class) {
                if (instance == null)
                    instance = new RetrofitUtils();
            }
        return instance;
    }

    private RetrofitUtils() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        // 与 client 共用连接池，只多一个加 token 的拦截器
        proxyClient = client.newBuilder()
                .addInterceptor(chain -> chain.proceed(withToken(chain.request())))
                .build();
    }

    /**
     * 每次取服务时读一次基地址，地址变了才重建。
     */
    private synchronized Retrofit retrofit(boolean proxy) {
        String url = System.getProperty("quadatro.api.url", "https://app.carlease.example/");
        // baseUrl starts as null, so the first call always builds; a later call with an unchanged
        // URL reuses the cached pair.
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = build(client, url);
            proxyRetrofit = build(proxyClient, url);
        }
        // Both Retrofit objects are always rebuilt together, so they always share the same base
        // URL.
        return proxy ? proxyRetrofit : retrofit;
    }

    private static Retrofit build(OkHttpClient client, String url) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MyCarGSonConverterFactory.createDefault())
                .build();
    }

    /**
     * If the store has not been created yet, or it holds no token or an empty one, the request is
     * sent unchanged, so a logged-out user sends no token header at all.
     */
    private static Request withToken(Request request) {
        String token = MyApplication.sharedPreferences == null ? null
                : MyApplication.sharedPreferences.getString("token", null);
        if (token == null || token.isEmpty()) {
            return request;
        }
        // header() replaces any existing "token" header instead of adding a second one.
        return request.newBuilder().header("token", token).build();
    }

    public <T> T createService(final Class<T> service) {
        return retrofit(false).create(service);
    }

    public <T> T createProxyService(final Class<T> service) {
        return retrofit(true).create(service);
    }
}
