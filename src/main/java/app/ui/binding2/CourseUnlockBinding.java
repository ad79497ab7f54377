/*
 * Holds direct references to the course unlock layout: a ConstraintLayout root and twenty-six
 * child views, from the agreement texts through the two payment RadioButtons and their RadioGroup
 * to the equity list. inflate builds the view tree and hands it to bind. bind resolves all
 * twenty-six children by id in a fixed order and calls the constructor only when every one is
 * found, so the public final fields are never null. The binding keeps no other state; callers read
 * and change the views through the fields directly.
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

import app.res.IdRes;
import app.res.LayoutRes;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CourseUnlockBinding implements ViewBinding {
  /**
   * This is the layout root itself and is what getRoot returns. It is distinct from container,
   * which is a separate ConstraintLayout found beneath it by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView agreeTextView;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final TextView agreeTipTextView;

  /**
   * aliPayButton and wechatPayButton are bound by their own ids, independently of paySelectGroup;
   * bind does not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton aliPayButton;

  @NonNull
  public final ImageView authorImageView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final ImageView backImageView;

  /**
   * container is a second ConstraintLayout inside the root, so changes meant for the whole screen
   * belong on rootView, not here.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * courseImageView is typed as RoundedImageView, so the layout must declare that exact view class
   * or the lookup fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView courseImageView;

  @NonNull
  public final TextView courseNameTextView;

  @NonNull
  public final TextView currentEpisodeTextView;

  @NonNull
  public final ImageView episodesImageView;

  @NonNull
  public final TextView episodesTextView;

  @NonNull
  public final LinearLayout expireLayout;

  @NonNull
  public final TextView explainTextView;

  /**
   * openVipButton is typed as Button, unlike the image-based controls, so the layout must use a
   * Button or a subclass of it for this id.
   */
  @NonNull
  public final Button openVipButton;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final ImageView payCodeImageView;

  @NonNull
  public final RadioGroup paySelectGroup;

  /**
   * qrcodeView is typed as a plain View, so callers need a cast to reach any widget-specific
   * methods.
   */
  @NonNull
  public final View qrcodeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final RadioButton wechatPayButton;

  /**
   * equityList and equityTipTextView are found through ids named scoreUnlock rather than
   * courseUnlock. Renaming or removing either id in this layout makes bind throw.
   */
  @NonNull
  public final SearchHistoryView equityList;

  @NonNull
  public final TextView equityTipTextView;

  /**
   * Parameters follow the same order as the fields and as the call in bind. Ten of them are
   * TextViews, so swapping two of those arguments still compiles and silently binds the wrong
   * view.
   */
  public CourseUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreeTextView, @NonNull LinearLayout agreeLayout,
      @NonNull TextView agreeTipTextView, @NonNull RadioButton aliPayButton,
      @NonNull ImageView authorImageView, @NonNull TextView authorTextView,
      @NonNull ImageView backImageView, @NonNull ConstraintLayout container,
      @NonNull RoundedImageView courseImageView, @NonNull TextView courseNameTextView,
      @NonNull TextView currentEpisodeTextView, @NonNull ImageView episodesImageView,
      @NonNull TextView episodesTextView, @NonNull LinearLayout expireLayout,
      @NonNull TextView explainTextView, @NonNull Button openVipButton,
      @NonNull PageStateLayoutView pageState, @NonNull ImageView payCodeImageView,
      @NonNull RadioGroup paySelectGroup, @NonNull View qrcodeView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTextView,
      @NonNull TextView typeTextView, @NonNull RadioButton wechatPayButton,
      @NonNull SearchHistoryView equityList, @NonNull TextView equityTipTextView) {
    this.rootView = rootView;
    this.agreeTextView = agreeTextView;
    this.agreeLayout = agreeLayout;
    this.agreeTipTextView = agreeTipTextView;
    this.aliPayButton = aliPayButton;
    this.authorImageView = authorImageView;
    this.authorTextView = authorTextView;
    this.backImageView = backImageView;
    this.container = container;
    this.courseImageView = courseImageView;
    this.courseNameTextView = courseNameTextView;
    this.currentEpisodeTextView = currentEpisodeTextView;
    this.episodesImageView = episodesImageView;
    this.episodesTextView = episodesTextView;
    this.expireLayout = expireLayout;
    this.explainTextView = explainTextView;
    this.openVipButton = openVipButton;
    this.pageState = pageState;
    this.payCodeImageView = payCodeImageView;
    this.paySelectGroup = paySelectGroup;
    this.qrcodeView = qrcodeView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
    this.wechatPayButton = wechatPayButton;
    this.equityList = equityList;
    this.equityTipTextView = equityTipTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind, typed as ConstraintLayout so callers need no cast of their
    // own.
    return rootView;
  }

  @NonNull
  public static CourseUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view tree; the caller decides where to add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens below, and
    // passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutRes.activity_course_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated layout goes through bind, so a layout missing any required child fails here,
    // right after inflation.
    return bind(root);
  }

  @NonNull
  public static CourseUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow the constructor's parameter order. id is reassigned before each
    // findChildViewById, so when a break leaves the block it still holds the id of the first child
    // that was not found, and later children are never tried.
    missingId: {
      id = IdRes.courseUnlockAgreeAgreement;
      TextView agreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreeTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockAgreeAgreementLL;
      LinearLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = IdRes.courseUnlockAgreeAgreementTipTv;
      TextView agreeTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreeTipTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockAliPay;
      RadioButton aliPayButton = ViewBindings.findChildViewById(rootView, id);
      if (aliPayButton == null) {
        break missingId;
      }

      id = IdRes.courseUnlockAuthorIv;
      ImageView authorImageView = ViewBindings.findChildViewById(rootView, id);
      if (authorImageView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockAuthorTv;
      TextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockBackIv;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      // A view found under this id must be a ConstraintLayout, because the assignment to the typed
      // local casts it.
      id = IdRes.courseUnlockContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.courseUnlockCourseIv;
      RoundedImageView courseImageView = ViewBindings.findChildViewById(rootView, id);
      if (courseImageView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockCourseNameTv;
      TextView courseNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockCurrentEpisode;
      TextView currentEpisodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentEpisodeTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockEpisodesIv;
      ImageView episodesImageView = ViewBindings.findChildViewById(rootView, id);
      if (episodesImageView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockEpisodesTv;
      TextView episodesTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodesTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockExpireLL;
      LinearLayout expireLayout = ViewBindings.findChildViewById(rootView, id);
      if (expireLayout == null) {
        break missingId;
      }

      id = IdRes.courseUnlockExplainTv;
      TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
      if (explainTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockOpenVipBtn;
      Button openVipButton = ViewBindings.findChildViewById(rootView, id);
      if (openVipButton == null) {
        break missingId;
      }

      // The page state view is bound like every other child; a layout without it fails bind even
      // if the page state feature is unused on a screen.
      id = IdRes.courseUnlockPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = IdRes.courseUnlockPayCodeIv;
      ImageView payCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (payCodeImageView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockPaySelectRg;
      RadioGroup paySelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (paySelectGroup == null) {
        break missingId;
      }

      // Because the local is a plain View, any view class declared for this id is accepted.
      id = IdRes.courseUnlockQrcodeView;
      View qrcodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockTitleTv;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockTypeTv;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = IdRes.courseUnlockWechatPay;
      RadioButton wechatPayButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatPayButton == null) {
        break missingId;
      }

      // The equity lookups come last, so they are only reached once all twenty-four courseUnlock
      // views have been found.
      id = IdRes.scoreUnlockOpenVipEquityList;
      SearchHistoryView equityList = ViewBindings.findChildViewById(rootView, id);
      if (equityList == null) {
        break missingId;
      }

      id = IdRes.scoreUnlockOpenVipEquityTipTv;
      TextView equityTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (equityTipTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even when all children were found.
      return new CourseUnlockBinding((ConstraintLayout) rootView, agreeTextView, agreeLayout,
          agreeTipTextView, aliPayButton, authorImageView, authorTextView, backImageView, container,
          courseImageView, courseNameTextView, currentEpisodeTextView, episodesImageView,
          episodesTextView, expireLayout, explainTextView, openVipButton, pageState,
          payCodeImageView, paySelectGroup, qrcodeView, recyclerView, titleTextView, typeTextView,
          wechatPayButton, equityList, equityTipTextView);
    }
    // getResourceName converts the id into its resource name for the message. An id unknown to
    // these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null lets callers use the result without a null check; a
    // layout that does not match this binding fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
