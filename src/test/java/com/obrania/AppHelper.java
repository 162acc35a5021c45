/*
 * Gives the tests user-level steps over Robolectric: start the shared local back end, sign a phone
 * in and store the session, build MainActivity, find and tap views by id across the whole window,
 * and wait for answers that arrive on Volley's network threads. Each wait idles the main looper so
 * that posted callbacks run before the condition is checked. The steps build on one another:
 * signIn before main, openService before checkout, and checkout before order.
 */
package com.obrania;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrania.Activity.MainActivity;
import com.obrania.Activity.WebViewActivity;
import com.obrania.Constant.SessionSharePref;
import com.obrania.stub.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, against the back end's stand-in, which one test run shares.
 */
final class AppHelper {

    /**
     * Backend.start keeps one server per JVM, so every test in a run shares its users, OTPs and
     * orders; that is why each test signs in a different phone number.
     */
    static Backend backend() {
        try {
            return Backend.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, while the stand-in answers. */
    static void await(BooleanSupplier condition) {
        // Up to 500 rounds of idling plus a 20 ms sleep, so at least about 10 seconds pass before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The request queues' network threads that run now. */
    static Set<Thread> requestThreads() {
        // Tests take this set before building an activity and later wait until it again contains
        // every live dispatcher, which means no request thread the test started is still running.
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Posts JSON to one of the stand-in's API endpoints, as the app does. */
    static JsonObject post(String endpoint, String json) {
        try {
            // The path matches Backend's API prefix. For an unknown endpoint the server answers
            // 404, getInputStream then throws, and the error surfaces as UncheckedIOException.
            return JsonParser.parseString(new String(send(backend().address + "/backend/api/v2/" + endpoint,
                    json.getBytes(StandardCharsets.UTF_8)).getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static HttpURLConnection send(String url, byte[] body) throws IOException {
        // setDoOutput makes the request a POST; the body stream is closed before the caller reads
        // the response.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }

    /** Signs the phone's user in at the stand-in and keeps the session; answers the user id. */
    static String signIn(String phone) {
        // sendotp must come first: it stores the OTP that login then checks and consumes.
        post("sendotp", "{\"phone\":\"" + phone + "\"}");
        JsonObject user = post("login", "{\"phone\":\"" + phone + "\",\"otp\":\"" + backend().otp(phone) + "\"}").getAsJsonObject("data");
        String userId = user.get("user_id").getAsString();
        // Stores the returned id under this phone with the other profile fields blank, so that a
        // MainActivity built afterwards sees a logged-in user.
        new SessionSharePref(RuntimeEnvironment.getApplication()).createLoginSession(userId, "", "", "", "", "", "", "", phone);
        return userId;
    }

    static MainActivity main() {
        // Starting the back end first also sets the obrania.server property before the activity
        // makes its first request.
        backend();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The views with this id on the activity's screen, in order. */
    static List<View> all(Activity activity, int id) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, views);
        return views;
    }

    /**
     * Walks depth first, parent before children, so the indexes follow the view tree's order;
     * index 0 is the first row of a list.
     */
    private static void collect(View view, int id, List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }

    static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : all(activity, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    static void click(Activity activity, int id, int index) {
        all(activity, id).get(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the service at this place on the home screen and waits for its car types. */
    static void openService(MainActivity main, int index) {
        // The home list shows three services; the click goes to the view holding the name, not to
        // the name itself.
        await(() -> all(main, R.id.tv_name).size() == 3);
        ((View) all(main, R.id.tv_name).get(index).getParent()).performClick();
        // Done when either the coming-soon panel shows (the service has no car types) or at least
        // one car type is listed.
        await(() -> all(main, R.id.ll_commingSoon).get(0).getVisibility() == View.VISIBLE
                || all(main, R.id.tv_carType).size() > 0);
    }

    /** Checkout of 2 of the first car type and 1 of the second, with these car names. */
    static void checkout(MainActivity main, String... carNames) {
        openService(main, 0);
        // Two of the first type and one of the second give three name rows; at prices of 1500 and
        // 800 the total is 2 x 1500 + 800 = 3800.
        click(main, R.id.ib_add, 0);
        click(main, R.id.ib_add, 0);
        click(main, R.id.ib_add, 1);
        click(main, R.id.btn_checkout, 0);
        await(() -> all(main, R.id.et_CarName).size() == 3);
        for (int i = 0; i < carNames.length; i++) {
            ((TextView) all(main, R.id.et_CarName).get(i)).setText(carNames[i]);
            ((TextView) all(main, R.id.et_Number).get(i)).setText("KL-07-" + i);
        }
    }

    /** Places the order through the app and answers the payment screen it opens. */
    static Intent order(MainActivity main) {
        checkout(main, "Red", "Blue", "Grey");
        // The second checkout tap is on the next screen's button, and it is this tap that places
        // the order.
        click(main, R.id.btn_checkout, 0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent payment = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }
}
