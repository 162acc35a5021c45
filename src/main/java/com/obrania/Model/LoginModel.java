/*
 * Parsed by Gson; success and message come with every answer, and data is null when the answer
 * carries no user, which the login screen treats as not signed in.
 */
package com.obrania.Model;

/**
 * Answer of HitUrl.SEND_OTP and HitUrl.LOGIN; data holds the signed-in user.
 */
public class LoginModel {
    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Snake-case names such as user_id and aadhar_no are the JSON keys Gson reads; the getters
         * give them camel-case names. Rename these fields only together with the server's keys.
         */
        private String user_id;
        private String email;
        private String name;
        private String address;
        private String aadhar_no;
        private String state;
        private String country;
        private String pincode;
        private String phone;

        public String getUserId() {
            return user_id;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getAadharNo() {
            return aadhar_no;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getPincode() {
            return pincode;
        }

        public String getPhone() {
            return phone;
        }
    }
}
