/*
 * Gives typed access to the views of the item_local_resource_course layout, including a CheckBox
 * and a delete ImageView. inflate creates the layout and calls bind. bind first takes the root as
 * itemCourseLocalContainer, then looks up six required children in order, throwing with the first
 * missing id. rootView and itemCourseLocalContainer end up as the same ConstraintLayout object.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.RoundedImageView;
import resources.R;

public final class LocalResourceCourseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout itemCourseLocalContainer;

  @NonNull
  public final TextView itemCourseLocalAuthorTv;

  /**
   * A platform CheckBox; the matching field in LocalResourceScoreBinding uses CustomCheckBox.
   */
  @NonNull
  public final CheckBox itemCourseLocalCb;

  @NonNull
  public final TextView itemCourseLocalChapterTv;

  @NonNull
  public final ImageView itemCourseLocalDeleteBtn;

  @NonNull
  public final RoundedImageView itemCourseLocalIv;

  @NonNull
  public final TextView itemCourseLocalNameTv;

  public LocalResourceCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemCourseLocalContainer,
      @NonNull TextView itemCourseLocalAuthorTv, @NonNull CheckBox itemCourseLocalCb,
      @NonNull TextView itemCourseLocalChapterTv, @NonNull ImageView itemCourseLocalDeleteBtn,
      @NonNull RoundedImageView itemCourseLocalIv, @NonNull TextView itemCourseLocalNameTv) {
    this.rootView = rootView;
    this.itemCourseLocalContainer = itemCourseLocalContainer;
    this.itemCourseLocalAuthorTv = itemCourseLocalAuthorTv;
    this.itemCourseLocalCb = itemCourseLocalCb;
    this.itemCourseLocalChapterTv = itemCourseLocalChapterTv;
    this.itemCourseLocalDeleteBtn = itemCourseLocalDeleteBtn;
    this.itemCourseLocalIv = itemCourseLocalIv;
    this.itemCourseLocalNameTv = itemCourseLocalNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalResourceCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false for the inflater. When attachToParent is true the view is added
   * by addView, so parent must not be null.
   */
  @NonNull
  public static LocalResourceCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_local_resource_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast comes before any lookup, so a non-ConstraintLayout root throws
   * ClassCastException and never reaches the missing-id message.
   */
  @NonNull
  public static LocalResourceCourseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      // findChildViewById never returns the root, so this field is filled from rootView directly.
      ConstraintLayout itemCourseLocalContainer = (ConstraintLayout) rootView;

      id = R.id.itemCourseLocalAuthorTv;
      TextView itemCourseLocalAuthorTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalAuthorTv == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalCb;
      // The looked-up view must be a CheckBox or a subclass, or the assignment throws
      // ClassCastException.
      CheckBox itemCourseLocalCb = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalCb == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalChapterTv;
      TextView itemCourseLocalChapterTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalChapterTv == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalDeleteBtn;
      ImageView itemCourseLocalDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalDeleteBtn == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalIv;
      RoundedImageView itemCourseLocalIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalIv == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalNameTv;
      TextView itemCourseLocalNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalNameTv == null) {
        break missingId;
      }

      // The first two arguments are the same object, passed once as the root and once as the
      // container.
      return new LocalResourceCourseBinding((ConstraintLayout) rootView, itemCourseLocalContainer,
          itemCourseLocalAuthorTv, itemCourseLocalCb, itemCourseLocalChapterTv,
          itemCourseLocalDeleteBtn, itemCourseLocalIv, itemCourseLocalNameTv);
    }
    // Example: if itemCourseLocalChapterTv is absent, the author and checkbox lookups succeed and
    // the third breaks out. The message then names R.id.itemCourseLocalChapterTv by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
