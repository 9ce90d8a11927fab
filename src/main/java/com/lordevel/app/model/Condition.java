/*
 * Three option lists for the search tab's filters: amount ranges with bounds, tags with ids and
 * sort orders with values, each entry carrying its label.
 */
package com.lordevel.app.model;

import java.util.List;

/**
 * <p>the filter lists of the search tab</p>
 */
public class Condition {
    public List<Amount> amountList;
    public List<Type> tagList;
    public List<Order> orderList;

    public static class Amount {
        public String name;
        public String minAmount;
        public String maxAmount;
    }

    public static class Type {
        public String tagName;
        public String id;
    }

    public static class Order {
        public String name;
        public String value;
    }
}
