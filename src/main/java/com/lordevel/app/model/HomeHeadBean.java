/*
 * Data of the home header: a list of banners, each with type, id, url, name and logo, and a list
 * of single-value info lines.
 */
package com.lordevel.app.model;

import java.util.List;

/**
 * <p>banners and info lines of the home header</p>
 */
public class HomeHeadBean {
    public List<BannerBean> banner;
    public List<Info> info;

    public static class BannerBean {
        public String type;
        public String id;
        public String url;
        public String name;
        public String logo;
    }

    public static class Info {
        public String value;
    }
}
