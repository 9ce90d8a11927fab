/*
 * Hosts the main tabs, showing one fragment per radio button in a shared container and keeping
 * each created fragment, so switching tabs hides and shows fragments rather than rebuilding them.
 * On start it asks the presenter for storage permission and a version check. The answers come back
 * through onStoragePermissionResult and onVersionChecked, which store the permission flag and may
 * show an update prompt. The update checker consults that stored flag before it proceeds. The back
 * key needs two presses close together to exit.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.lordevel.R;
import com.lordevel.app.presenter.VersionUpdatePresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.fragment.HomeFragment;
import com.lordevel.app.fragment.MyFragment;
import com.lordevel.app.fragment.SearchFragment;
import com.lordevel.app.utils.RootViewHelper;
import com.lordevel.app.util.AppUtil;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.utils.UpdateChecker;
import com.lordevel.app.view.MainView;
import com.lordevel.app.model.TypeList;
import com.lordevel.app.model.Version;

import java.util.List;

public class MainAct extends BaseAct<VersionUpdatePresenter> implements MainView {
  public List<TypeList> typeList;

  public boolean fragmentsReady = false;

  @Bind(R.id.main_home) RadioButton mMainRb;

  @Bind(R.id.main_search) RadioButton mSearchRb;

  @Bind(R.id.main_rg) RadioGroup mRg;

  public static boolean needSearchOnResume = false;

  private Fragment searchFragment;

  private Fragment myFragment;

  private Fragment homeFragment;

  private Fragment currentFragment;

  /**
   * Created in initView. initListener installs its permission callback and onVersionChecked calls
   * it, so both rely on this object existing.
   */
  private UpdateChecker updateChecker;

  private boolean storagePermissionGranted;

  private FragmentManager fragmentManager;

  /**
   * Counts back presses since the last reset; an odd count means the next press may exit.
   */
  private long backPressCount;

  private long lastBackPressTime;

  private long backPressInterval = 500;

  public int lastTabId;

  public int tabIndex = -1;

  @Override protected int getLayoutId() {
    return R.layout.act_layout;
  }

  public void setTabIndex(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  @Override protected void initView() {
    presenter.requestStoragePermission();

    updateChecker = new UpdateChecker(MainAct.this);

    presenter.checkVersion();

    RootViewHelper.attach(findViewById(android.R.id.content));
  }

  @Override protected void initListener() {
    RxRadioGroup.checkedChanges(mRg).subscribe(new SimpleSubscriber<Integer>() {
      @Override public void onSuccess(Integer integer) {
        onTabChecked(integer);
      }

      @Override public void setLoading(boolean is) {

      }
    });

    updateChecker.setStoragePermissionCallback(new UpdateChecker.StoragePermissionCallback() {
      // Returns the flag last stored by onStoragePermissionResult, which is false until that
      // result arrives, and shows a toast when it is false.
      @Override public boolean checkStoragePermission() {
        if (!storagePermissionGranted) {
          ToastUtils.show(MainAct.this, R.string.main_per_storage, true);
        }
        return storagePermissionGranted;
      }
    });
  }

  @Override protected void initPresenter() {
    presenter = new VersionUpdatePresenter(MainAct.this, this);
  }

  private void showFragment(Fragment fragment) {
    if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    // A fragment that is already added is only shown; a new one is first added to main_container.
    // On the very first call there is no current fragment to hide.
    if (fragment.isAdded()) {
      ft.show(fragment).hide(currentFragment);
    } else {
      ft.add(R.id.main_container, fragment);
      if (currentFragment == null) {
        ft.show(fragment);
      } else {
        ft.show(fragment).hide(currentFragment);
      }
    }
    currentFragment = fragment;
    ft.commit();
  }

  private void onTabChecked(Integer id) {
    // The search fragment, once created, has its filter reset on every tab change, including a
    // change to the search tab itself.
    if (searchFragment != null) {
      ((SearchFragment) searchFragment).resetFilter();
    }

    switch (id) {
      case R.id.main_home:
        if (homeFragment == null) {
          homeFragment = HomeFragment.newInstance();
        }
        showFragment(homeFragment);

        break;
      case R.id.main_search:
        if (searchFragment == null) {
          searchFragment = SearchFragment.newInstance();
        }

        showFragment(searchFragment);

        break;
      case R.id.main_self:
        if (myFragment == null) {
          myFragment = MyFragment.newInstance();
        }
        showFragment(myFragment);

        break;
    }
  }

  public void selectSearchTab() {
    mSearchRb.setChecked(true);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 两次返回键间隔小于 backPressInterval 时退出
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      backPressCount++;
      // A trace with the 500 ms interval: press 1 is odd, so it shows a toast and records the
      // time. If press 2 arrives 300 ms later, the activity finishes. If it arrives 800 ms later
      // instead, the count resets to 1, the toast shows again and that press becomes the new
      // reference time.
      boolean isSingle = backPressCount % 2 == 1;
      if (isSingle) {
        ToastUtils.show(MainAct.this, R.string.exit, true);
        lastBackPressTime = System.currentTimeMillis();
      } else {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < backPressInterval) {
          finish();
        } else {
          backPressCount = 1;
          ToastUtils.show(MainAct.this, R.string.exit, true);
        }
        lastBackPressTime = now;
      }
    }
    return false;
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that later getIntent calls see the newest one.
    setIntent(intent);
  }

  @Override protected void onResume() {
    super.onResume();
    // The static flag lets another screen request the search tab. It is cleared after use, so only
    // the next resume acts on it.
    if (needSearchOnResume) {
      mSearchRb.setChecked(true);
      needSearchOnResume = false;
    }
  }

  @Override public void onVersionChecked(Version version) {
    // Prompts whenever the latest version is non-empty and differs from the installed one by plain
    // string equality; for example, "2.0" against an installed "2.1" still prompts.
    if (!StringUtils.nullToEmpty(version.latest_version).isEmpty()
        && !TextUtils.equals(version.latest_version, AppUtil.getAppVersion())) {
      updateChecker.showUpdate(version);
    }
  }

  @Override public void onStoragePermissionResult(boolean granted) {
    storagePermissionGranted = granted;
    if (!granted) {
      ToastUtils.show(MainAct.this, R.string.main_per_storage, true);
    }
  }
}
