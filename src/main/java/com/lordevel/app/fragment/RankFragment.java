/*
 * Shows a ranked product list whose ordering is picked with a radio group: each sort choice
 * switches the list adapter's display mode and passes a matching keyword ("利率", "成功率" or "热门") to
 * the presenter. initData must run before initView, which uses the presenter to request the first
 * ranking, and initView must run before initListener, which attaches a click listener to the
 * adapter that initView creates. Tapping a row opens the product detail screen with that product's
 * pid and asks the host MainAct to play its opening animation.
 */
package com.lordevel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.ProductListAdapter;
import com.lordevel.app.model.Product;
import com.lordevel.app.presenter.PlaceholderPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.utils.RecyclerViewUtils;
import com.lordevel.app.view.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行
 */

public class RankFragment extends BaseFragment<PlaceholderPresenter> implements PlaceholderView {

    @Bind(R.id.main_title)
    TextView mTitle;
    @Bind(R.id.rank_recycler)
    XRecyclerView mRecyclerView;
    @Bind(R.id.recuit_rg)
    RadioGroup mRadioGroup;

    /**
     * Host activity, set in onAttach; the cast there means this fragment can only be attached to a
     * MainAct.
     */
    private MainAct mainAct;
    /**
     * Passed to the adapter and indexed by the clicked position to find the product's pid.
     */
    private List<Product> products;
    private ProductListAdapter productAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_layout;
    }

    @Override
    protected void initData() {
        presenter = new PlaceholderPresenter(this, this);
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.main_recuit);

        products = new ArrayList<>();
        // Mode 0 and the "利率" input below match the rank_rate branch, so the first list is the
        // same one that choosing rank_rate loads.
        productAdapter = new ProductListAdapter(getActivity(), products, 0);
        RecyclerViewUtils.setLayoutManager(mRecyclerView, new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(productAdapter);

        presenter.onInput("利率");
    }

    @Override
    protected void initListener() {
        // Each new checked id in the group goes to onSortChecked; the loading callback is left
        // empty.
        RxRadioGroup.checkedChanges(mRadioGroup)
                .subscribe(new SimpleSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer id) {
                        onSortChecked(id);
                    }

                    @Override
                    public void setLoading(boolean result) {
                    }
                });

        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int pos) {
                Bundle bundle = new Bundle();
                bundle.putString("pid", products.get(pos).pid);
                openActivityWithExtras(ProductDetailAct.class, bundle);
                mainAct.playOpenAnim();
            }
        });
    }

    /**
     * Sets the adapter mode before requesting data, so rows are drawn in the style of the new
     * ranking; any other id, such as -1 when the group is cleared, matches no case and changes
     * nothing.
     */
    private void onSortChecked(Integer id) {
        switch (id) {
            case R.id.rank_rate:
                productAdapter.setMode(0);
                presenter.onInput("利率");
                break;
            case R.id.recuit_success_rate:
                productAdapter.setMode(1);
                presenter.onInput("成功率");
                break;
            case R.id.rank_hot:
                productAdapter.setMode(2);
                presenter.onInput("热门");
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainAct = (MainAct) activity;
    }
}
