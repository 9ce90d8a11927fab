package com.lordevel.app.model;

import java.util.List;

/**
 * <p>a province and its cities</p>
 */
public class Province {
    public String name;
    public List<City> cities;
}
