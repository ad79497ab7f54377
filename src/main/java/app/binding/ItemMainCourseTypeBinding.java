/*
 * Binds the course type item layout and exposes its rounded icon and two text views, found by id
 * under a ConstraintLayout root. The inflate overloads produce the view, and bind checks each
 * child in order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.RoundedImageView;
import com.galralor.derek.score.IdRes;
import com.galralor.derek.score.LayoutRes;

public final class ItemMainCourseTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView typeIcon;

  @NonNull
  public final TextView typeName;

  /**
   * Filled from the id itemMusicInstrumentCountTv, the same id ItemMusicInstrumentBinding reads
   * for its count view.
   */
  @NonNull
  public final TextView instrumentCount;

  public ItemMainCourseTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView typeIcon, @NonNull TextView typeName,
      @NonNull TextView instrumentCount) {
    this.rootView = rootView;
    this.typeIcon = typeIcon;
    this.typeName = typeName;
    this.instrumentCount = instrumentCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainCourseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainCourseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(LayoutRes.item_main_couser_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainCourseTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw, so a binding is returned
    // only when all three lookups succeed.
    missingId: {
      id = IdRes.itemMainCourseTypeIv;
      RoundedImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = IdRes.itemMainCourseTypeNameTv;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = IdRes.itemMusicInstrumentCountTv;
      TextView instrumentCount = ViewBindings.findChildViewById(rootView, id);
      if (instrumentCount == null) {
        break missingId;
      }

      return new ItemMainCourseTypeBinding((ConstraintLayout) rootView, typeIcon, typeName,
          instrumentCount);
    }
    // If only the count text is missing, id ends as IdRes.itemMusicInstrumentCountTv, and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
