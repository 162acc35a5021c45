/*
 * Records the last URL and body given to WebView.postUrl. Both stay null until the first post,
 * which PaymentTest.pay waits for, and each new post replaces the previous one.
 */
package com.obrania;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads no page and keeps no post: this shadow keeps what postUrl was
 * given, so that a test can do the page's part.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    public String postedUrl;
    public byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
