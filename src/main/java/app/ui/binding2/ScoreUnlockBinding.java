/*
 * Gives typed access to the views of the score unlock layout, built by inflating that layout or by
 * binding a tree that already exists. Both inflate overloads pass the inflated root to bind, which
 * looks up twenty-five child views by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. Most ids carry a scoreUnlock prefix that the field names drop, so
 * an error names the resource id, not the field. The root must be a ConstraintLayout and each
 * found view must match its field's type, or a cast fails.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.base.view.SearchHistoryView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The public constructor stores the views it receives as given; only bind ties them all to one
 * inflated tree.
 */
public final class ScoreUnlockBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field and scoreUnlockAgreeAgreementLL keep their ids' full names, unlike the other
   * fields.
   */
  @NonNull
  public final TextView scoreUnlockAgreeAgreement;

  @NonNull
  public final LinearLayout scoreUnlockAgreeAgreementLL;

  /**
   * Filled from the id scoreUnlockAgreeAgreementTipTv, so a missing view here is reported under
   * that longer name.
   */
  @NonNull
  public final TextView agreeTipTv;

  /**
   * This and wechatPay are RadioButtons looked up separately from paySelectRg; bind does not check
   * that they sit inside that group.
   */
  @NonNull
  public final RadioButton aliPay;

  @NonNull
  public final ImageView authorIv;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final ImageView backIv;

  /**
   * Looked up by the id scoreUnlockContainer, unlike rootView, which is the root bind received.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView episodesIv;

  @NonNull
  public final LinearLayout expireLL;

  @NonNull
  public final TextView explainTv;

  @NonNull
  public final Button openVipBtn;

  @NonNull
  public final SearchHistoryView openVipEquityList;

  @NonNull
  public final TextView openVipEquityTipTv;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final ImageView payCodeIv;

  @NonNull
  public final RadioGroup paySelectRg;

  @NonNull
  public final TextView pitchTv;

  /**
   * Plain View type, so bind accepts any widget with this id and only fails if it is absent.
   */
  @NonNull
  public final View qrcodeView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RoundedImageView scoreIv;

  @NonNull
  public final TextView scoreNameTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView typeTv;

  @NonNull
  public final RadioButton wechatPay;

  public ScoreUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView scoreUnlockAgreeAgreement, @NonNull LinearLayout scoreUnlockAgreeAgreementLL,
      @NonNull TextView agreeTipTv, @NonNull RadioButton aliPay, @NonNull ImageView authorIv,
      @NonNull TextView authorTv, @NonNull ImageView backIv, @NonNull ConstraintLayout container,
      @NonNull ImageView episodesIv, @NonNull LinearLayout expireLL, @NonNull TextView explainTv,
      @NonNull Button openVipBtn, @NonNull SearchHistoryView openVipEquityList,
      @NonNull TextView openVipEquityTipTv, @NonNull PageStateLayoutView pageState,
      @NonNull ImageView payCodeIv, @NonNull RadioGroup paySelectRg, @NonNull TextView pitchTv,
      @NonNull View qrcodeView, @NonNull RecyclerView rv, @NonNull RoundedImageView scoreIv,
      @NonNull TextView scoreNameTv, @NonNull TextView titleTv, @NonNull TextView typeTv,
      @NonNull RadioButton wechatPay) {
    this.rootView = rootView;
    this.scoreUnlockAgreeAgreement = scoreUnlockAgreeAgreement;
    this.scoreUnlockAgreeAgreementLL = scoreUnlockAgreeAgreementLL;
    this.agreeTipTv = agreeTipTv;
    this.aliPay = aliPay;
    this.authorIv = authorIv;
    this.authorTv = authorTv;
    this.backIv = backIv;
    this.container = container;
    this.episodesIv = episodesIv;
    this.expireLL = expireLL;
    this.explainTv = explainTv;
    this.openVipBtn = openVipBtn;
    this.openVipEquityList = openVipEquityList;
    this.openVipEquityTipTv = openVipEquityTipTv;
    this.pageState = pageState;
    this.payCodeIv = payCodeIv;
    this.paySelectRg = paySelectRg;
    this.pitchTv = pitchTv;
    this.qrcodeView = qrcodeView;
    this.rv = rv;
    this.scoreIv = scoreIv;
    this.scoreNameTv = scoreNameTv;
    this.titleTv = titleTv;
    this.typeTv = typeTv;
    this.wechatPay = wechatPay;
  }

  /**
   * Returns the root ConstraintLayout that bind cast and stored.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no LayoutParams are generated, so layout_ attributes on the layout's root
    // element have no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for LayoutParams; attaching, when
    // asked for, is done by the next step.
    View root = inflater.inflate(LayoutRes.activity_score_unlock, parent, false);
    if (attachToParent) {
      // The root is added only after inflation, carrying the LayoutParams built from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreUnlockBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so a missing view can be reported by its resource name.
    int id;
    // The labeled block works as an early exit: id is set before each search and a null result
    // breaks out, so after the block id holds the first missing id and nothing after it is
    // searched. Example: with payCodeIv absent, id ends as IdRes.scoreUnlockPayCodeIv and the
    // lookups from paySelectRg on are skipped.
    missingId: {
      id = IdRes.scoreUnlockAgreeAgreement;
      TextView scoreUnlockAgreeAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreUnlockAgreeAgreement == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockAgreeAgreementLL;
      LinearLayout scoreUnlockAgreeAgreementLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scoreUnlockAgreeAgreementLL == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockAgreeAgreementTipTv;
      TextView agreeTipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (agreeTipTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockAliPay;
      // A view with this id that is not a RadioButton makes the cast throw ClassCastException
      // rather than break out, so type mismatches are not reported by resource name.
      RadioButton aliPay = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (aliPay == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockAuthorIv;
      ImageView authorIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockAuthorTv;
      TextView authorTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockBackIv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockEpisodesIv;
      ImageView episodesIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (episodesIv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockExpireLL;
      LinearLayout expireLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (expireLL == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockExplainTv;
      TextView explainTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explainTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockOpenVipBtn;
      Button openVipBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (openVipBtn == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockOpenVipEquityList;
      // Cast to the project's SearchHistoryView; the layout must use that class or a subclass for
      // this id.
      SearchHistoryView openVipEquityList = (SearchHistoryView) ViewBindings.findChildViewById(rootView, id);
      if (openVipEquityList == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockOpenVipEquityTipTv;
      TextView openVipEquityTipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (openVipEquityTipTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockPageState;
      PageStateLayoutView pageState = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockPayCodeIv;
      ImageView payCodeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (payCodeIv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockPaySelectRg;
      // Found by id only; which radio button is checked is neither read nor set here.
      RadioGroup paySelectRg = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (paySelectRg == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockPitchTv;
      TextView pitchTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pitchTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockQrcodeView;
      View qrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeView == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockRv;
      RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockScoreIv;
      RoundedImageView scoreIv = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (scoreIv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockScoreNameTv;
      TextView scoreNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreNameTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockTitleTv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockTypeTv;
      TextView typeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockWechatPay;
      RadioButton wechatPay = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (wechatPay == null) {
        break missingId;
      }

      // Runs only when all twenty-five lookups succeed; the root cast throws ClassCastException
      // unless it is a ConstraintLayout.
      return new ScoreUnlockBinding((ConstraintLayout) rootView, scoreUnlockAgreeAgreement,
          scoreUnlockAgreeAgreementLL, agreeTipTv, aliPay, authorIv, authorTv, backIv, container,
          episodesIv, expireLL, explainTv, openVipBtn, openVipEquityList, openVipEquityTipTv,
          pageState, payCodeIv, paySelectRg, pitchTv, qrcodeView, rv, scoreIv, scoreNameTv, titleTv,
          typeTv, wechatPay);
    }
    // getResourceName gives the package:type/entry form, for instance ending in
    // id/scoreUnlockPayCodeIv, and throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
