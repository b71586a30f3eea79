// Stand-in for the pay (billing) server: serves the QR code request of the pay SDK on 127.0.0.1
// and marks nothing paid. Run with: java stubs/PayServer.java [port]   (default port 8090)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pay/qrcode", exchange -> {
            Map<String, String> form = new HashMap<>();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String answer = null;
            for (String name : new String[] {"outTradeNo", "payAmount"}) {
                String value = form.get(name);
                if (value == null || value.isEmpty()) {
                    answer = "{\"code\":1,\"message\":\"" + name + " is missing\"}";
                    break;
                }
            }
            if (answer == null) {
                answer = "{\"code\":0,\"message\":\"ok\",\"qrCode\":{\"url\":\"http://127.0.0.1:" + port
                        + "/pay/qr?outTradeNo=" + URLEncoder.encode(form.get("outTradeNo"), StandardCharsets.UTF_8)
                        + "&payAmount=" + URLEncoder.encode(form.get("payAmount"), StandardCharsets.UTF_8) + "\"}}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("pay server stand-in on http://127.0.0.1:" + port + "/pay/qrcode");
    }
}
