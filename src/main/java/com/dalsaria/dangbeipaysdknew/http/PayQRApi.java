/*
 * Turns twelve order arguments into a form-encoded POST body, sends it to the pay server and maps
 * the JSON reply onto a PayQRInfo that holds a code, a message and an optional qrCode url.
 * Connection, timeout and stream failures are thrown to the caller as IOException, and a body that
 * is not a JSON object is thrown as JSONException. The connection is disconnected on every exit
 * path, including the null returns and the thrown exceptions. Because the url is read on each
 * call, tests can point the next request at a local server by setting the property between calls.
 */
package com.dalsaria.dangbeipaysdknew.http;

import com.dalsaria.dangbeipaysdknew.model.PayQRInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks the pay server for a QR code. The server's url is read on each request from the system
 * property dalsaria.pay.url.
 */
public class PayQRApi {
    public static final String URL_PROPERTY = "dalsaria.pay.url";
    /**
     * This url is used when the property is unset, and it matches the port and path that
     * stubs/PayServer.java serves by default.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8090/pay/qrcode";
    /**
     * The field names follow the exact order of the method's parameters. The values array in
     * requestPayQRInfo pairs with these names by index, so a new field must be added at the same
     * position in both arrays.
     */
    private static final String[] NAMES = {"projectName", "mobile", "callBackUrl", "outTradeNo",
            "payAmount", "payType", "testMode", "orderName", "subject", "body", "templateId", "remark"};

    /**
     * Posts the order form-encoded; returns null when the status is not 200 or the body is empty.
     */
    public static PayQRInfo requestPayQRInfo(String projectName, String mobile, String callBackUrl,
            String outTradeNo, String payAmount, String payType, String testMode, String orderName,
            String subject, String body, String templateId, String remark)
            throws IOException, JSONException {
        String[] values = {projectName, mobile, callBackUrl, outTradeNo, payAmount, payType,
                testMode, orderName, subject, body, templateId, remark};
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            if (i > 0) form.append('&');
            // A null argument is sent as an empty value, so a null remark gives remark=.
            // URLEncoder turns a space into + and escapes & and =, so an outTradeNo of B 2 is sent
            // as outTradeNo=B+2.
            form.append(NAMES[i]).append('=')
                    .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
        }
        // The property is read here on each call, so changing it affects only requests made after
        // the change.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY, DEFAULT_URL)).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Both the connect and the read may each wait up to 10 seconds before throwing
            // SocketTimeoutException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing this stream ends the request body, and getResponseCode then sends the
            // request and waits for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                // Copies the reply in chunks of 4096 bytes until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(chunk)) != -1; ) buf.write(chunk, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares, then trimmed, so
            // a body made only of whitespace also returns null.
            String text = buf.toString("UTF-8").trim();
            if (text.isEmpty()) return null;
            JSONObject json = new JSONObject(text);
            PayQRInfo info = new PayQRInfo();
            // optInt gives 0 when code is absent or not numeric, so a reply without a code reads
            // as code 0.
            info.setCode(json.optInt("code"));
            // isNull is true both for a missing key and for a JSON null. optString would turn a
            // JSON null into the text null, so this check keeps the message a real null.
            info.setMessage(json.isNull("message") ? null : json.optString("message"));
            JSONObject qr = json.optJSONObject("qrCode");
            // Without a qrCode object, setQrCode is never called. An empty object such as {} still
            // yields a PayQRCode whose url is null.
            if (qr != null) {
                PayQRInfo.PayQRCode code = new PayQRInfo.PayQRCode();
                code.setUrl(qr.isNull("url") ? null : qr.optString("url"));
                info.setQrCode(code);
            }
            return info;
        } finally {
            conn.disconnect();
        }
    }
}
