/*
 * Runs the product search screen: three radio buttons open one shared grid listing amount ranges,
 * tags or sort orders, and a tap in the grid stores that choice's index, relabels its button and
 * fetches the first page of matching products. initView asks the presenter for the filter
 * conditions, and onConditionLoaded fills the three name lists from them and makes the first
 * product request. showProducts then replaces or extends the list, and scrolling to the end of the
 * recycler requests further pages. requestProducts turns the three indices into query values by
 * reading the stored Condition, so each names list must keep the order of its Condition list. The
 * host MainAct supplies a starting tag through tabIndex, read on creation and again whenever the
 * fragment is shown.
 */
package com.lordevel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.SearchAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.FilterGridAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.TypeList;
import com.lordevel.app.presenter.ConditionPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.util.Logger;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.view.ConditionView;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索
 */

public class SearchFragment extends BaseFragment<ConditionPresenter> implements AdapterView.OnItemClickListener,
        ConditionView {

    @Bind(R.id.search_rg)
    RadioGroup mRadioGroup;
    @Bind(R.id.search_left)
    RadioButton mLeftRb;
    @Bind(R.id.search_right)
    RadioButton mRightRb;
    @Bind(R.id.search_sort)
    RadioButton mSortRb;

    @Bind(R.id.search_grid_view)
    GridView mGridView;
    @Bind(R.id.search_bar)
    LinearLayout mSearchBar;
    @Bind(R.id.search_recycler)
    XRecyclerView mRecyclerView;
    @Bind(R.id.search_grid_view_v)
    View mOverlay;
    @Bind(R.id.search_lv)
    LoadingView mLoadingView;

    /**
     * Host activity, set in onAttach; its lastTabId and tabIndex fields seed the filters, and it
     * plays the open animation after a row tap.
     */
    private MainAct mainAct;
    private FilterGridAdapter gridAdapter;
    private SearchProductListAdapter productAdapter;

    /**
     * Contents of the one grid, replaced by amountNames, tagNames or orderNames whenever a filter
     * button is checked.
     */
    private List<String> gridData;
    /**
     * Filled by onConditionLoaded in the order of the matching Condition list, so a position in
     * one is the same position in the other.
     */
    private List<String> amountNames;
    private List<String> tagNames;
    private List<String> orderNames;
    private List<ProductBean> products;

    /**
     * Passed to the grid adapter; onFilterChecked keeps a single entry under the key true, holding
     * the index saved for the open filter, or -1 when nothing has been chosen.
     */
    private HashMap<Boolean, Integer> selectedMap;
    /**
     * Null until onConditionLoaded; requestProducts reads it for any index that is not -1.
     */
    private Condition condition;

    @Bind(R.id.search_grid_view_layout)
    LinearLayout mGridViewLayout;

    /**
     * Which filter the grid shows: 0 amount, 1 tag, 2 order; onItemClick uses it to decide which
     * index a tap sets.
     */
    private int filterType = 0;
    /**
     * Each index points into its names list and the matching Condition list; -1 means no choice,
     * and requestProducts then sends null for that parameter.
     */
    private int amountIndex = -1;
    private int orderIndex = -1;
    private int tagIndex = -1;
    /**
     * 1-based. It is reset to 1 on a filter choice and incremented by the recycler listener's
     * onLoadMore().
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void initData() {
        presenter = new ConditionPresenter(this, this);
    }

    @Override
    protected void initView() {
        amountNames = new ArrayList<>();
        tagNames = new ArrayList<>();
        orderNames = new ArrayList<>();
        gridData = new ArrayList<>();

        // Conditions arrive through onConditionLoaded, which appends the names to the lists just
        // created and fetches the first page.
        presenter.loadCondition();

        if (mainAct.typeList != null && mainAct.typeList.size() > 0 && tagNames.size() > 0) {
            for (TypeList tmp : mainAct.typeList) {
                tagNames.add(tmp.iconName);
            }
        }

        selectedMap = new HashMap<>();

        // A nonzero lastTabId from the activity is taken as the amount index; the button is
        // relabeled only if the amount names are already present.
        if (mainAct.lastTabId != 0) {
            amountIndex = mainAct.lastTabId;
            if (amountNames.size() > mainAct.lastTabId) {
                mLeftRb.setText(amountNames.get(mainAct.lastTabId));
            }
        }

        // tagIndex starts at -1, so any other tabIndex from the activity becomes the selected tag
        // here.
        if (mainAct.tabIndex != tagIndex) {
            tagIndex = mainAct.tabIndex;
            if (tagNames.size() > 0) {
                mRightRb.setText(tagNames.get(mainAct.tabIndex));
            }
        }

        // Starting entry for the grid adapter; onFilterChecked replaces it before the grid is
        // first shown.
        selectedMap.put(true, 0);
        gridAdapter = new FilterGridAdapter(getContext(), selectedMap, gridData);
        mGridView.setAdapter(gridAdapter);

        products = new ArrayList<>();
        productAdapter = new SearchProductListAdapter(getActivity(), products);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(productAdapter);

        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Fetches the next page with the current filters; showProducts appends it because
                // page is now above 1.
                ++page;
                requestProducts();
            }
        });

        // A tap on the overlay unchecks the filter buttons and hides the grid; throttleFirst
        // passes the first tap and drops any others within the following second.
        RxView.clicks(mOverlay)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mRadioGroup.clearCheck();
                        hideGridLayout();
                    }

                    @Override
                    public void setLoading(boolean result) {
                    }
                });

        RxView.clicks(mSearchBar)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        openActivity(SearchAct.class);
                    }

                    @Override
                    public void setLoading(boolean result) {
                    }
                });

        // RadioGroup.clearCheck reports -1, which matches no case in onFilterChecked, so the
        // unchecking done elsewhere in this class never reopens the grid.
        RxRadioGroup.checkedChanges(mRadioGroup)
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer id) {
                        onFilterChecked(id);
                    }

                    @Override
                    public void setLoading(boolean result) {
                    }
                });

        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int pos) {
                Bundle bundle = new Bundle();
                // pos indexes products, the list given to the adapter; that row's id, url and
                // applyCount go to the detail screen.
                bundle.putString("pid", products.get(pos).id);
                bundle.putString("url", products.get(pos).url);
                bundle.putString("applyCount", products.get(pos).applyCount);
                openActivityWithExtras(ProductDetailAct.class, bundle);
                mainAct.playOpenAnim();
            }
        });
    }

    /**
     * Each case points the grid at one names list, restores that filter's saved index in
     * selectedMap and shows the grid; for example, checking search_sort with orderIndex 1 sets
     * filterType 2, maps true to 1 and fills the grid with orderNames.
     */
    private void onFilterChecked(Integer id) {
        switch (id) {
            case R.id.search_left:
                filterType = 0;

                selectedMap.clear();
                selectedMap.put(true, amountIndex);

                gridData.clear();
                gridData.addAll(amountNames);
                // Redraws the grid after gridData has been refilled in place.
                gridAdapter.notifyDataSetChanged();
                showGridLayout();
                break;

            case R.id.search_right:
                filterType = 1;

                selectedMap.clear();
                selectedMap.put(true, tagIndex);

                gridData.clear();
                gridData.addAll(tagNames);
                gridAdapter.notifyDataSetChanged();
                showGridLayout();
                break;

            case R.id.search_sort:
                filterType = 2;

                selectedMap.clear();
                selectedMap.put(true, orderIndex);

                gridData.clear();
                gridData.addAll(orderNames);
                gridAdapter.notifyDataSetChanged();
                showGridLayout();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is a row of the list currently held in gridData, which is the one matching
        // filterType.
        if (filterType == 0) {
            amountIndex = position;
            mLeftRb.setText(amountNames.get(amountIndex));
        } else if (filterType == 1) {
            tagIndex = position;
            mRightRb.setText(tagNames.get(tagIndex));
        } else {
            orderIndex = position;
            mSortRb.setText(orderNames.get(orderIndex));
        }
        // A new filter choice starts over at page 1, so showProducts replaces the list instead of
        // appending.
        page = 1;
        requestProducts();
        mRadioGroup.clearCheck();
        hideGridLayout();
    }

    /**
     * Closes the filter grid without changing any choice or reloading.
     */
    public void resetFilter() {
        mRadioGroup.clearCheck();
        hideGridLayout();
    }

    /**
     * Builds the query from the three indices; for example, amountIndex 2, tagIndex -1 and
     * orderIndex 0 send the third amount entry's minAmount and maxAmount, a null tag and the first
     * order's value, along with the current page.
     */
    private void requestProducts() {
        String tagId = null;
        if (tagIndex != -1) tagId = condition.tagList.get(tagIndex).id;

        String order = null;
        if (orderIndex != -1) order = condition.orderList.get(orderIndex).value;

        String minAmount = null;
        String maxAmount = null;
        if (amountIndex != -1) {
            minAmount = condition.amountList.get(amountIndex).minAmount;
            maxAmount = condition.amountList.get(amountIndex).maxAmount;
        }

        presenter.loadProducts(minAmount, maxAmount, order, tagId, page);
    }

    private void showGridLayout() {
        mGridViewLayout.setVisibility(View.VISIBLE);
    }

    private void hideGridLayout() {
        mGridViewLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the Condition for requestProducts and appends the names from each non-empty list; a
     * null or empty list leaves its names list empty, so that filter's grid shows nothing.
     */
    @Override
    public void onConditionLoaded(Condition condition) {
        this.condition = condition;
        if (condition.amountList != null && condition.amountList.size() > 0) {
            for (Condition.Amount bean : condition.amountList) {
                amountNames.add(bean.name);
            }
        }

        if (condition.tagList != null && condition.tagList.size() > 0) {
            for (Condition.Type bean : condition.tagList) {
                tagNames.add(bean.tagName);
            }
        }

        if (condition.orderList != null && condition.orderList.size() > 0) {
            for (Condition.Order bean : condition.orderList) {
                orderNames.add(bean.name);
            }
        }

        // The first product request waits for the conditions, since requestProducts needs them for
        // any preset index.
        requestProducts();
    }

    @Override
    public void showProducts(List<ProductBean> data) {
        // Ends the recycler's refresh or load-more indicator whether or not rows came back.
        mRecyclerView.refreshComplete();
        // Page 1 replaces the list, so a filter without results shows none; an empty later page
        // leaves the list untouched.
        if (data.size() > 0 || page == 1) {
            if (page == 1) {
                products.clear();
            }
            products.addAll(data);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast requires a MainAct host; fragments are attached before their view is created, so
     * view setup and the handlers that read mainAct find it set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainAct = (MainAct) activity;
    }

    /**
     * When the fragment is shown again, a tabIndex other than -1 on the activity becomes the
     * selected tag, and the first page is fetched again even if the tag did not change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("hidden: " + hidden);
        if (!hidden) {
            if (mainAct.tabIndex == -1) return;

            if (mainAct.tabIndex != tagIndex) {
                tagIndex = mainAct.tabIndex;
                // The names exist once the conditions have loaded.
                if (tagNames.size() > tagIndex) {
                    mRightRb.setText(tagNames.get(tagIndex));
                }
            }

            // condition is null until onConditionLoaded, and requestProducts reads its lists for
            // any set index. The entry's tag starts at page 1, as a filter choice does.
            if (condition != null) {
                page = 1;
                requestProducts();
            }
        }
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
