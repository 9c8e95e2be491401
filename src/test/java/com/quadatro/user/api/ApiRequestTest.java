/*
 * Each test starts a loopback HTTP server on a free port and puts its base URL in the
 * quadatro.api.url property. The server records every request's method, URI and token header, and
 * answers with whatever JSON the test put in reply. The test subscribes an HttpFunc to
 * ApiModel.getHbPeriodBfxyz and saves what the overridden callback receives in an AtomicReference.
 * await then runs the main looper until that reference is filled. Finally the test checks the
 * recorded request, the parsed entity, the thread, the exception code or the latest toast.
 */
package com.quadatro.user.api;

import android.content.Context;
import android.os.Looper;

import com.quadatro.user.MyApplication;
import com.quadatro.user.config.exception.BankException;
import com.quadatro.user.entity.HbPeriodBfxyzEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiModel → RetrofitUtils → MyCarGSonConverterFactory → HttpFunc, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private HttpServer server;
    /**
     * The server's handler thread appends to this list while the test thread reads it, so it uses
     * a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Written on the test thread and read on the server's thread. The unreachable-server test
     * leaves it null because no request arrives.
     */
    private volatile String reply;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default, so
        // tests never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Example: "GET /api/getUnPayedLeaseXyz.api?order_id=88&user_id=7 token=tk-1". A
            // missing header makes getFirst return null, which records "token=null".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " token=" + exchange.getRequestHeaders().getFirst("token"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count, because each Chinese
            // character in msg takes three bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property is set after start because only then is the chosen port known.
        System.setProperty("quadatro.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void loggedInRequestSendsParamsAndTokenAndDeliversEntityOnMainThread() throws Exception {
        // commit writes synchronously, so the token is stored before the request is built.
        MyApplication.sharedPreferences.edit().putString("token", "tk-1").commit();
        reply = "{\"code\":200,\"msg\":\"成功\",\"data\":{\"hb_3_amount\":\"35.00\",\"hb_6_amount\":\"18.00\",\"hb_12_amount\":\"9.50\"}}";
        AtomicReference<HbPeriodBfxyzEntity> result = new AtomicReference<>();
        AtomicBoolean onMainThread = new AtomicBoolean();

        ApiModel.getInstance().getHbPeriodBfxyz("7", "88").subscribe(new HttpFunc<HbPeriodBfxyzEntity>(context) {
            @Override
            public void onNext(HbPeriodBfxyzEntity entity) {
                // super.onNext runs first, so the default handling happens before the thread check
                // and the saved result.
                super.onNext(entity);
                // The await loop idles the main looper on this test thread, so a delivery posted
                // to the main thread runs here and matches getMainLooper.
                onMainThread.set(Looper.myLooper() == getMainLooper());
                result.set(entity);
            }
        });
        await(() -> result.get() != null);

        // The expected string fixes the method, the path, the query order (order_id before
        // user_id) and the stored token.
        assertEquals("GET /api/getUnPayedLeaseXyz.api?order_id=88&user_id=7 token=tk-1", requests.get(0));
        assertEquals("9.50", result.get().getData().getHb_12_amount());
        assertTrue(onMainThread.get());
    }

    @Test
    public void businessErrorReachesOnErrorAsBankExceptionAndShowsMsg() throws Exception {
        // A code other than 200 with null data should reach onError, not onNext.
        reply = "{\"code\":4102,\"msg\":\"银行预留手机号有误\",\"data\":null}";
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApiModel.getInstance().getHbPeriodBfxyz("7", "88").subscribe(new HttpFunc<HbPeriodBfxyzEntity>(context) {
            @Override
            public void onError(Throwable e) {
                // The error is saved before super.onError, and the toast checked below comes from
                // that default handling.
                error.set(e);
                super.onError(e);
            }
        });
        await(() -> error.get() != null);

        // A different exception type fails the test here with a ClassCastException.
        assertEquals(4102, ((BankException) error.get()).getCode());
        assertEquals("银行预留手机号有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        // Stopping the server closes its port, so the request fails to connect and never gets a
        // reply.
        server.stop(0);
        AtomicReference<Throwable> error = new AtomicReference<>();

        ApiModel.getInstance().getHbPeriodBfxyz("7", "88").subscribe(new HttpFunc<HbPeriodBfxyzEntity>(context) {
            @Override
            public void onError(Throwable e) {
                error.set(e);
                super.onError(e);
            }
        });
        await(() -> error.get() != null);

        assertEquals("网络连接出错，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms give the io thread about
        // 10 s to answer.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final check after the loop, so a timeout fails with this message instead of a later
        // null dereference.
        assertTrue("no result within 10 s", done.getAsBoolean());
    }
}
