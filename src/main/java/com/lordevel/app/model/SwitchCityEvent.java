package com.lordevel.app.model;

import java.io.Serializable;

/**
 * <p>the current city: located or chosen</p>
 */
public class SwitchCityEvent implements Serializable {
    public String city;
    public String province;
    public String address;
    public double lat;
    public double lng;
    public String locationCity;
}
