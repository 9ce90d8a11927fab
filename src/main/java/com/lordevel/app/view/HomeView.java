/*
 * Callbacks for the home tab: advancing and filling the banner, ending a refresh and showing the
 * product list.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.ProductBean;

import java.util.List;

/** <p>Home tab answers from HomePresenter.</p> */
public interface HomeView {
    void nextBanner();

    void showBanners(HomeHeadBean homeHeadBean);

    void onRefreshDone();

    void showProducts(List<ProductBean> productList);
}
