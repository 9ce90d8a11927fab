package com.lordevel.app.view;

/** <p>Marker for pages whose presenter (SimplePresenter) reports nothing back.</p> */
public interface PageView {
}
