/*
 * Ties the views of the layout_vip_info layout to typed fields. The inflate overloads inflate that
 * layout and hand its root to bind. bind looks up nine required children by id in a fixed order
 * and, when all exist, builds the binding with the root cast to ConstraintLayout. The first id not
 * found stops the lookups and raises a NullPointerException naming that id's resource, so a
 * binding is never made with a view left null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.galralor.derek.score.base.view.SearchHistoryView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.R;

/**
 * Holds the views of layout_vip_info as fields; each is non-null once bind has returned.
 */
public final class VipLayoutBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView userInfoHeadIv;

  /**
   * Bound from the view with id userInfoNickNameTv; numberTv, vipInfoTv and benefitView likewise
   * drop the userInfo prefix of their ids.
   */
  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final TextView vipInfoTv;

  @NonNull
  public final LinearLayout userInfoLoginOutLL;

  @NonNull
  public final TextView userInfoVipRenewalBtn;

  @NonNull
  public final TextView userInfoVipUpdate;

  @NonNull
  public final TextView userInfoVipAccountListBtn;

  @NonNull
  public final SearchHistoryView benefitView;

  public VipLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView userInfoHeadIv, @NonNull TextView nickNameTv, @NonNull TextView numberTv, @NonNull TextView vipInfoTv, @NonNull LinearLayout userInfoLoginOutLL, @NonNull TextView userInfoVipRenewalBtn, @NonNull TextView userInfoVipUpdate, @NonNull TextView userInfoVipAccountListBtn, @NonNull SearchHistoryView benefitView) {
    this.rootView = rootView;
    this.userInfoHeadIv = userInfoHeadIv;
    this.nickNameTv = nickNameTv;
    this.numberTv = numberTv;
    this.vipInfoTv = vipInfoTv;
    this.userInfoLoginOutLL = userInfoLoginOutLL;
    this.userInfoVipRenewalBtn = userInfoVipRenewalBtn;
    this.userInfoVipUpdate = userInfoVipUpdate;
    this.userInfoVipAccountListBtn = userInfoVipAccountListBtn;
    this.benefitView = benefitView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than the parent, and bind searches under that root; the root is then added to
    // the parent by hand.
    View root = inflater.inflate(R.layout.layout_vip_info, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id that was not found.
    int id;
    // Each break leaves this block, skipping the return, and falls through to the throw below.
    missingId: {
      id = R.id.userInfoHeadIv;
      ImageView userInfoHeadIv = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeadIv == null) {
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

      id = R.id.userInfoVipInfoTv;
      TextView vipInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (vipInfoTv == null) {
        break missingId;
      }

      id = R.id.userInfoLoginOutLL;
      LinearLayout userInfoLoginOutLL = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLoginOutLL == null) {
        break missingId;
      }

      id = R.id.userInfoVipRenewalBtn;
      TextView userInfoVipRenewalBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoVipRenewalBtn == null) {
        break missingId;
      }

      id = R.id.userInfoVipUpdate;
      TextView userInfoVipUpdate = ViewBindings.findChildViewById(rootView, id);
      if (userInfoVipUpdate == null) {
        break missingId;
      }

      id = R.id.userInfoVipAccountListBtn;
      TextView userInfoVipAccountListBtn = ViewBindings.findChildViewById(rootView, id);
      if (userInfoVipAccountListBtn == null) {
        break missingId;
      }

      id = R.id.userInfoBenefitView;
      SearchHistoryView benefitView = ViewBindings.findChildViewById(rootView, id);
      if (benefitView == null) {
        break missingId;
      }

      // All nine views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new VipLayoutBinding((ConstraintLayout) rootView, userInfoHeadIv, nickNameTv, numberTv, vipInfoTv, userInfoLoginOutLL, userInfoVipRenewalBtn, userInfoVipUpdate, userInfoVipAccountListBtn, benefitView);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing
    // userInfoVipUpdate gives a message ending in id/userInfoVipUpdate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
