/*
 * Checks the car-type screens: the limits of each type's counter, the details page, and checkout.
 * Checkout totals the cars, refuses a car without a name, and sends the order to the local back
 * end.
 */
package com.obrania;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obrania.Activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.obrania.AppHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    @Test
    public void quantityStaysWithinZeroToFive() {
        signIn("9000000201");
        MainActivity main = main();
        openService(main, 0);
        // Six taps past each limit: the counter stops at 5 and then at 0, each time with its
        // toast.
        for (int i = 0; i < 6; i++) {
            click(main, R.id.ib_add, 0);
        }
        assertEquals("5", texts(main, R.id.tv_counter).get(0));
        assertEquals("Max Limit Car 5", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 6; i++) {
            click(main, R.id.ib_subtract, 0);
        }
        assertEquals("0", texts(main, R.id.tv_counter).get(0));
        assertEquals("Less Than 0", ShadowToast.getTextOfLatestToast());

        // Binds row 0's holder to position 1, which had one tap, so the counter must come from
        // that position's data and not from the reused view.
        click(main, R.id.ib_add, 1);
        RecyclerView cars = main.findViewById(R.id.rv_list);
        RecyclerView.ViewHolder row = cars.findViewHolderForAdapterPosition(0);
        cars.getAdapter().bindViewHolder(row, 1);
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tv_counter)).getText().toString());
    }

    @Test
    public void carTypeDetailsShowCapitalisedNameAndPlainDescription() {
        signIn("9000000202");
        MainActivity main = main();
        openService(main, 0);
        click(main, R.id.ll_carType, 0);
        // The name is shown capitalised word by word with a trailing space, and the description,
        // once trimmed, is plain text.
        assertEquals("Hatchback Car ", texts(main, R.id.tv_name).get(0));
        assertEquals("Foam wash, rinse and dry of a small car.", texts(main, R.id.tv_description).get(0).trim());
        assertEquals("Car Info", MainActivity.toolbar_title.getText().toString());

        // Two back presses return to the home screen, so that the second service can be opened.
        main.onBackPressed();
        main.onBackPressed();
        openService(main, 1);
        click(main, R.id.ll_carType, 0);
        assertEquals("Sedan Car ", texts(main, R.id.tv_name).get(0));
    }

    @Test
    public void checkoutTotalsCarsAndRefusesAnUnnamedCar() {
        String userId = signIn("9000000203");
        MainActivity main = main();
        // The empty middle name belongs to the first car type, because its two rows come first.
        checkout(main, "Red", "", "Grey");
        assertEquals("3", texts(main, R.id.tv_numberOfCar).get(0));
        assertEquals("3800", texts(main, R.id.tv_totalAmount).get(0));

        click(main, R.id.btn_checkout, 0);
        // Validation stops the checkout before any request is made, so the back end has no ongoing
        // order for this user.
        assertEquals("please enter valid detail of hatchback car", ShadowToast.getTextOfLatestToast());
        assertFalse(post("ongoing", "{\"user_id\":\"" + userId + "\"}").get("success").getAsBoolean());

        RecyclerView names = (RecyclerView) all(main, R.id.rv_list).get(0);
        RecyclerView.ViewHolder row = names.findViewHolderForAdapterPosition(0);
        // Binding row 0's holder at position 1 lets the test type Blue into the view that now
        // shows the unnamed car.
        names.getAdapter().bindViewHolder(row, 1);
        ((TextView) row.itemView.findViewById(R.id.et_CarName)).setText("Blue");
        click(main, R.id.btn_checkout, 0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        JsonObject order = backend().order(shadowOf(main).getNextStartedActivity().getStringExtra("order_id"));
        // The first name stays Red, so filling the second row did not overwrite the first.
        assertEquals("Red", order.getAsJsonArray("carList").get(0).getAsJsonObject()
                .getAsJsonArray("carDetailsList").get(0).getAsJsonObject().get("carName").getAsString());
    }

    @Test
    public void orderReachesTheStandInAndOpensThePayment() {
        String userId = signIn("9000000204");
        MainActivity main = main();
        android.content.Intent payment = order(main);
        assertEquals("3800", payment.getStringExtra("amount"));
        JsonObject order = backend().order(payment.getStringExtra("order_id"));
        assertEquals(userId, order.get("user_id").getAsString());
        assertEquals("3", order.get("totalCar").getAsString());
        assertEquals("Pending", order.get("paymentStatus").getAsString());
        // The quantities follow the taps in checkout: two of the first type and one of the second.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(
                order.getAsJsonArray("carList").get(0).getAsJsonObject().get("productQuantity").getAsInt(),
                order.getAsJsonArray("carList").get(1).getAsJsonObject().get("productQuantity").getAsInt()));
        // Names fill the first type's cars first, so Blue is that type's second car.
        assertEquals("Blue", order.getAsJsonArray("carList").get(0).getAsJsonObject()
                .getAsJsonArray("carDetailsList").get(1).getAsJsonObject().get("carName").getAsString());
    }
}
