package com.lordevel.app.view;

import com.lordevel.app.model.Product;

/** <p>Product detail screen answers from ProductDetailPresenter.</p> */
public interface ProductDetailView {
    void showProductDetail(Product product);

    void onProductCollected();

    void onLoanApplied();

    void onError();
}
