/*
 * Stores the logged-in user's profile and login flags in the private preference file
 * "EmployeeSession" and sends the user to LoginActivity when needed. createLoginSession writes
 * every field and both flags, getUserDetails reads the fields back, logoutUser wipes the file and
 * opens the login screen, and checkLogin opens it only when the login flag is unset. One editor,
 * made in the constructor, serves every write.
 */
package com.obrania.Constant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrania.Activity.LoginActivity;

import java.util.HashMap;

public class SessionSharePref {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "EmployeeSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_LOGIN_FIRST_TIME = "IsLoggedInFirstTime";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_AADHAR_NUMBER = "aadhar_no";
    public static final String KEY_NAME   = "name";
    public static final String KEY_STATE   = "state";
    public static final String KEY_COUNTRY   = "country";
    public static final String KEY_PINCODE   = "pincode";
    public static final String KEY_PHONE   = "phone";

    public SessionSharePref(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The same editor is reused by createLoginSession and logoutUser; edits become visible
        // only after commit.
        editor = pref.edit();
    }

    public void createLoginSession(String user_id, String email,String name,String address, String aadharNumber,String state,String country,String pincode,String phone) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putBoolean(IS_LOGIN_FIRST_TIME, true);
        editor.putString(KEY_USER_ID, user_id);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_ADDRESS, address);
        editor.putString(KEY_AADHAR_NUMBER, aadharNumber);
        editor.putString(KEY_STATE, state);
        editor.putString(KEY_COUNTRY, country);
        editor.putString(KEY_PINCODE, pincode);
        editor.putString(KEY_PHONE, phone);
        // commit writes to storage synchronously, on the calling thread, before returning.
        editor.commit();
    }

    public void checkLogin() {
        // Does nothing when the login flag is true.
        if (!this.isLoggedIn()) {
            Intent i = new Intent(_context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
        }
    }

    public HashMap<String, String> getUserDetails() {
        // The map always holds all nine keys; a key never saved maps to null.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
        user.put(KEY_AADHAR_NUMBER, pref.getString(KEY_AADHAR_NUMBER, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_STATE, pref.getString(KEY_STATE, null));
        user.put(KEY_COUNTRY, pref.getString(KEY_COUNTRY, null));
        user.put(KEY_PINCODE, pref.getString(KEY_PINCODE, null));
        user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing removes the login flags too, so isLoggedIn returns false afterwards.
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets startActivity work from a non-Activity context, and CLEAR_TOP drops
        // activities above an existing login screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isLoggedInFirstTime() {
        // In the shown code this becomes true only through createLoginSession and false again only
        // when logoutUser clears the file.
        return pref.getBoolean(IS_LOGIN_FIRST_TIME, false);
    }

}
