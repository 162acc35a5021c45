/*
 * Holds the support answer: a success flag, a message and a list whose first entry carries both
 * the number and the HTML text.
 */
package com.obrania.Model;

import java.util.List;

/**
 * Answer of HitUrl.SUPPORT: the number to dial as display_name and the HTML text as value.
 */
public class SupportModel {
    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Keeps the answer's key name display_name, which getDisplayName reads.
         */
        private String display_name;
        private String value;

        public String getDisplayName() {
            return display_name;
        }

        public String getValue() {
            return value;
        }
    }
}
