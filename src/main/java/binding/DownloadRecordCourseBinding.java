/*
 * Gives typed access to the four child views of the item_download_record_course layout plus its
 * ConstraintLayout root. inflate builds the layout and delegates to bind. bind finds the author
 * text, the image, the title text and itemCourseLocalBtn in that order, and throws naming the
 * first one that is missing.
 */
package binding;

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
import resources.R;

/**
 * Fields are final and set once by the constructor, so a binding always refers to the views it was
 * built with.
 */
public final class DownloadRecordCourseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCourseDownloadRecordAuthor;

  @NonNull
  public final RoundedImageView itemCourseDownloadRecordIv;

  @NonNull
  public final TextView itemCourseDownloadRecordTitle;

  /**
   * Declared as a TextView, so the layout's view with this id must be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView itemCourseLocalBtn;

  public DownloadRecordCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCourseDownloadRecordAuthor,
      @NonNull RoundedImageView itemCourseDownloadRecordIv,
      @NonNull TextView itemCourseDownloadRecordTitle, @NonNull TextView itemCourseLocalBtn) {
    this.rootView = rootView;
    this.itemCourseDownloadRecordAuthor = itemCourseDownloadRecordAuthor;
    this.itemCourseDownloadRecordIv = itemCourseDownloadRecordIv;
    this.itemCourseDownloadRecordTitle = itemCourseDownloadRecordTitle;
    this.itemCourseLocalBtn = itemCourseLocalBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadRecordCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only. Attachment, when requested, happens through addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static DownloadRecordCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_download_record_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all four children exist below rootView; findChildViewById does not
   * check rootView itself.
   */
  @NonNull
  public static DownloadRecordCourseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.itemCourseDownloadRecordAuthor;
      TextView itemCourseDownloadRecordAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseDownloadRecordAuthor == null) {
        break missingId;
      }

      id = R.id.itemCourseDownloadRecordIv;
      RoundedImageView itemCourseDownloadRecordIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseDownloadRecordIv == null) {
        break missingId;
      }

      id = R.id.itemCourseDownloadRecordTitle;
      TextView itemCourseDownloadRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseDownloadRecordTitle == null) {
        break missingId;
      }

      id = R.id.itemCourseLocalBtn;
      TextView itemCourseLocalBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemCourseLocalBtn == null) {
        break missingId;
      }

      // All four views were found. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DownloadRecordCourseBinding((ConstraintLayout) rootView, itemCourseDownloadRecordAuthor, itemCourseDownloadRecordIv, itemCourseDownloadRecordTitle, itemCourseLocalBtn);
    }
    // Example: with only itemCourseLocalBtn missing, three lookups pass and id holds
    // R.id.itemCourseLocalBtn, so the NullPointerException message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
