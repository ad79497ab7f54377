/*
 * Binds the activity_require_center layout: a back ImageView, a title, a button, a
 * SmartRefreshLayout, a RecyclerView and a PageStateLayoutView under a ConstraintLayout root.
 * inflate builds the layout and gives its root to bind. bind checks six ids in order, returns a
 * binding holding all of them, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RequireCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * bind assigns the view found at R.id.requireCenterPageState to this class, so a view of another
   * class under that id throws ClassCastException at that assignment.
   */
  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Button scoreBtn;

  /**
   * Filled from R.id.scoreDetailsRefreshLayout; that id must stay in activity_require_center, or
   * bind fails.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the views as passed without null checks; only bind verifies them.
   */
  public RequireCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull PageStateLayoutView pageState, @NonNull TextView titleTv, @NonNull Button scoreBtn,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.pageState = pageState;
    this.titleTv = titleTv;
    this.scoreBtn = scoreBtn;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequireCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequireCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root for bind; the optional parent
    // only supplies layout params until addView below runs.
    View root = inflater.inflate(R.layout.activity_require_center, parent, false);
    // A true flag calls addView on parent, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequireCenterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, leaving id set to the view that was not found.
    missingId: {
      id = R.id.requireCenterBackIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.requireCenterPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = R.id.requireCenterTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.requireScoreBtn;
      Button scoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (scoreBtn == null) {
        break missingId;
      }

      id = R.id.scoreDetailsRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scoreDetailsRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if activity_require_center's root is not a
      // ConstraintLayout.
      return new RequireCenterBinding((ConstraintLayout) rootView, backIv, pageState, titleTv,
          scoreBtn, refreshLayout, recyclerView);
    }
    // Example: missing both the title and the button stops the search at
    // R.id.requireCenterTitleTv, so only that id's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
