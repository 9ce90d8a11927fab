/*
 * Splash screen that shows no layout of its own and hands off to the next screen. initData submits
 * the launch source through the presenter, initializes the launch helpers and loads the user. The
 * presenter then calls onLaunchTarget, which waits 1.5 seconds before opening MainActivity for "0"
 * and otherwise choosing between the guide and the main screen, or it calls onGuideRequested,
 * which makes that choice at once. The guide appears until the stored guide number reaches
 * mGuideNumber.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.presenter.SourcePresenter;
import com.lordevel.app.util.LaunchUtils;
import com.lordevel.app.util.SpUtils;
import com.lordevel.app.view.SourceView;

import java.util.Map;

import thrapp.MainActivity;

/**
 * 起始页
 */
public class WelcomeAct extends BaseAct<SourcePresenter> implements SourceView {


    private Handler mHandler;
    /**
     * Example: a stored value of 0 opens the guide and saves 1; on the next launch 1 ≥ 1 opens
     * MainAct.
     */
    private int mGuideNumber = 1;


    @Override
    protected int getLayoutId() {

        return 0;
    }

    @Override
    protected void initData() {

        presenter.submitSource(LaunchUtils.getSource(this));
        LaunchUtils.init(this);
        UserManager.getInstance().load();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initPresenter() {
        presenter = new SourcePresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed within the delay opens no next screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A new Handler is created on each call, and onDestroy clears only the latest one.
     */
    private void openNextPage(final String launchType) {


        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(launchType, "0")) {
                    startAct(MainActivity.class);
                } else {
                    goToMainOrGuide();
                }
            }
        }, 1500);
    }


    private void goToMainOrGuide() {
        Intent intent = new Intent();
        Map<String, Object> guideInfo = SpUtils.readMap(this, "guide_info");
        // A missing key, as on a first launch, counts as the guide never having been seen, so the
        // guide opens and the key is saved.
        if (guideInfo.containsKey("guideNum")) {
            // The stored value is parsed from its text form, so a non-numeric value throws
            // NumberFormatException.
            int guideNum = Integer.parseInt(guideInfo.get("guideNum").toString());
            if (guideNum >= mGuideNumber) {
                intent.setClass(this, MainAct.class);
                startActivity(intent);
                finish();
            } else {
                guideInfo.put("guideNum", mGuideNumber);
                SpUtils.saveMap(guideInfo, this, "guide_info");
                intent.setClass(this, GuideAct.class);
                startActivity(intent);
                finish();
            }
        } else {
            guideInfo.put("guideNum", mGuideNumber);
            SpUtils.saveMap(guideInfo, this, "guide_info");
            intent.setClass(this, GuideAct.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLaunchTarget(String data) {
        openNextPage(data);
    }

    @Override
    public void onGuideRequested() {
        goToMainOrGuide();
    }
}
