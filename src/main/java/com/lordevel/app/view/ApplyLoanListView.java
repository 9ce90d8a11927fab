package com.lordevel.app.view;

import com.lordevel.app.model.ProductBean;

import java.util.List;

/** <p>Applied products list answers from ProductListPresenter.</p> */
public interface ApplyLoanListView {
    void showProducts(List<ProductBean> products);
}
