/*
 * Copies five views from the inflated layout into the fields of a WebViewAct and later clears
 * them. bind looks up each view by its resource id and casts it to the field's type, and unbind
 * sets the same five fields back to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class WebViewAct$$ViewBinder<T extends com.lordevel.app.act.WebViewAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.toolbar_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.webview_close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.webview_close, "field 'mClose'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mBack = null;
    target.mClose = null;
  }
}
