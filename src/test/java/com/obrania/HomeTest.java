/*
 * Checks the home screen against the local back end's data: two banners, three services by name,
 * one service's car types with their prices, and the coming-soon state of a service without car
 * types.
 */
package com.obrania;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obrania.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.obrania.AppHelper.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsBannersAndServicesAndAServiceListsItsCarTypes() {
        signIn("9000000101");
        MainActivity main = main();
        ViewPager banners = main.findViewById(R.id.viewPager);
        await(() -> banners.getAdapter() != null && all(main, R.id.tv_name).size() == 3);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(Arrays.asList("Car Wash", "Car Polish", "Interior Cleaning"), texts(main, R.id.tv_name));

        openService(main, 0);
        // Car types are shown in lower case, each with its price in tv_disPrice.
        assertEquals(Arrays.asList("hatchback car", "mini car"), texts(main, R.id.tv_carType));
        assertEquals(Arrays.asList("1500", "800"), texts(main, R.id.tv_disPrice));
        assertEquals("Select Your Car", MainActivity.toolbar_title.getText().toString());
    }

    @Test
    public void aServiceWithNoCarTypesShowsComingSoonAndTheMessage() {
        signIn("9000000102");
        MainActivity main = main();
        openService(main, 2);
        // For the third service the back end sends no car types, only an unsuccessful answer; its
        // message becomes the toast, and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_commingSoon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nsv_recycler).getVisibility());
        assertEquals("Coming soon: this service has no car types yet", ShadowToast.getTextOfLatestToast());
    }
}
