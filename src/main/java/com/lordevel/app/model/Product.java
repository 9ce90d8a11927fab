package com.lordevel.app.model;

/**
 * <p>a loan product as the detail and the browse history carry it</p>
 */
public class Product {
    public String pid;
    public String iconUrl;
    public String pName;
    public String message;
    public String applyTime;
    public String rate;
    public String rateType;
    public String successRate;
    public String applyNum;
    public String loanRange;
    public String limit;
}
