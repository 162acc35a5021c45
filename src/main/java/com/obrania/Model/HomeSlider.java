/*
 * Parsed by Gson; each banner has only an image path, and a false success or missing data leaves
 * the home pager empty.
 */
package com.obrania.Model;

import java.util.List;

/**
 * Answer of HitUrl.Sliders: the home screen's banners.
 */
public class HomeSlider {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
