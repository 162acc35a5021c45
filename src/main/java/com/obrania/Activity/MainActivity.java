/*
 * Hosts every screen in R.id.frame and shares its toolbar with them through two static views that
 * the fragments write to. onCreate sets those views before any fragment builds its own view, then
 * checks the session and puts in the home screen. Menu items and HomeFragment swap screens through
 * open(), which keeps the earlier screens on the back stack.
 */
package com.obrania.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.Constant.SessionSharePref;
import com.obrania.Fragment.HistoryFragment;
import com.obrania.Fragment.HomeFragment;
import com.obrania.Fragment.OngoingFragment;
import com.obrania.Fragment.SupportFragment;
import com.obrania.R;

/**
 * Holds the toolbar and R.id.frame, where every screen of the app is shown. The home screen is
 * put there on create; the menu opens the bookings and support screens and logs out.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so fragments can set the title without a reference to this activity; both views are
     * reassigned each time onCreate runs.
     */
    public static TextView toolbar_title;
    public static ImageView iv_back;
    SessionSharePref sessionSharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = findViewById(R.id.toolbar_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the last screen opened through open(), or closes the activity when only the
                // home screen is left.
                onBackPressed();
            }
        });

        sessionSharePref = new SessionSharePref(this);
        sessionSharePref.checkLogin();
        // After a recreation the fragment manager restores the shown screen and its back stack, so
        // the home screen is put in only on a first start.
        if (savedInstanceState == null) {
            // Not added to the back stack, so Back from the home screen finishes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ongoing:
                open(OngoingFragment.newInstance());
                return true;
            case R.id.menu_history:
                open(HistoryFragment.newInstance());
                return true;
            case R.id.menu_support:
                open(new SupportFragment());
                return true;
            case R.id.menu_logout:
                sessionSharePref.logoutUser();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fragment in R.id.frame; Back returns to the screen before it.
     */
    public void open(Fragment fragment) {
        // Every screen is given the same tag, "tag".
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, "tag").addToBackStack(null).commit();
    }
}
