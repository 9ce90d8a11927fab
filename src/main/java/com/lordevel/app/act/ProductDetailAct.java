/*
 * Shows one loan product and runs its collect and apply actions through ProductDetailPresenter,
 * which answers through the ProductDetailView methods at the end. BaseAct's onCreate order matters
 * here: initData reads the extras before initView looks up the views, shows the passed count and
 * starts the detail request, and initListener wires the buttons last. Each tap goes through
 * runWhenLoggedIn, and the action number is held in pendingAction while the login screen is open,
 * then replayed from onActivityResult. The loading view is shown when an action starts and hidden
 * by onProductCollected, onLoanApplied or onError.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.image.ImageLoader;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;
import com.lordevel.app.presenter.ProductDetailPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.view.ProductDetailView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

/**
 * <p>Product detail, loaded by the "pid" extra. Collect and apply need a logged-in user; without
 * one LoginAct is opened for result 10 and the tapped action goes on after it. After applying, the
 * "url" extra, when given, opens in WebViewAct.</p>
 */
public class ProductDetailAct extends BaseAct<ProductDetailPresenter> implements ProductDetailView {
    /** Request code for LoginAct; it answers with the same number when the user logged in. */
    private static final int REQUEST_LOGIN = 10;
    /**
     * The result code is the same number as the request code, and onActivityResult needs both; a
     * cancelled login comes back as RESULT_CANCELED (0), so the pending action is dropped.
     */
    private static final int RESULT_LOGGED_IN = 10;

    /**
     * These values are what pendingAction holds; runAction ignores any other value, including the
     * default 0 of a pendingAction that was never set.
     */
    private static final int ACTION_COLLECT = 1;
    private static final int ACTION_APPLY = 2;

    private ImageView mIcon;
    private TextView mName;
    private TextView mRate;
    private TextView mRateType;
    private TextView mLoanRange;
    private TextView mLimit;
    private TextView mMessage;
    private TextView mApplyNum;
    private Button mCollectBtn;
    private Button mApplyBtn;
    private LoadingView mLoadingView;

    private String pid;
    private String url;
    private String applyCount;
    /**
     * Filled only when the detail arrives and passed to WebViewAct as the "name" extra; it is
     * still null if the apply answer comes before the detail.
     */
    private String productName;

    /** The action waiting for the login screen's answer. */
    private int pendingAction;

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductDetailPresenter(this, this);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, so any of these three can be null when
        // the caller leaves it out; SearchAct passes all three.
        pid = getIntent().getStringExtra("pid");
        url = getIntent().getStringExtra("url");
        applyCount = getIntent().getStringExtra("applyCount");
    }

    @Override
    protected void initView() {
        initTitle(R.string.product_detail_title);
        mIcon = (ImageView) findViewById(R.id.product_detail_icon);
        mName = (TextView) findViewById(R.id.product_detail_name);
        mRate = (TextView) findViewById(R.id.product_detail_rate);
        mRateType = (TextView) findViewById(R.id.product_detail_rate_type);
        mLoanRange = (TextView) findViewById(R.id.product_detail_loan_range);
        mLimit = (TextView) findViewById(R.id.product_detail_limit);
        mMessage = (TextView) findViewById(R.id.product_detail_message);
        mApplyNum = (TextView) findViewById(R.id.product_detail_apply_num);
        mCollectBtn = (Button) findViewById(R.id.product_detail_collect);
        mApplyBtn = (Button) findViewById(R.id.product_detail_apply);
        mLoadingView = (LoadingView) findViewById(R.id.product_detail_lv);

        // The count from the list shows at once, before the detail request answers; a null or
        // empty count leaves the layout's own text.
        showApplyCount(applyCount);
        // No loading view here: the presenter reports nothing when the detail request fails.
        presenter.loadProductDetail(pid);
    }

    @Override
    protected void initListener() {
        onClickRun(mCollectBtn, ACTION_COLLECT);
        onClickRun(mApplyBtn, ACTION_APPLY);
    }

    /** A tap on the button (at most one a second) runs the action through runWhenLoggedIn. */
    private void onClickRun(View button, final int action) {
        // throttleFirst lets the first tap of each one-second window through: taps at 0.0 s, 0.4 s
        // and 1.2 s run the action at 0.0 s and 1.2 s only.
        RxView.clicks(button)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        runWhenLoggedIn(action);
                    }

                    // Taps show no loading state here; the loading view is handled by runAction
                    // and the view callbacks.
                    @Override
                    public void setLoading(boolean flag) {
                    }
                });
    }

    /**
     * Runs the action now when a user is logged in; otherwise keeps it and opens LoginAct.
     */
    private void runWhenLoggedIn(int action) {
        if (UserManager.getInstance().isLogin()) {
            runAction(action);
        } else {
            // Only the latest tapped action is kept, and it runs only if login answers with
            // RESULT_LOGGED_IN.
            pendingAction = action;
            Intent intent = new Intent(this, LoginAct.class);
            intent.putExtra("isApply", true);
            startActivityForResult(intent, REQUEST_LOGIN);
            // overridePendingTransition has to follow the start call directly to apply to that
            // transition, so this call stays after startActivityForResult.
            playModalOpenAnim();
        }
    }

    private void runAction(int action) {
        if (action == ACTION_COLLECT) {
            // Shown before the presenter call; only onProductCollected, onLoanApplied or onError
            // hide it again.
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.collectProduct(pid, 1);
        } else if (action == ACTION_APPLY) {
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.applyLoan(pid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: another request code could come back with the same result
        // number.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGGED_IN) {
            runAction(pendingAction);
        }
    }

    private void showApplyCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            // For example, a count of "35" shows as "35人申请".
            mApplyNum.setText(count + "人申请");
        }
    }

    @Override
    public void showProductDetail(Product product) {
        productName = product.pName;
        ImageLoader.getInstance().displayImage(new ImageInfo(StringUtils.getFullUrl(product.iconUrl), mIcon, this));
        mName.setText(product.pName);
        mRate.setText(product.rate);
        mRateType.setText(product.rateType);
        // nullToEmpty keeps the label with an empty value where plain string concatenation would
        // print "null" for a missing field.
        mLoanRange.setText("额度范围：" + StringUtils.nullToEmpty(product.loanRange));
        mLimit.setText("借款期限：" + StringUtils.nullToEmpty(product.limit));
        mMessage.setText(product.message);
        // The product's own count wins; the list's applyCount extra stays when it has none.
        showApplyCount(product.applyNum);
    }

    @Override
    public void onProductCollected() {
        mLoadingView.setVisibility(View.GONE);
        mCollectBtn.setText("已收藏");
        ToastUtils.show(this, "收藏成功");
    }

    @Override
    public void onLoanApplied() {
        mLoadingView.setVisibility(View.GONE);
        // With no url (null or empty) only a toast shows; otherwise WebViewAct opens on top and
        // this screen stays beneath it.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("name", productName);
            startAct(WebViewAct.class, bundle);
        } else {
            ToastUtils.show(this, "申请成功");
        }
    }

    @Override
    public void onError() {
        // Only the loading view is reset; button labels and shown data stay as they were.
        mLoadingView.setVisibility(View.GONE);
    }
}
