package com.lordevel.app.model;

/**
 * <p>a loan product as the lists carry it</p>
 */
public class ProductBean {
    public String id;
    public String url;
    public String applyCount;
    public String picPath;
    public String ed;
    public String title;
    public String interest;
    public String slogan;
    public String interestUnit;
}
