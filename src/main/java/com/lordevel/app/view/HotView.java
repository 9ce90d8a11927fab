/*
 * Callbacks for keyword search: the hot keyword list, the matching products and a signal that a
 * search has finished.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.ProductBean;

import java.util.List;

/** <p>Keyword search screen answers from ProductSearchPresenter.</p> */
public interface HotView {
    void showHotList(List<HotBean> hotList);

    void showSearchResult(List<ProductBean> products);

    void onSearchFinished();
}
