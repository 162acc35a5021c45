/*
 * Checks the bookings screens against orders placed through the app. An unpaid order shows as
 * ongoing and moves to history once its payment is declined. A user with no orders sees the empty
 * text, and support shows a number to dial and its HTML.
 */
package com.obrania;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obrania.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import static com.obrania.AppHelper.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    @Test
    public void anOrderIsOngoingUntilItsPaymentIsDeclinedThenInHistory() throws Exception {
        signIn("9000000501");
        // Taken before any request, so that the final wait can tell whether the test's own request
        // threads have stopped.
        Set<Thread> running = requestThreads();
        MainActivity main = main();
        Intent payment = order(main);

        shadowOf(main).clickMenuItem(R.id.menu_ongoing);
        await(() -> all(main, R.id.tv_cars).size() == 1);
        assertEquals("Ongoing", MainActivity.toolbar_title.getText().toString());
        // The three cars and 3800 come from order: two of the first type at 1500 and one of the
        // second at 800.
        assertEquals("3", texts(main, R.id.tv_cars).get(0));
        assertEquals("3800", texts(main, R.id.tv_amount).get(0));
        // Names and numbers are joined with a comma after each one, the last included.
        assertEquals("Red,Blue,Grey,", texts(main, R.id.tv_carsName).get(0));
        assertEquals("KL-07-0,KL-07-1,KL-07-2,", texts(main, R.id.tv_carsNumber).get(0));
        ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged();
        // Binding every row again must give the same names, not names added onto the earlier ones.
        shadowOf(getMainLooper()).idle();
        assertEquals("Red,Blue,Grey,", texts(main, R.id.tv_carsName).get(0));

        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Going back from the ongoing screen must leave two children in the container.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_container)).getChildCount());

        // The gateway refuses payment unless it is told otherwise, so this stores Declined and
        // moves the order to history.
        PaymentTest.pay(payment);
        shadowOf(main).clickMenuItem(R.id.menu_history);
        await(() -> all(main, R.id.btn_date).size() > 0);
        assertEquals("History", MainActivity.toolbar_title.getText().toString());
        // History has one row per car, so the three cars give three rows.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        String today = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(new Date());
        // The date shown is today's, formatted as dd, MMM yyyy in the default locale.
        assertEquals(today, texts(main, R.id.btn_date).get(0));
        assertEquals("Red", texts(main, R.id.tv_carsName).get(0));
        assertEquals("Declined", texts(main, R.id.tv_reason).get(0));
        await(() -> running.containsAll(requestThreads()));
    }

    @Test
    public void aUserWithNoBookingsSeesTheEmptyText() {
        signIn("9000000502");
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_ongoing);
        // A user with no orders gets an unsuccessful answer, and the screen then shows tv_data.
        await(() -> all(main, R.id.tv_data).size() == 1 && all(main, R.id.tv_data).get(0).getVisibility() == View.VISIBLE);
    }

    @Test
    public void supportShowsTheNumberToDialTheHtmlAndShares() {
        signIn("9000000503");
        Set<Thread> running = requestThreads();
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_support);
        await(() -> texts(main, R.id.tv_number).size() == 1 && !texts(main, R.id.tv_number).get(0).isEmpty());
        await(() -> running.containsAll(requestThreads()));
        assertEquals("+91 98765 43210", texts(main, R.id.tv_number).get(0));
        // The PostingWebView shadow records the last loadDataWithBaseURL call, whose data must be
        // the support entry's HTML value, unchanged.
        PostingWebView page = Shadow.extract((WebView) main.findViewById(R.id.webView));
        assertEquals("<h3>We are here to help</h3><p>Call us from 9 am to 6 pm.</p>", page.getLastLoadDataWithBaseURL().data);

        click(main, R.id.tv_number, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the number exactly as shown, spaces included.
        assertEquals(Uri.parse("tel:+91 98765 43210"), dial.getData());

        click(main, R.id.iv_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.obrania"));
    }
}
