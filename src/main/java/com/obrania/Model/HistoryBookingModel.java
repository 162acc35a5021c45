/*
 * Parsed by Gson, one DataBean per row, with fields matched by name. Every row field is a string,
 * the date included, so sorting or formatting by date needs parsing first.
 */
package com.obrania.Model;

import java.util.List;

/**
 * Answer of HitUrl.HISTORY: one row per car of the user's past bookings.
 */
public class HistoryBookingModel {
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

    /**
     * Fields missing from a row stay null.
     */
    public static class DataBean {
        private String date;
        private String serviceDone;
        private String carName;
        private String carNo;
        private String reason;

        public String getDate() {
            return date;
        }

        public String getServiceDone() {
            return serviceDone;
        }

        public String getCarName() {
            return carName;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getReason() {
            return reason;
        }
    }
}
