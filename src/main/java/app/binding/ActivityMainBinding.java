/*
 * Holds typed references to the views of the main layout, so an activity can use them without
 * doing its own id lookups. Both inflate methods inflate the layout unattached, optionally add it
 * to a parent, and hand the root to bind; bind can also be called on its own with an already
 * inflated view. bind resolves 52 required views in a fixed order and throws on the first one it
 * cannot find. One image view is looked up as optional and may stay null. Every field is final and
 * set once by the constructor, so a binding never changes after bind returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;
import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.user.view.UserCenterView;
import com.galralor.derek.score.view.CustomADViewPager2;
import com.galralor.derek.score.view.MainMenuView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root that bind received, cast to ConstraintLayout; getRoot hands out this same view, and
   * every other field is a view found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Tab views come as image and text pairs, such as courseTab with courseTabText; bind looks up
   * each member of a pair by its own id, so a missing member is reported individually.
   */
  @NonNull
  public final RoundedImageView courseTab;

  @NonNull
  public final TextView courseTabText;

  @NonNull
  public final RoundedImageView gradeScoreTab;

  @NonNull
  public final TextView gradeScoreTabText;

  @NonNull
  public final RoundedImageView imageScoreTab;

  @NonNull
  public final TextView imageScoreTabText;

  /**
   * bind finds these radio buttons and localRadioGroup separately, by id from the root, so the
   * binding does not depend on whether the buttons are nested inside that group.
   */
  @NonNull
  public final CustomRadioButton localCourseRadio;

  @NonNull
  public final CustomRadioButton localDynamicsRadio;

  @NonNull
  public final RadioGroup localRadioGroup;

  @NonNull
  public final CustomRadioButton localStaticRadio;

  @NonNull
  public final RoundedImageView localTab;

  @NonNull
  public final TextView localTabText;

  @NonNull
  public final ImageView mainAddIcon;

  @NonNull
  public final ImageView mainAndroidIcon;

  /**
   * This container and the fields after it with the mainCollect prefix are each resolved from the
   * root, not from this container, so they can move within the layout without affecting bind as
   * long as they stay under the root.
   */
  @NonNull
  public final ConstraintLayout mainCollectContainer;

  @NonNull
  public final CustomRadioButton mainCollectCourseRadio;

  @NonNull
  public final CustomRadioButton mainCollectDynamicsRadio;

  @NonNull
  public final TextView mainCollectMenuTitleText;

  @NonNull
  public final RadioGroup mainCollectRadioGroup;

  @NonNull
  public final RecyclerView mainCollectRecyclerView;

  @NonNull
  public final SmartRefreshLayout mainCollectRefreshLayout;

  @NonNull
  public final CustomRadioButton mainCollectStaticRadio;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ConstraintLayout mainContentContainer;

  /**
   * The only field that may be null: bind looks it up under IdRes.mainDebugView with no null
   * check, so a layout lacking that view still binds, and callers must test this field before use.
   */
  @Nullable
  public final ImageView mainDebugIcon;

  @NonNull
  public final ImageView mainDownloadIcon;

  @NonNull
  public final CustomRadioButton mainDynamicsRadio;

  @NonNull
  public final ImageView mainFeedbackIcon;

  @NonNull
  public final ConstraintLayout mainInstrumentContainer;

  /**
   * This and mainCollectRecyclerView are separate RecyclerViews found by different ids; bind sets
   * no adapter or layout manager on either, so callers must set those before items show.
   */
  @NonNull
  public final RecyclerView mainInstrumentRecyclerView;

  @NonNull
  public final ConstraintLayout mainMenuContainer;

  @NonNull
  public final TextView mainMenuTitleText;

  @NonNull
  public final MainMenuView mainMenuView;

  @NonNull
  public final PageStateLayoutView mainPageStateView;

  @NonNull
  public final RadioGroup mainRadioGroup;

  @NonNull
  public final ImageView mainSearchIcon;

  @NonNull
  public final ImageView mainSetIcon;

  @NonNull
  public final CustomRadioButton mainStaticRadio;

  @NonNull
  public final TextView mainTimeText;

  /**
   * mainTimeText, mainDateText and mainWeekText are filled from the ids mainTime, mainTimeDate and
   * mainTimeWeek, so searching the layout for the field name alone does not find the id.
   */
  @NonNull
  public final TextView mainDateText;

  @NonNull
  public final TextView mainWeekText;

  /**
   * Filled from the id mainUserCenterContainer, not from an id matching this field name.
   */
  @NonNull
  public final UserCenterView mainUserCenterView;

  /**
   * Filled from the id mainVp.
   */
  @NonNull
  public final CustomADViewPager2 mainViewPager;

  @NonNull
  public final ImageView mainWifiIcon;

  @NonNull
  public final RoundedImageView musicScoreTab;

  @NonNull
  public final TextView musicScoreTabText;

  @NonNull
  public final RoundedImageView myFavoriteTab;

  @NonNull
  public final TextView myFavoriteTabText;

  @NonNull
  public final RoundedImageView recommendTab;

  @NonNull
  public final TextView recommendTabText;

  @NonNull
  public final ConstraintLayout tabContainer;

  @NonNull
  public final RoundedImageView userCenterTab;

  @NonNull
  public final TextView userCenterTabText;

  /**
   * Assigns each argument to its field with no checks of its own; only bind ensures the 52
   * required views are non-null, so a direct caller takes on that duty.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView courseTab, @NonNull TextView courseTabText,
      @NonNull RoundedImageView gradeScoreTab, @NonNull TextView gradeScoreTabText,
      @NonNull RoundedImageView imageScoreTab, @NonNull TextView imageScoreTabText,
      @NonNull CustomRadioButton localCourseRadio, @NonNull CustomRadioButton localDynamicsRadio,
      @NonNull RadioGroup localRadioGroup, @NonNull CustomRadioButton localStaticRadio,
      @NonNull RoundedImageView localTab, @NonNull TextView localTabText,
      @NonNull ImageView mainAddIcon, @NonNull ImageView mainAndroidIcon,
      @NonNull ConstraintLayout mainCollectContainer,
      @NonNull CustomRadioButton mainCollectCourseRadio,
      @NonNull CustomRadioButton mainCollectDynamicsRadio,
      @NonNull TextView mainCollectMenuTitleText, @NonNull RadioGroup mainCollectRadioGroup,
      @NonNull RecyclerView mainCollectRecyclerView,
      @NonNull SmartRefreshLayout mainCollectRefreshLayout,
      @NonNull CustomRadioButton mainCollectStaticRadio, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout mainContentContainer, @Nullable ImageView mainDebugIcon,
      @NonNull ImageView mainDownloadIcon, @NonNull CustomRadioButton mainDynamicsRadio,
      @NonNull ImageView mainFeedbackIcon, @NonNull ConstraintLayout mainInstrumentContainer,
      @NonNull RecyclerView mainInstrumentRecyclerView,
      @NonNull ConstraintLayout mainMenuContainer, @NonNull TextView mainMenuTitleText,
      @NonNull MainMenuView mainMenuView, @NonNull PageStateLayoutView mainPageStateView,
      @NonNull RadioGroup mainRadioGroup, @NonNull ImageView mainSearchIcon,
      @NonNull ImageView mainSetIcon, @NonNull CustomRadioButton mainStaticRadio,
      @NonNull TextView mainTimeText, @NonNull TextView mainDateText,
      @NonNull TextView mainWeekText, @NonNull UserCenterView mainUserCenterView,
      @NonNull CustomADViewPager2 mainViewPager, @NonNull ImageView mainWifiIcon,
      @NonNull RoundedImageView musicScoreTab, @NonNull TextView musicScoreTabText,
      @NonNull RoundedImageView myFavoriteTab, @NonNull TextView myFavoriteTabText,
      @NonNull RoundedImageView recommendTab, @NonNull TextView recommendTabText,
      @NonNull ConstraintLayout tabContainer, @NonNull RoundedImageView userCenterTab,
      @NonNull TextView userCenterTabText) {
    this.rootView = rootView;
    this.courseTab = courseTab;
    this.courseTabText = courseTabText;
    this.gradeScoreTab = gradeScoreTab;
    this.gradeScoreTabText = gradeScoreTabText;
    this.imageScoreTab = imageScoreTab;
    this.imageScoreTabText = imageScoreTabText;
    this.localCourseRadio = localCourseRadio;
    this.localDynamicsRadio = localDynamicsRadio;
    this.localRadioGroup = localRadioGroup;
    this.localStaticRadio = localStaticRadio;
    this.localTab = localTab;
    this.localTabText = localTabText;
    this.mainAddIcon = mainAddIcon;
    this.mainAndroidIcon = mainAndroidIcon;
    this.mainCollectContainer = mainCollectContainer;
    this.mainCollectCourseRadio = mainCollectCourseRadio;
    this.mainCollectDynamicsRadio = mainCollectDynamicsRadio;
    this.mainCollectMenuTitleText = mainCollectMenuTitleText;
    this.mainCollectRadioGroup = mainCollectRadioGroup;
    this.mainCollectRecyclerView = mainCollectRecyclerView;
    this.mainCollectRefreshLayout = mainCollectRefreshLayout;
    this.mainCollectStaticRadio = mainCollectStaticRadio;
    this.mainContainer = mainContainer;
    this.mainContentContainer = mainContentContainer;
    // This is the one assignment that bind may pass null to, matching the @Nullable field.
    this.mainDebugIcon = mainDebugIcon;
    this.mainDownloadIcon = mainDownloadIcon;
    this.mainDynamicsRadio = mainDynamicsRadio;
    this.mainFeedbackIcon = mainFeedbackIcon;
    this.mainInstrumentContainer = mainInstrumentContainer;
    this.mainInstrumentRecyclerView = mainInstrumentRecyclerView;
    this.mainMenuContainer = mainMenuContainer;
    this.mainMenuTitleText = mainMenuTitleText;
    this.mainMenuView = mainMenuView;
    this.mainPageStateView = mainPageStateView;
    this.mainRadioGroup = mainRadioGroup;
    this.mainSearchIcon = mainSearchIcon;
    this.mainSetIcon = mainSetIcon;
    this.mainStaticRadio = mainStaticRadio;
    this.mainTimeText = mainTimeText;
    this.mainDateText = mainDateText;
    this.mainWeekText = mainWeekText;
    this.mainUserCenterView = mainUserCenterView;
    this.mainViewPager = mainViewPager;
    this.mainWifiIcon = mainWifiIcon;
    this.musicScoreTab = musicScoreTab;
    this.musicScoreTabText = musicScoreTabText;
    this.myFavoriteTab = myFavoriteTab;
    this.myFavoriteTabText = myFavoriteTabText;
    this.recommendTab = recommendTab;
    this.recommendTabText = recommendTabText;
    this.tabContainer = tabContainer;
    this.userCenterTab = userCenterTab;
    this.userCenterTabText = userCenterTabText;
  }

  /**
   * Returns the same root instance on every call, the view that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attach, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root rather than
    // the parent; bind below needs the root itself, and parent serves only to build layout params.
    View root = inflater.inflate(LayoutRes.activity_main, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The view is attached before bind runs, so a missing view still leaves it attached when bind
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; a break leaves it naming the view that failed,
    // which the code after the block reads.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, reaching the throw
    // below. The search stops at the first missing view in this order, so later ones are never
    // checked. For example, with courseTab present but courseTabText absent, id holds
    // IdRes.courseTabTv when the break happens.
    missingId: {
      id = IdRes.courseTab;
      RoundedImageView courseTab = ViewBindings.findChildViewById(rootView, id);
      if (courseTab == null) {
        break missingId;
      }

      id = IdRes.courseTabTv;
      TextView courseTabText = ViewBindings.findChildViewById(rootView, id);
      if (courseTabText == null) {
        break missingId;
      }

      id = IdRes.gradeScoreTab;
      RoundedImageView gradeScoreTab = ViewBindings.findChildViewById(rootView, id);
      if (gradeScoreTab == null) {
        break missingId;
      }

      id = IdRes.gradeScoreTabTv;
      TextView gradeScoreTabText = ViewBindings.findChildViewById(rootView, id);
      if (gradeScoreTabText == null) {
        break missingId;
      }

      id = IdRes.imageScoreTab;
      RoundedImageView imageScoreTab = ViewBindings.findChildViewById(rootView, id);
      if (imageScoreTab == null) {
        break missingId;
      }

      id = IdRes.imageScoreTabTv;
      TextView imageScoreTabText = ViewBindings.findChildViewById(rootView, id);
      if (imageScoreTabText == null) {
        break missingId;
      }

      // The local radio buttons and their group are looked up one by one in id order, so whichever
      // is absent first is the one named in the exception.
      id = IdRes.localCourseRb;
      CustomRadioButton localCourseRadio = ViewBindings.findChildViewById(rootView, id);
      if (localCourseRadio == null) {
        break missingId;
      }

      id = IdRes.localDynamicsRb;
      CustomRadioButton localDynamicsRadio = ViewBindings.findChildViewById(rootView, id);
      if (localDynamicsRadio == null) {
        break missingId;
      }

      id = IdRes.localRg;
      RadioGroup localRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (localRadioGroup == null) {
        break missingId;
      }

      id = IdRes.localStaticRb;
      CustomRadioButton localStaticRadio = ViewBindings.findChildViewById(rootView, id);
      if (localStaticRadio == null) {
        break missingId;
      }

      id = IdRes.localTab;
      RoundedImageView localTab = ViewBindings.findChildViewById(rootView, id);
      if (localTab == null) {
        break missingId;
      }

      id = IdRes.localTabTv;
      TextView localTabText = ViewBindings.findChildViewById(rootView, id);
      if (localTabText == null) {
        break missingId;
      }

      id = IdRes.mainAddIcon;
      ImageView mainAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainAddIcon == null) {
        break missingId;
      }

      id = IdRes.mainAndroidIcon;
      ImageView mainAndroidIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainAndroidIcon == null) {
        break missingId;
      }

      id = IdRes.mainCollectContainer;
      ConstraintLayout mainCollectContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectContainer == null) {
        break missingId;
      }

      id = IdRes.mainCollectCourseRb;
      CustomRadioButton mainCollectCourseRadio = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectCourseRadio == null) {
        break missingId;
      }

      id = IdRes.mainCollectDynamicsRb;
      CustomRadioButton mainCollectDynamicsRadio = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectDynamicsRadio == null) {
        break missingId;
      }

      id = IdRes.mainCollectMenuTitleTv;
      TextView mainCollectMenuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectMenuTitleText == null) {
        break missingId;
      }

      id = IdRes.mainCollectRg;
      RadioGroup mainCollectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectRadioGroup == null) {
        break missingId;
      }

      id = IdRes.mainCollectRv;
      RecyclerView mainCollectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectRecyclerView == null) {
        break missingId;
      }

      // Like every lookup here, the generic result is cast to the variable's class on assignment,
      // so a view of another class under this id throws ClassCastException instead of reaching the
      // null check.
      id = IdRes.mainCollectSmartRefreshLayout;
      SmartRefreshLayout mainCollectRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectRefreshLayout == null) {
        break missingId;
      }

      id = IdRes.mainCollectStaticRb;
      CustomRadioButton mainCollectStaticRadio = ViewBindings.findChildViewById(rootView, id);
      if (mainCollectStaticRadio == null) {
        break missingId;
      }

      // mainContainer and mainContentContainer are both required and found from the root
      // independently, so either one can be nested inside the other and still be found.
      id = IdRes.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = IdRes.mainContentContainer;
      ConstraintLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContentContainer == null) {
        break missingId;
      }

      // Not required; may be null.
      ImageView mainDebugIcon = ViewBindings.findChildViewById(rootView, IdRes.mainDebugView);

      // id is reassigned here before the next lookup. The optional lookup above left id holding
      // mainContentContainer's id, and that value is never read, so the optional view can never be
      // reported as missing.
      id = IdRes.mainDownloadIcon;
      ImageView mainDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainDownloadIcon == null) {
        break missingId;
      }

      id = IdRes.mainDynamicsRb;
      CustomRadioButton mainDynamicsRadio = ViewBindings.findChildViewById(rootView, id);
      if (mainDynamicsRadio == null) {
        break missingId;
      }

      id = IdRes.mainFeedbackIcon;
      ImageView mainFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainFeedbackIcon == null) {
        break missingId;
      }

      id = IdRes.mainInstrumentContainer;
      ConstraintLayout mainInstrumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainInstrumentContainer == null) {
        break missingId;
      }

      id = IdRes.mainInstrumentRv;
      RecyclerView mainInstrumentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainInstrumentRecyclerView == null) {
        break missingId;
      }

      id = IdRes.mainMenuContainer;
      ConstraintLayout mainMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuContainer == null) {
        break missingId;
      }

      id = IdRes.mainMenuTitleTv;
      TextView mainMenuTitleText = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTitleText == null) {
        break missingId;
      }

      id = IdRes.mainMenuView;
      MainMenuView mainMenuView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuView == null) {
        break missingId;
      }

      id = IdRes.mainPageStateView;
      PageStateLayoutView mainPageStateView = ViewBindings.findChildViewById(rootView, id);
      if (mainPageStateView == null) {
        break missingId;
      }

      id = IdRes.mainRg;
      RadioGroup mainRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainRadioGroup == null) {
        break missingId;
      }

      id = IdRes.mainSearchIcon;
      ImageView mainSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainSearchIcon == null) {
        break missingId;
      }

      id = IdRes.mainSetIcon;
      ImageView mainSetIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainSetIcon == null) {
        break missingId;
      }

      id = IdRes.mainStaticRb;
      CustomRadioButton mainStaticRadio = ViewBindings.findChildViewById(rootView, id);
      if (mainStaticRadio == null) {
        break missingId;
      }

      // These three text views come from ids that all start with mainTime, while the date and week
      // fields drop that prefix; a missing one is reported under its id name, not its field name.
      id = IdRes.mainTime;
      TextView mainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (mainTimeText == null) {
        break missingId;
      }

      id = IdRes.mainTimeDate;
      TextView mainDateText = ViewBindings.findChildViewById(rootView, id);
      if (mainDateText == null) {
        break missingId;
      }

      id = IdRes.mainTimeWeek;
      TextView mainWeekText = ViewBindings.findChildViewById(rootView, id);
      if (mainWeekText == null) {
        break missingId;
      }

      // The id name differs from the field it fills, so a missing view is reported as
      // mainUserCenterContainer rather than mainUserCenterView.
      id = IdRes.mainUserCenterContainer;
      UserCenterView mainUserCenterView = ViewBindings.findChildViewById(rootView, id);
      if (mainUserCenterView == null) {
        break missingId;
      }

      // Reported as mainVp if missing, since that is the id looked up for the mainViewPager field.
      id = IdRes.mainVp;
      CustomADViewPager2 mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = IdRes.mainWifiIcon;
      ImageView mainWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainWifiIcon == null) {
        break missingId;
      }

      id = IdRes.musicScoreTab;
      RoundedImageView musicScoreTab = ViewBindings.findChildViewById(rootView, id);
      if (musicScoreTab == null) {
        break missingId;
      }

      id = IdRes.musicScoreTabTv;
      TextView musicScoreTabText = ViewBindings.findChildViewById(rootView, id);
      if (musicScoreTabText == null) {
        break missingId;
      }

      id = IdRes.myFavoriteTab;
      RoundedImageView myFavoriteTab = ViewBindings.findChildViewById(rootView, id);
      if (myFavoriteTab == null) {
        break missingId;
      }

      id = IdRes.myFavoriteTabTv;
      TextView myFavoriteTabText = ViewBindings.findChildViewById(rootView, id);
      if (myFavoriteTabText == null) {
        break missingId;
      }

      id = IdRes.recommendTab;
      RoundedImageView recommendTab = ViewBindings.findChildViewById(rootView, id);
      if (recommendTab == null) {
        break missingId;
      }

      id = IdRes.recommendTabTv;
      TextView recommendTabText = ViewBindings.findChildViewById(rootView, id);
      if (recommendTabText == null) {
        break missingId;
      }

      id = IdRes.tabContainer;
      ConstraintLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = IdRes.userCenterTab;
      RoundedImageView userCenterTab = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTab == null) {
        break missingId;
      }

      id = IdRes.userCenterTabTv;
      TextView userCenterTabText = ViewBindings.findChildViewById(rootView, id);
      if (userCenterTabText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share a type, such as the
      // TextView and RoundedImageView pairs, so two swapped arguments still compile but bind each
      // field to the other's view. The cast assumes the root is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ActivityMainBinding((ConstraintLayout) rootView, courseTab, courseTabText,
          gradeScoreTab, gradeScoreTabText, imageScoreTab, imageScoreTabText, localCourseRadio,
          localDynamicsRadio, localRadioGroup, localStaticRadio, localTab, localTabText,
          mainAddIcon, mainAndroidIcon, mainCollectContainer, mainCollectCourseRadio,
          mainCollectDynamicsRadio, mainCollectMenuTitleText, mainCollectRadioGroup,
          mainCollectRecyclerView, mainCollectRefreshLayout, mainCollectStaticRadio, mainContainer,
          mainContentContainer, mainDebugIcon, mainDownloadIcon, mainDynamicsRadio,
          mainFeedbackIcon, mainInstrumentContainer, mainInstrumentRecyclerView, mainMenuContainer,
          mainMenuTitleText, mainMenuView, mainPageStateView, mainRadioGroup, mainSearchIcon,
          mainSetIcon, mainStaticRadio, mainTimeText, mainDateText, mainWeekText, mainUserCenterView,
          mainViewPager, mainWifiIcon, musicScoreTab, musicScoreTabText, myFavoriteTab, myFavoriteTabText,
          recommendTab, recommendTabText, tabContainer, userCenterTab, userCenterTabText);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name; for a missing
    // courseTabTv, the message ends with that full resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to recover from a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
