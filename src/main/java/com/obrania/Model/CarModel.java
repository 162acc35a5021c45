/*
 * Holds the parsed answer of the car-type request, with one DataBean per car type. Gson fills the
 * fields by matching JSON keys to field names, so renaming a field stops it from being read.
 * DataBean and CarDetails are Serializable, so a car type can be passed along whole together with
 * its cars. productQuantity and carDetailsList have setters, so they can change after parsing;
 * prices are strings and must be parsed before any arithmetic.
 */
package com.obrania.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of HitUrl.CAR_TYPE: the car types of one service.
 */
public class CarModel {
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

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String time;
        private String price;
        private String disPrice;
        private String image;
        /**
         * The underscore name is kept because it is the JSON key Gson reads.
         */
        private String short_description;
        private String description;
        private String createdAt;
        private String updatedAt;
        private String deletedAt;
        /**
         * Stays 0 when the answer has no key of this name.
         */
        private int productQuantity;
        /**
         * Null unless it is set or the answer carries a matching key.
         */
        private List<CarDetails> carDetailsList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public String getDisPrice() {
            return disPrice;
        }

        public String getImage() {
            return image;
        }

        public String getShort_description() {
            return short_description;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setDeletedAt(String deletedAt) {
            this.deletedAt = deletedAt;
        }

        public int getProductQuantity() {
            return productQuantity;
        }

        public void setProductQuantity(int productQuantity) {
            this.productQuantity = productQuantity;
        }

        public List<CarDetails> getCarDetailsList() {
            return carDetailsList;
        }

        public void setCarDetailsList(List<CarDetails> carDetailsList) {
            this.carDetailsList = carDetailsList;
        }

        public static class CarDetails implements Serializable {
            private String carName;
            private String carNumber;

            /**
             * Built in code from a name and a number, not only by Gson.
             */
            public CarDetails(String carName, String carNumber) {
                this.carName = carName;
                this.carNumber = carNumber;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getCarNumber() {
                return carNumber;
            }

            public void setCarNumber(String carNumber) {
                this.carNumber = carNumber;
            }
        }
    }
}
