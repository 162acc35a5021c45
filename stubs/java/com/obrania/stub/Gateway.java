/*
 * Serves the merchant's key and result pages and the billing call on Backend's server with one RSA
 * key pair made per instance, so an enc_val only decrypts for the instance whose public key GetRSA
 * handed out.
 */
package com.obrania.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * STAND-IN, not the real payment gateway: a plain replacement for the billing service at
 * Constants.TRANS_URL's path and for the merchant's pages beside it (CheckOutFragment's
 * rsaKeyUrl, redirectUrl and cancelUrl), served by Backend's server. GetRSA answers this
 * gateway's public key; the gateway decrypts enc_val with its private key, checks the amount and
 * currency against the order, and sends the browser on to redirect_url with the order's status,
 * or to cancel_url when they differ. It answers unpaid (Declined) unless a test's own call to
 * setPaid says otherwise. The response handler answers a page that states the status.
 */
public class Gateway {
    private static final String MERCHANT_PAGES = "/backend/ccavenue/mobilekit/";
    private static final String CURRENCY = "INR";
    private final KeyPair keys;
    private volatile boolean paid;

    Gateway(Backend backend, HttpServer server) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.createContext(MERCHANT_PAGES + "GetRSA.php", exchange -> {
            Map<String, String> form = Backend.form(Backend.read(exchange));
            if (!form.containsKey("access_code") || !form.containsKey("order_id")) {
                Backend.send(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            Backend.send(exchange, 200, "text/plain",
                    Base64.getEncoder().encode(keys.getPublic().getEncoded()));
        });
        server.createContext(MERCHANT_PAGES + "ccavResponseHandler.php", exchange -> {
            Map<String, String> query = Backend.form(exchange.getRequestURI().getRawQuery());
            String page = "<html><body><h3>Order " + query.get("order_id") + "</h3><p>order_status="
                    + query.get("order_status") + "</p></body></html>";
            Backend.send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/transaction/initTrans", exchange -> {
            Map<String, String> form = Backend.form(Backend.read(exchange));
            String orderId = form.get("order_id");
            JsonObject order = backend.order(orderId);
            Map<String, String> payment;
            try {
                payment = Backend.form(decrypt(form.get("enc_val")));
            } catch (GeneralSecurityException | RuntimeException e) {
                Backend.send(exchange, 400, "text/plain", "enc_val does not decrypt".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean matches = order != null && CURRENCY.equals(payment.get("currency"))
                    && Backend.text(order, "totalAmount").equals(payment.get("amount"));
            String status = !matches ? "Aborted" : paid ? "Success" : "Declined";
            String next = form.get(matches ? "redirect_url" : "cancel_url") + "?order_id="
                    + URLEncoder.encode(orderId, "UTF-8") + "&order_status=" + status;
            exchange.getResponseHeaders().set("Location", next);
            // Answers at once with a 302 and no body, so the browser goes straight to redirect_url
            // or cancel_url without ever being shown a payment form.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }

    /** The plain text of an enc_val: RSA with PKCS#1 padding, in Base64. */
    public String decrypt(String encVal) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encVal)), StandardCharsets.UTF_8);
    }

    /** Billing stays unpaid unless a test says otherwise. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
