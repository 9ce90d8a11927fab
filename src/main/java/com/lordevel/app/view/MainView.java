package com.lordevel.app.view;

import com.lordevel.app.model.Version;

/** <p>Main screen answers from VersionUpdatePresenter.</p> */
public interface MainView {
    void onVersionChecked(Version version);

    void onStoragePermissionResult(boolean granted);
}
