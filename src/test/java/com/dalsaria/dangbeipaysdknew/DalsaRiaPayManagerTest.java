/*
 * Tests DalsaRiaPayManager's QR request against a local HTTP server that counts each request and
 * answers with a JSON body the test can change, and points PayQRApi at that server through the
 * system property. Each request waits on a future that the callback completes with url: or error:
 * in front of the text, so assertions compare plain strings. The window test builds the pay
 * activity under Robolectric and checks that closePayWindow works both with and without an open
 * window.
 */
package com.dalsaria.dangbeipaysdknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaria.dangbeipaysdknew.http.PayQRApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DalsaRiaPayManagerTest {
    private HttpServer server;
    /** The pay server's answer; "$order" stands for the posted outTradeNo. */
    private volatile String answer = "{\"code\":0,\"qrCode\":{\"url\":\"http://qr.test/$order\"}}";
    /**
     * The server's handler threads write to this count and read answer while test threads do the
     * opposite, which is why the counter is atomic and answer is volatile.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on loopback only, and a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/qr", exchange -> {
            requests.incrementAndGet();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String order = "";
            for (String pair : form.split("&")) {
                // The 11 skipped characters are the outTradeNo= prefix. Decoding turns B+2 back
                // into B 2, and if the field repeats, the last occurrence wins.
                if (pair.startsWith("outTradeNo=")) order = URLDecoder.decode(pair.substring(11), "UTF-8");
            }
            // Echoing the decoded order into the url lets each caller check that it received the
            // answer to its own request rather than another one.
            byte[] body = answer.replace("$order", order).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // PayQRApi reads this property on each request, so the server is used from the next
        // request on.
        System.setProperty(PayQRApi.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/qr");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps this server's closed port from reaching later tests, which
        // then fall back to DEFAULT_URL.
        System.clearProperty(PayQRApi.URL_PROPERTY);
    }

    /** Requests a QR code; the future holds the callback: "url:..." or "error:...". */
    private static CompletableFuture<String> order(String outTradeNo, String payAmount) {
        CompletableFuture<String> result = new CompletableFuture<>();
        DalsaRiaPayManager.getPayQRInfo("game", "", "", outTradeNo, payAmount, "1", "0",
                "order", "subject", "body", "", "", new DalsaRiaPayQRInterface() {
                    public void onCallBack(String url) { result.complete("url:" + url); }
                    public void onCallError(String message) { result.complete("error:" + message); }
                });
        return result;
    }

    private static String request(String outTradeNo, String payAmount) throws Exception {
        // get throws TimeoutException if neither callback fires within 15 seconds, so a lost
        // callback fails the test instead of hanging it.
        return order(outTradeNo, payAmount).get(15, TimeUnit.SECONDS);
    }

    @Test
    public void eachOrderGetsItsQrUrl() throws Exception {
        assertEquals("url:http://qr.test/A-1", request("A-1", "600"));
        // The space checks the encoding round trip: PayQRApi sends B+2, and the server decodes it
        // to B 2 before echoing it back.
        assertEquals("url:http://qr.test/B 2", request("B 2", "100"));
    }

    @Test
    public void ordersRequestedTogetherEachGetTheirOwnUrl() throws Exception {
        List<CompletableFuture<String>> results = new ArrayList<>();
        // All 200 requests are started before any result is read. Each future must then hold the
        // url for its own T-i, so crossed or reused callbacks make the test fail.
        for (int i = 0; i < 200; i++) results.add(order("T-" + i, "600"));
        for (int i = 0; i < results.size(); i++) {
            assertEquals("url:http://qr.test/T-" + i, results.get(i).get(15, TimeUnit.SECONDS));
        }
    }

    @Test
    public void serverAndConnectionErrorsReachOnCallError() throws Exception {
        answer = "{\"code\":2,\"message\":\"payAmount is missing\"}";
        // The expected text is the server's message after error:. The empty payAmount does not
        // matter here, because the answer is fixed.
        assertEquals("error:payAmount is missing", request("A-1", ""));
        answer = "{\"code\":2}";
        // With no message in the reply, the test expects the text error to reach onCallError.
        assertEquals("error:error", request("A-1", ""));
        answer = "{\"code\":0,\"qrCode\":{}}";
        // A zero code with an empty qrCode object is expected to give the manager's fixed error
        // text for a missing url.
        assertEquals("error:********返回二维码 url 为空", request("A-1", "600"));

        int closed;
        // Binding to port 0 and then closing the socket yields a port that nothing is listening
        // on, so the next request should be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        System.setProperty(PayQRApi.URL_PROPERTY, "http://127.0.0.1:" + closed + "/qr");
        // The expected error text begins with the class name of the exception thrown by the
        // connection.
        assertTrue(request("A-1", "600").startsWith("error:java.net.ConnectException"));
    }

    @Test
    public void nullCallbackSendsNoRequest() throws Exception {
        DalsaRiaPayManager.getPayQRInfo("game", "", "", "A-1", "600", "1", "0",
                "order", "subject", "body", "", "", null);
        // The pause gives any request from the call with a null callback time to reach the server
        // before the real request is counted.
        Thread.sleep(300);
        request("B-2", "600");
        // A count of exactly 1 means only the B-2 request reached the server.
        assertEquals(1, requests.get());
    }

    @Test
    public void closePayWindowFinishesTheOpenWindow() {
        // Calling this with no window open must not throw.
        DalsaRiaPayManager.closePayWindow();
        ActivityController<DalsaRiaPayActivity> window = Robolectric.buildActivity(DalsaRiaPayActivity.class).setup();
        DalsaRiaPayManager.closePayWindow();
        assertTrue(window.get().isFinishing());
        // destroy runs onDestroy, which clears the static instance that the next line checks.
        window.destroy();
        assertNull(DalsaRiaPayActivity.getInstance());
        // A call after the window is gone must also leave things unchanged and must not throw.
        DalsaRiaPayManager.closePayWindow();
    }
}
