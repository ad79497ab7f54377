/*
 * Gives typed access to the views of the layout_user_center screen: six LinearLayout entries, a
 * PageStateLayoutView and a UserInfoView. inflate creates the layout and hands the root to bind.
 * bind looks up eight required children by id in order and throws naming the first missing one.
 * The root ConstraintLayout is stored both as rootView and as userCenterRootContainer.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.user.view.UserInfoView;
import resources.R;

public final class UserCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout userCenterAbout;

  @NonNull
  public final LinearLayout userCenterBuyOrder;

  @NonNull
  public final LinearLayout userCenterCollect;

  @NonNull
  public final LinearLayout userCenterCustomerServer;

  @NonNull
  public final LinearLayout userCenterDownloadRecord;

  /**
   * Custom view type; bind requires the view with this id to be a PageStateLayoutView or a
   * subclass.
   */
  @NonNull
  public final PageStateLayoutView userCenterPageState;

  /**
   * Same object as rootView; it comes from casting the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout userCenterRootContainer;

  @NonNull
  public final LinearLayout userCenterSyncLocalScore;

  @NonNull
  public final UserInfoView userInfoView;

  public UserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout userCenterAbout, @NonNull LinearLayout userCenterBuyOrder,
      @NonNull LinearLayout userCenterCollect, @NonNull LinearLayout userCenterCustomerServer,
      @NonNull LinearLayout userCenterDownloadRecord,
      @NonNull PageStateLayoutView userCenterPageState,
      @NonNull ConstraintLayout userCenterRootContainer,
      @NonNull LinearLayout userCenterSyncLocalScore, @NonNull UserInfoView userInfoView) {
    this.rootView = rootView;
    this.userCenterAbout = userCenterAbout;
    this.userCenterBuyOrder = userCenterBuyOrder;
    this.userCenterCollect = userCenterCollect;
    this.userCenterCustomerServer = userCenterCustomerServer;
    this.userCenterDownloadRecord = userCenterDownloadRecord;
    this.userCenterPageState = userCenterPageState;
    this.userCenterRootContainer = userCenterRootContainer;
    this.userCenterSyncLocalScore = userCenterSyncLocalScore;
    this.userInfoView = userInfoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is returned detached and the inflater has no container from which
    // to build the root's layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false gives the root layout params from parent without
   * attaching it. Attaching is done by addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static UserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null, leaving later children unchecked.
   */
  @NonNull
  public static UserCenterBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.userCenterAbout;
      LinearLayout userCenterAbout = ViewBindings.findChildViewById(rootView, id);
      if (userCenterAbout == null) {
        break missingId;
      }

      id = R.id.userCenterBuyOrder;
      LinearLayout userCenterBuyOrder = ViewBindings.findChildViewById(rootView, id);
      if (userCenterBuyOrder == null) {
        break missingId;
      }

      id = R.id.userCenterCollect;
      LinearLayout userCenterCollect = ViewBindings.findChildViewById(rootView, id);
      if (userCenterCollect == null) {
        break missingId;
      }

      id = R.id.userCenterCustomerServer;
      LinearLayout userCenterCustomerServer = ViewBindings.findChildViewById(rootView, id);
      if (userCenterCustomerServer == null) {
        break missingId;
      }

      id = R.id.userCenterDownloadRecord;
      LinearLayout userCenterDownloadRecord = ViewBindings.findChildViewById(rootView, id);
      if (userCenterDownloadRecord == null) {
        break missingId;
      }

      id = R.id.userCenterPageState;
      PageStateLayoutView userCenterPageState = ViewBindings.findChildViewById(rootView, id);
      if (userCenterPageState == null) {
        break missingId;
      }

      // findChildViewById never returns the root itself, so the container comes from rootView.
      // Because this cast sits between lookups, a non-ConstraintLayout root whose first six
      // children are present throws ClassCastException here and never reaches the later lookups.
      ConstraintLayout userCenterRootContainer = (ConstraintLayout) rootView;

      id = R.id.userCenterSyncLocalScore;
      LinearLayout userCenterSyncLocalScore = ViewBindings.findChildViewById(rootView, id);
      if (userCenterSyncLocalScore == null) {
        break missingId;
      }

      id = R.id.userInfoView;
      UserInfoView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      // All eight lookups succeeded; rootView and userCenterRootContainer are passed as the same
      // object.
      return new UserCenterBinding((ConstraintLayout) rootView, userCenterAbout, userCenterBuyOrder,
          userCenterCollect, userCenterCustomerServer, userCenterDownloadRecord,
          userCenterPageState, userCenterRootContainer, userCenterSyncLocalScore, userInfoView);
    }
    // Example: if userInfoView is missing, seven lookups and the cast succeed and the last lookup
    // breaks out. The message then ends with the full resource name of userInfoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
