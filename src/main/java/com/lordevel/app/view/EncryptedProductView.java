package com.lordevel.app.view;

import com.lordevel.app.model.Product;

import java.util.List;

/** <p>Loan record screen answers from EncryptedProductPresenter.</p> */
public interface EncryptedProductView {
    void refreshEmptyState();

    void showProducts(List<Product> products);
}
