/*
 * Gives typed access to the views of the local course layout. inflate builds
 * LayoutIds.activity_course_local and passes the root to bind. bind resolves six children by id
 * and throws on the first one that is missing, so a returned instance holds no null child.
 */
package course.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.galralor.derek.score.course.CourseViewIds;
import com.galralor.derek.score.course.LayoutIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CourseLocalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView deleteTipTv;

  @NonNull
  public final PageStateLayoutView pageState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView titleTv;

  public CourseLocalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView deleteTipTv, @NonNull PageStateLayoutView pageState,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.deleteTipTv = deleteTipTv;
    this.pageState = pageState;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind always gets the layout's own root. Attaching
    // is done separately, and a true flag requires a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_course_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseLocalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in a fixed order with id set first, so an error names the earliest missing view:
    // if backIv and titleTv are both absent, courseLocalBackIv is reported.
    missingId: {
      id = CourseViewIds.courseLocalBackIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = CourseViewIds.courseLocalDeleteTipTv;
      TextView deleteTipTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTipTv == null) {
        break missingId;
      }

      id = CourseViewIds.courseLocalPageState;
      PageStateLayoutView pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      // Field names need not match id names; courseLocalRv fills recyclerView.
      id = CourseViewIds.courseLocalRv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = CourseViewIds.courseLocalSmartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = CourseViewIds.courseLocalTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new CourseLocalBinding((ConstraintLayout) rootView, backIv, deleteTipTv, pageState,
          recyclerView, smartRefreshLayout, titleTv);
    }
    // Runs only after a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
