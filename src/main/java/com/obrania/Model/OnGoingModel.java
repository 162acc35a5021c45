/*
 * Holds the ongoing-bookings answer as nested lists: each DataBean is one order with its totals,
 * and each CarsBean is one car of that order, so a screen walks data and then cars. Values are
 * read only through getters, and the totals stay strings as the answer sends them, e.g. "3" cars
 * for "3800".
 */
package com.obrania.Model;

import java.util.List;

/**
 * Answer of HitUrl.ONGOING: the user's bookings still to be served, with their cars.
 */
public class OnGoingModel {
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
        private String totalCar;
        private String totalAmount;
        private List<CarsBean> cars;

        public String getTotalCar() {
            return totalCar;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public List<CarsBean> getCars() {
            return cars;
        }

        public static class CarsBean {
            private String carName;
            private String carNo;
            /**
             * Named as the answer's key created_at, while its getter uses camel case.
             */
            private String created_at;

            public String getCarName() {
                return carName;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getCreatedAt() {
                return created_at;
            }
        }
    }
}
