/*
 * Lists products from a ProductPagePresenter in a recycler view, reusing the apply list layout,
 * and opens ProductDetailAct when a row is tapped. initView creates an empty list, gives it to the
 * adapter and calls presenter.loadProducts. Results come back through showProducts, which appends
 * them and refreshes the adapter. The presenter must exist before initView runs, and the adapter
 * must exist before initListener runs.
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
import com.lordevel.app.presenter.ProductPagePresenter;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.view.CollectLoanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>collect loan list activity</p>
 */

public class CollectLoanListAct extends BaseAct<ProductPagePresenter> implements CollectLoanListView
{

    @Bind(R.id.apply_list_recycler)
    XRecyclerView mRecyclerView;

    private List<ProductBean> productList;
    private SearchProductListAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        // This is the same layout ApplyLoanListAct uses, which is why the recycler id is
        // apply_list_recycler.
        return R.layout.apply_loan_list_layout;
    }

    @Override
    protected void initView()
    {
        initTitle(R.string.collect_list_title);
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
                // pos indexes productList directly, so the list must match the adapter's rows. For
                // example, tapping the third row sends the id, url and applyCount of
                // productList.get(2).
                bundle.putString("pid", productList.get(pos).id);
                bundle.putString("url", productList.get(pos).url);
                bundle.putString("applyCount", productList.get(pos).applyCount);
                CollectLoanListAct.this.startAct(ProductDetailAct.class, bundle);
            }
        });
    }

    @Override
    protected void initPresenter()
    {
        presenter = new ProductPagePresenter(this, this);
    }


    @Override
    public void showProducts(List<ProductBean> products)
    {
        // Null or empty results change nothing; non-empty ones are appended to what is already
        // shown.
        if (products != null && products.size() > 0)
        {
            productList.addAll(products);
            adapter.notifyDataSetChanged();
        }
    }
}
