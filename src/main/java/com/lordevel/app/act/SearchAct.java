/*
 * The screen opens in the hot-tag state: initView builds both adapters over lists held by this
 * activity and asks the presenter for hot keywords, which arrive in showHotList. A typed keyword
 * with the IME search action, or a tapped tag, both end in search(), which shows the loading view
 * and calls presenter.search. Results come back through showSearchResult, which switches between
 * the tag grid and the result list, and onSearchFinished, which ends the loading state. Both lists
 * are cleared and refilled rather than replaced, and their adapter is notified after each refill.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.HotTagAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.presenter.ProductSearchPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.utils.ViewUtils;
import com.lordevel.app.view.HotView;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>Keyword search: hot keywords as tags; a tag or a typed keyword (IME search action) searches,
 * the results replace the tags (kept when nothing matches) and a tap opens the product detail.</p>
 */
public class SearchAct extends BaseAct<ProductSearchPresenter> implements HotView, HotTagAdapter.OnHotTagClickListener {
    private View mBack;
    private EditText mSearchEd;
    private View mHotLayout;
    private GridView mHotGrid;
    private XRecyclerView mRecyclerView;
    private LoadingView mLoadingView;

    /**
     * Handed to hotAdapter in initView and only ever cleared and refilled in showHotList.
     */
    private List<HotBean> hotList;
    private HotTagAdapter hotAdapter;
    /** Backs productAdapter; refilled in place. */
    private List<ProductBean> products;
    private SearchProductListAdapter productAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.search_act_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductSearchPresenter(this, this);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.search_back);
        mSearchEd = (EditText) findViewById(R.id.search_ed);
        mHotLayout = findViewById(R.id.search_hot_layout);
        mHotGrid = (GridView) findViewById(R.id.search_hot_grid);
        mRecyclerView = (XRecyclerView) findViewById(R.id.search_recycler);
        mLoadingView = (LoadingView) findViewById(R.id.search_lv);

        hotList = new ArrayList<>();
        hotAdapter = new HotTagAdapter(this, this, hotList);
        mHotGrid.setAdapter(hotAdapter);

        products = new ArrayList<>();
        productAdapter = new SearchProductListAdapter(this, products);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(this));
        mRecyclerView.setAdapter(productAdapter);

        // The grid starts empty; the tags appear once the presenter calls showHotList.
        presenter.loadHotList();
    }

    @Override
    protected void initListener() {
        // Only the first tap of each second reaches finish().
        RxView.clicks(mBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        finish();
                    }

                    @Override
                    public void setLoading(boolean flag) {
                    }
                });

        mSearchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other editor actions return false and
                // keep their default handling. The text is trimmed, so a keyword of only spaces
                // becomes empty and search() ignores it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchEd.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                Bundle bundle = new Bundle();
                // The extra keys match what ProductDetailAct reads in initData: pid, url and
                // applyCount, all taken from the tapped product in the products list.
                bundle.putString("pid", products.get(position).id);
                bundle.putString("url", products.get(position).url);
                bundle.putString("applyCount", products.get(position).applyCount);
                startAct(ProductDetailAct.class, bundle);
                // Called right after startAct so the slide-in transition applies to the detail
                // screen.
                playOpenAnim();
            }
        });
    }

    /** An empty keyword is ignored. */
    private void search(String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        // Runs before the loading view is shown and the request is sent.
        ViewUtils.setSoftInput(this, mSearchEd, false);
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.search(keyword);
    }

    @Override
    public void onHotTagClick(String name) {
        // The tag text goes into the box with the cursor at its end, so the box shows what was
        // searched and a later IME search repeats it.
        mSearchEd.setText(name);
        mSearchEd.setSelection(mSearchEd.length());
        // Trimmed the same way as a typed keyword before search() checks it.
        search(name.trim());
    }

    @Override
    public void showHotList(List<HotBean> list) {
        hotList.clear();
        hotList.addAll(list);
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(List<ProductBean> list) {
        // The old results are cleared first, so an empty answer also empties the list.
        products.clear();
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        // With no match the hot tags stay, so there is something to tap next.
        boolean found = !products.isEmpty();
        // For example, 3 results hide the tags and show the list; 0 results show the tags and hide
        // the list.
        mHotLayout.setVisibility(found ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(found ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchFinished() {
        mLoadingView.setVisibility(View.GONE);
        // Also ends the XRecyclerView's refresh state after each search.
        mRecyclerView.refreshComplete();
    }
}
