package com.lordevel.app.view;

/** <p>Launch screen answers from SourcePresenter.</p> */
public interface SourceView {
    void onLaunchTarget(String data);

    void onGuideRequested();
}
