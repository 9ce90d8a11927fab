package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.R;

/**
 * Base of the activities. onCreate sets getLayoutId() as the content view (none when it is 0),
 * binds views, then runs initPresenter, initData, initView and initListener in that order. It also
 * fills the shared title bar and plays the open and close transitions.
 */
public abstract class BaseAct<T> extends RxAppCompatActivity {
    protected T presenter;
    protected final String tag = getClass().getSimpleName();

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initListener();

    protected void initData() {
    }

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Views are bound before the init hooks, which use the bound fields.
        ButterKnife.bind(this);
        initPresenter();
        initData();
        initView();
        initListener();
    }

    /**
     * Sets the text of the included title bar; its back button closes the screen.
     */
    protected void initTitle(int resId) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(resId);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void startAct(Class<?> clazz) {
        startAct(clazz, null);
    }

    protected void startAct(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Forward transition: the new screen slides in from the right. */
    public void playOpenAnim() {
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
    }

    /** Modal transition: the new screen slides up from the bottom. */
    public void playModalOpenAnim() {
        overridePendingTransition(R.anim.modal_in_from_bottom, R.anim.no_anim);
    }

    /** Reverse of playOpenAnim, run after finish(). */
    public void playCloseAnim() {
        overridePendingTransition(R.anim.close_in_from_left, R.anim.close_out_to_right);
    }

    /** Reverse of playModalOpenAnim, run after finish(). */
    public void afterFinish() {
        overridePendingTransition(R.anim.no_anim, R.anim.modal_out_to_bottom);
    }

    /** Drops the presenter, run when the screen finishes. */
    protected void releaseResources() {
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
