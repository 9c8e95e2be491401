/*
 * Builds one shared Retrofit instance on first use and hands out service implementations from it.
 * getInstance and getRetrofit each create their object behind a null check and a lock, so callers
 * need only createService. The first createService call configures an OkHttp client with 60-second
 * timeouts, TLS backed by the platform's default trust store, the default hostname check, BASIC
 * logging and ParamInterceptor. It then binds that client to the base URL, the RxJava call adapter
 * and the custom Gson converter.
 */
package com.quadatro.user.api;

import com.quadatro.user.config.converter.MyCarGSonConverterFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class CarRetrofitUtils {
    /**
     * Monitor used only by getRetrofit; getInstance locks on the class object instead.
     */
    private final static Object lock = new Object();
    private static CarRetrofitUtils instance = null;
    private static Retrofit retrofit = null;
    /**
     * Set by createSslSocketFactory and then passed to sslSocketFactory alongside the factory, so
     * both must come from the same call.
     */
    private X509TrustManager trustManager;

    public static CarRetrofitUtils getInstance() {
        if (instance == null)
            synchronized (CarRetrofitUtils.class) {
                if (instance == null)
                    instance = new CarRetrofitUtils();
            }
        return instance;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null)
            synchronized (lock) {
                if (retrofit == null) {
                    //协议增加http2.0, 默认是http 1.1
                    ArrayList<Protocol> protocols = new ArrayList<>();
                    // OkHttp throws IllegalArgumentException if HTTP_1_1 is missing from this
                    // list. The list order sets the preference offered during negotiation.
                    protocols.add(Protocol.HTTP_2);
                    protocols.add(Protocol.SPDY_3);
                    protocols.add(Protocol.HTTP_1_1);

                    // 1000 * 60 ms is 60,000 ms, so connect, read and write may each wait up to 60
                    // seconds.
                    OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder()
                            .connectTimeout(1000 * 60, TimeUnit.MILLISECONDS)
                            .readTimeout(1000 * 60, TimeUnit.MILLISECONDS)
                            .writeTimeout(1000 * 60, TimeUnit.MILLISECONDS)
                            // createSslSocketFactory sets trustManager before it is read here
                            .sslSocketFactory(createSslSocketFactory(), trustManager)
                            .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                            .protocols(protocols);

                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    // BASIC level logs only request lines and response status, without headers or
                    // bodies.
                    logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    // Interceptors run in the order added, so the logger sees each request before
                    // ParamInterceptor handles it.
                    mBuilder.addInterceptor(logging)
                            .addInterceptor(new ParamInterceptor());

                    OkHttpClient client = mBuilder.build();

                    // The base URL comes from the quadatro.car.url system property if set,
                    // otherwise the default. Retrofit rejects a base URL whose path lacks a
                    // trailing slash, and resolves ApiService's relative paths against it.
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(System.getProperty("quadatro.car.url", "https://api.carlease.example/")) //设置远程地址
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(MyCarGSonConverterFactory.createDefault());
                    retrofit = builder.build();
                }
            }
        return retrofit;
    }

    private SSLSocketFactory createSslSocketFactory() {
        try {
            // Any failure here is rethrown unchecked, so the first createService call throws
            // instead of returning a service.
            SSLContext sc = SSLContext.getInstance("TLS");
            trustManager = createTrustManager();
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    private X509TrustManager createTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Thrown when the default factory offers no X509 manager; createSslSocketFactory wraps it
        // in a RuntimeException.
        throw new IllegalStateException("No X509TrustManager available");
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        // Delegates every TLS hostname check to the JDK's default verifier.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    private class ParamInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request request;
            // Copying the URL through newBuilder gives an equal URL, so the request keeps its
            // method, body and address.
            HttpUrl baseUrl = original.url().newBuilder().build();
            request = original.newBuilder().method(original.method(), original.body()).url(baseUrl).build();

            return chain.proceed(request);
        }

    }

    /**
     * Each call returns a new service proxy backed by the shared Retrofit.
     */
    public <T> T createService(final Class<T> service) {
        return getRetrofit().create(service);
    }

    private CarRetrofitUtils() {
    }
}
