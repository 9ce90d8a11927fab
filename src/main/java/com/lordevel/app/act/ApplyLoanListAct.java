/*
 * Shows a list of products in a recycler view and opens ProductDetailAct when one is tapped.
 * initView builds an empty list, hands it to the adapter and asks the presenter to load products.
 * The presenter answers through showProducts, which appends the results and refreshes the adapter.
 * Because of this, initView needs the presenter that initPresenter creates, and initListener needs
 * the adapter that initView creates.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.presenter.ProductListPresenter;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.view.ApplyLoanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>apply loan list activity</p>
 */

public class ApplyLoanListAct extends BaseAct<ProductListPresenter> implements ApplyLoanListView
{

    @Bind(R.id.apply_list_recycler)
    XRecyclerView mRecyclerView;

    private List<ProductBean> productList;
    private SearchProductListAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.apply_loan_list_layout;
    }

    @Override
    protected void initView()
    {
        initTitle(R.string.apply_list_title);
        // showProducts later adds to this same list object and then notifies the adapter that
        // received it.
        productList = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, productList);
        mRecyclerView.setAdapter(adapter);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(this));
        presenter.loadProducts();
    }

    @Override
    protected void initListener()
    {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, Object obj, int pos)
            {
                Bundle bundle = new Bundle();
                // Copies the tapped product's id, url and applyCount into the bundle under the
                // keys pid, url and applyCount.
                bundle.putString("pid", productList.get(pos).id);
                bundle.putString("url", productList.get(pos).url);
                bundle.putString("applyCount", productList.get(pos).applyCount);
                ApplyLoanListAct.this.startAct(ProductDetailAct.class, bundle);
            }
        });
    }

    @Override
    protected void initPresenter()
    {
        presenter = new ProductListPresenter(this, this);
    }

    @Override
    public void showProducts(List<ProductBean> products)
    {
        // A null or empty result leaves the list and adapter untouched. Otherwise results are
        // appended, not replaced, so a second load adds rows after the first.
        if (products != null && products.size() > 0)
        {
            productList.addAll(products);
            adapter.notifyDataSetChanged();
        }
    }
}
