package com.lordevel.app.model;

/**
 * <p>an answer carrying its status in a header</p>
 */
public class HttpRes {
    public Header header;

    public static class Header {
        public int rspType;
        public String rspDesc;
    }
}
