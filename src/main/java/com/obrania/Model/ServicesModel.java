/*
 * Holds the services answer as a success flag, a message and a list of entries, each with an id, a
 * display name and an image reference; the home screen shows one row per entry, three with the
 * local back end's data.
 */
package com.obrania.Model;

import java.util.List;

/**
 * Answer of HitUrl.SERVICES: the car-care services offered on the home screen.
 */
public class ServicesModel {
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
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
