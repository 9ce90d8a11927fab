package com.lordevel.app.view;

/** <p>Marker for screens of PlaceholderPresenter, which reports nothing back.</p> */
public interface PlaceholderView {
}
