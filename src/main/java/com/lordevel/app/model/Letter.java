package com.lordevel.app.model;

import java.util.List;

/**
 * <p>a letter of the city picker and the cities under it</p>
 */
public class Letter {
    public String name;
    public List<City> citys;
}
