/*
 * Binds the activity_welcome layout's devices-info text, logo image, PageStateLayoutView and
 * WelcomeTextView under a ConstraintLayout root. inflate creates the layout and passes the root to
 * bind. bind checks the four ids in order, and a missing one stops binding with an exception
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.view.WelcomeTextView;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView welcomeDevicesInfoTv;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PageStateLayoutView welcomePageStateView;

  /**
   * bind assigns the view with R.id.welcomeTv to this custom class, so a plain TextView under that
   * id throws ClassCastException there.
   */
  @NonNull
  public final WelcomeTextView welcomeTv;

  /**
   * Assigns without checks; the bind path is what makes each argument non-null.
   */
  public WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView welcomeDevicesInfoTv,
      @NonNull ImageView logo, @NonNull PageStateLayoutView welcomePageStateView,
      @NonNull WelcomeTextView welcomeTv) {
    this.rootView = rootView;
    this.welcomeDevicesInfoTv = welcomeDevicesInfoTv;
    this.logo = logo;
    this.welcomePageStateView = welcomePageStateView;
    this.welcomeTv = welcomeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root unattached; when attachToParent is true, the root is added to
    // parent by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still naming the view searched.
    missingId: {
      id = R.id.welcomeDevicesInfoTv;
      TextView welcomeDevicesInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeDevicesInfoTv == null) {
        break missingId;
      }

      id = R.id.welcomeLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.welcomePageStateView;
      PageStateLayoutView welcomePageStateView = ViewBindings.findChildViewById(rootView, id);
      if (welcomePageStateView == null) {
        break missingId;
      }

      id = R.id.welcomeTv;
      WelcomeTextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if activity_welcome's root is not a
      // ConstraintLayout.
      return new WelcomeBinding((ConstraintLayout) rootView, welcomeDevicesInfoTv, logo, welcomePageStateView,
          welcomeTv);
    }
    // Example: with only the logo missing, id is R.id.welcomeLogo at the break, and the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
