/*
 * Inflates layout_user_info and binds its seven child views by id into final fields, plus the root
 * under two names. bind looks each id up in a fixed order and throws for the first one it cannot
 * find, so a returned binding never holds a null view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.R;

/**
 * Holds the views of layout_user_info as fields; each is non-null once bind has returned.
 */
public final class UserLayoutBinding implements ViewBinding {
  /**
   * rootView and rootLayout below refer to the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /** The layout root, under the name the user view uses for its constraint changes. */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView userInfoHeadIv;

  /**
   * centerView is a plain View bound to the id userInfoCenterView.
   */
  @NonNull
  public final View centerView;

  /**
   * nickNameTv and numberTv are bound to userInfoNickNameTv and userInfoNumberTv; the other fields
   * share their ids' names.
   */
  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final LinearLayout userInfoLoginOutLL;

  @NonNull
  public final TextView userInfoClickOpenVipBtn;

  @NonNull
  public final TextView userInfoAccountListBtn;

  public UserLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView userInfoHeadIv, @NonNull View centerView, @NonNull TextView nickNameTv, @NonNull TextView numberTv, @NonNull LinearLayout userInfoLoginOutLL, @NonNull TextView userInfoClickOpenVipBtn, @NonNull TextView userInfoAccountListBtn) {
    this.rootView = rootView;
    // Both root fields get the same object, so a change made through either shows in the other.
    this.rootLayout = rootView;
    this.userInfoHeadIv = userInfoHeadIv;
    this.centerView = centerView;
    this.nickNameTv = nickNameTv;
    this.numberTv = numberTv;
    this.userInfoLoginOutLL = userInfoLoginOutLL;
    this.userInfoClickOpenVipBtn = userInfoClickOpenVipBtn;
    this.userInfoAccountListBtn = userInfoAccountListBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind run before the view joins the parent. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLayoutBinding bind(@NonNull View rootView) {
    // id follows each lookup, so the exception can name the view that was absent.
    int id;
    // A break jumps past the return to the throw; only when all seven views are found does a
    // binding get built.
    missingId: {
      // Lookups run in this order, and the first absent id is the one reported. If
      // userInfoNumberTv is absent, the head, center and nickname views are found, id is set to
      // userInfoNumberTv, and the error names that id.
      id = R.id.userInfoHeadIv;
      ImageView userInfoHeadIv = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeadIv == null) {
        break missingId;
      }

      id = R.id.userInfoCenterView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.userInfoNickNameTv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.userInfoNumberTv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      // The log-out row is a LinearLayout; a view of another type under this id would make the
      // assignment fail with ClassCastException.
      id = R.id.userInfoLoginOutLL;
      LinearLayout userInfoLoginOutLL = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLoginOutLL == null) {
        break missingId;
      }

      id = R.id.userInfoClickOpenVipBtn;
      TextView userInfoClickOpenVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoClickOpenVipBtn == null) {
        break missingId;
      }

      id = R.id.userInfoAccountListBtn;
      TextView userInfoAccountListBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAccountListBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws before any binding is returned.
      return new UserLayoutBinding((ConstraintLayout) rootView, userInfoHeadIv, centerView, nickNameTv, numberTv, userInfoLoginOutLL, userInfoClickOpenVipBtn, userInfoAccountListBtn);
    }
    // getResourceName turns the numeric id into package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
