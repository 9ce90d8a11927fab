package com.lordevel.app.model;

/**
 * <p>a city of the city picker</p>
 */
public class City {
    public String name;
    public String pinyin;
}
