/*
 * Binds the web-view screen layout: a root ConstraintLayout plus a WebView, a back ImageView and a
 * ProgressBar, held as final fields. inflate builds the layout and passes the root to bind, which
 * looks up the three children in order and builds the binding only when all are found; otherwise
 * it throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ActivityWebviewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final WebView webView;

  public final ImageView webViewBackIv;

  /**
   * Bound from the id webViewProgress, not an id matching the field name.
   */
  public final ProgressBar progressBar;

  public ActivityWebviewBinding(ConstraintLayout rootView, WebView webView,
      ImageView webViewBackIv, ProgressBar progressBar) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewBackIv = webViewBackIv;
    this.progressBar = progressBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when attachToParent is true; that case needs a
    // non-null parent.
    final View view = inflater.inflate(LayoutIds.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static ActivityWebviewBinding bind(View view) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break leaves id set to the lookup that failed, so if only webViewBackIv is missing, that
    // id is the one named in the exception below.
    missingId: {
      id = ViewIds.webView;
      WebView webView = ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.webViewBackIv;
      ImageView webViewBackIv = ViewBindings.findChildViewById(view, id);
      if (webViewBackIv == null) {
        break missingId;
      }

      id = ViewIds.webViewProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityWebviewBinding((ConstraintLayout) view, webView, webViewBackIv, progressBar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
