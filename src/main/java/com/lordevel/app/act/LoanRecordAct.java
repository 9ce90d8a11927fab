/*
 * Screen that lists the user's loan records, filled by EncryptedProductPresenter. initView builds
 * the adapter over mProducts, a list it shares with the adapter, and starts the first load; pull
 * to refresh repeats it. The presenter answers with showProducts, which replaces the list
 * contents, or refreshEmptyState, which shows either the list or the empty hint depending on its
 * size. A tap on an item opens ProductDetailAct with that product's pid. The apply link sets
 * MainAct.needSearchOnResume and closes the screen.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.LoanRecordAdapter;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.view.EncryptedProductView;
import com.lordevel.app.model.Product;
import com.lordevel.app.presenter.EncryptedProductPresenter;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoanRecordAct extends BaseAct<EncryptedProductPresenter> implements EncryptedProductView {
    @Bind(R.id.loan_record_recycler) XRecyclerView mRecyclerView;
    @Bind(R.id.loan_record_hint_layout) LinearLayout mHintLayout;
    @Bind(R.id.loan_record_go_apply) TextView mGoApply;

    private LoanRecordAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged must follow each change.
     */
    private List<Product> mProducts;

    @Override protected int getLayoutId() {
        return R.layout.loan_record_layout;
    }

    @Override protected void initView() {
        initTitle(R.string.loan_record_title);
        mProducts = new ArrayList<>();
        mAdapter = new LoanRecordAdapter(this, mProducts);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        presenter.loadEncryptedProducts();
    }

    @Override protected void initListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                // A pull to refresh reloads the whole list; load-more does nothing.
                presenter.loadEncryptedProducts();
            }

            @Override public void onLoadMore() {

            }
        });

        RxView.clicks(mGoApply).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override public void onSuccess(Void v) {
                // Only the static flag is set here, for MainAct to read; this screen just closes.
                MainAct.needSearchOnResume = true;
                finish();
            }

            @Override public void setLoading(boolean networkError) {
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, Object item, int position) {
                Bundle bundle = new Bundle();
                // position indexes mProducts, the list the adapter was built over.
                bundle.putString("pid", mProducts.get(position).pid);
                startAct(ProductDetailAct.class, bundle);
                playOpenAnim();
            }
        });
    }

    @Override protected void initPresenter() {
        presenter = new EncryptedProductPresenter(this, this);
    }

    @Override public void finish() {
        super.finish();
        playCloseAnim();
    }

    @Override public void refreshEmptyState() {
        // refreshComplete stops the pull-to-refresh indicator before the visibility switch.
        mRecyclerView.refreshComplete();
        if (mProducts.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showProducts(List<Product> products) {
        mRecyclerView.refreshComplete();
        // The list changes only when the first product has an iconUrl. An empty result, or one
        // whose first item has none, leaves the old items and visibility as they were. For
        // example, a 3-item result with an iconUrl on item 0 replaces the list with those 3.
        if (products.size() > 0 && products.get(0).iconUrl != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mHintLayout.setVisibility(View.GONE);
            mProducts.clear();
            mProducts.addAll(products);
            mAdapter.notifyDataSetChanged();
        }
    }
}
