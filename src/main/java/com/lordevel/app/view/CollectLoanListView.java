package com.lordevel.app.view;

import com.lordevel.app.model.ProductBean;

import java.util.List;

/** <p>Collected products list answers from ProductPagePresenter.</p> */
public interface CollectLoanListView {
    void showProducts(List<ProductBean> products);
}
