/*
 * Callbacks for the filter search screen: the loaded filter conditions, the matching products and
 * the end of loading.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Condition;
import com.lordevel.app.model.ProductBean;

import java.util.List;

/** <p>Filter search tab answers from ConditionPresenter.</p> */
public interface ConditionView {
    void onConditionLoaded(Condition condition);

    void showProducts(List<ProductBean> data);

    void hideLoading();
}
