package com.lordevel.app.model;

/**
 * <p>a type entry with its icon</p>
 */
public class TypeList {
    public String iconName;
    public String iconUrl;
}
