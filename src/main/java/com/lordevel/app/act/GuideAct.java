/*
 * Guide screen that pages through three images in a ViewPager, with a RadioGroup of dots kept in
 * step with the page. initView sets the adapter and adds one indicator per image, 8 dp apart.
 * initListener checks the dot for each newly selected page and wires the "now" text to open
 * MainAct. Tapping the image on the last page also opens MainAct, and finish plays a
 * slide-from-right transition.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.util.DensityUtils;
import com.lordevel.app.util.IndicatorUtil;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GuideAct extends BaseAct<Object> {
    @Bind(R.id.guide_vp) ViewPager mVp;

    @Bind(R.id.guide_rg) RadioGroup mRg;

    @Bind(R.id.guide_now) TextView mNow;

    /**
     * The page count, the dot count and the images all come from this one array, so a new entry
     * adds both a page and a dot.
     */
    private int[] mGuideImages = {
            R.mipmap.icon_guide1,
            R.mipmap.icon_guide2,
            R.mipmap.icon_guide3
    };

    private int mDotSpacing;

    @Override protected int getLayoutId() {
        return R.layout.guide;
    }

    @Override protected void initView() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        mVp.setAdapter(adapter);

        // Converted from dp to pixels once, so the gap between dots scales with screen density.
        mDotSpacing = DensityUtils.dp2px(this, 8.0F);
        IndicatorUtil.addIndicators(this, mRg, mDotSpacing, mGuideImages.length);
    }

    @Override protected void initListener() {
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                // Relies on the radio group's children matching pages one for one, as
                // addIndicators built them from the same array length; selecting page 1 checks
                // child 1.
                RadioButton rb = (RadioButton) mRg.getChildAt(position);
                rb.setChecked(true);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        // bindToLifecycle ends the click subscription with the activity's lifecycle, and
        // throttleFirst drops repeat taps for one second, so MainAct is opened once.
        RxView.clicks(mNow).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                goToMain();
            }
        });
    }

    @Override protected void initPresenter() {

    }

    @Override public void finish() {
        super.finish();
        // Runs after super.finish so the custom transition replaces the default one.
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void goToMain() {
        startActivity(new Intent(this, MainAct.class));
        playOpenAnim();
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {
        @Override public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its inflated view itself, so the match is by identity.
            return view == object;
        }

        @Override public int getCount() {
            return mGuideImages.length;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because addView below attaches the page; destroyItem later
            // removes that same view when the pager drops it.
            View view = LayoutInflater.from(GuideAct.this).inflate(R.layout.guide_item, container, false);
            ImageView iv = view.findViewById(R.id.guide_item_image);
            iv.setImageResource(mGuideImages[position]);

            // 最后一页点击图片进入首页
            if (position == 2) {
                // Only position 2, the third and last image, gets this tap handler.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        startAct(MainAct.class);
                        finish();
                    }
                });
            }

            container.addView(view);
            return view;
        }

    }
}
