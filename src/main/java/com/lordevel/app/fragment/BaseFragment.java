/*
 * Base for the app's fragments. onCreateView inflates the layout from getLayoutId, binds annotated
 * views with ButterKnife, then calls initData, initView and initListener in that order. Subclasses
 * can therefore use bound views in all three, and a presenter set in initData is ready in
 * initView. onDestroy unbinds the views, and the openActivity helpers start another screen with
 * optional extras.
 */
package com.lordevel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.presenter.BasePresenter;

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment {
    protected T presenter;
    protected final String TAG = getClass().getSimpleName();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected void openActivity(Class<?> clazz) {
        openActivityWithExtras(clazz, null);
    }

    protected void openActivityWithExtras(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the activity with no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
