/*
 * Runs the payment screen from end to end against the local gateway and checks the status stored
 * on the order: Declined by default, and Success when the gateway is set to accept.
 */
package com.obrania;

import android.content.Intent;
import android.webkit.WebView;

import com.obrania.Activity.WebViewActivity;
import com.obrania.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static com.obrania.AppHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Runs WebViewActivity on the extras CheckOutFragment gives, doing the page's part: the post
     * to the gateway, following it to the merchant's page, and the page's call of the JavaScript
     * interface. Answers the status then stored on the order.
     */
    static String pay(Intent payment) throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, payment).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        PostingWebView page = Shadow.extract(webView);
        // The activity posts its form through postUrl, which the shadow records instead of
        // loading.
        await(() -> page.postedUrl != null);

        String form = new String(page.postedData, StandardCharsets.UTF_8);
        // Takes the enc_val field out of the form body and URL-decodes it; the gateway can decrypt
        // it back to the amount and currency.
        String encVal = URLDecoder.decode(form.replaceAll(".*enc_val=([^&]*).*", "$1"), "UTF-8");
        assertEquals("amount=3800&currency=INR", backend().gateway.decrypt(encVal));

        // The same bytes are posted to the gateway, and the connection follows its redirect, so
        // getURL gives the last page reached.
        HttpURLConnection gateway = send(page.postedUrl, page.postedData);
        String html = new String(gateway.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Finishing that page is what makes the activity load the JavaScript call that hands the
        // page's HTML to HTMLOUT.
        page.getWebViewClient().onPageFinished(webView, gateway.getURL().toString());
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object javascript = page.getJavascriptInterface("HTMLOUT");
        Method processHtml = javascript.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the reflective call reach the method even when the interface class is
        // not public.
        processHtml.setAccessible(true);
        processHtml.invoke(javascript, html);
        await(activity::isFinishing);
        return backend().order(payment.getStringExtra("order_id")).get("paymentStatus").getAsString();
    }

    @Test
    public void anUnpaidPaymentIsDeclinedAndStored() throws Exception {
        signIn("9000000401");
        assertEquals("Declined", pay(order(main())));
    }

    @Test
    public void aPaymentTheGatewayAcceptsIsStoredAsSuccess() throws Exception {
        signIn("9000000402");
        Intent payment = order(main());
        Backend backend = backend();
        // The gateway belongs to the shared back end, so the finally block resets it for the other
        // tests.
        backend.gateway.setPaid(true);
        try {
            assertEquals("Success", pay(payment));
        } finally {
            backend.gateway.setPaid(false);
        }
    }
}
