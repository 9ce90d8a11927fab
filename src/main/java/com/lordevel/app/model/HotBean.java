package com.lordevel.app.model;

/**
 * <p>a hot search keyword</p>
 */
public class HotBean {
    public String name;
}
