/*
 * Wraps a layout whose root view is itself an ExamScoreLevelView, so no child lookup is needed.
 * inflate creates that view and bind casts it, storing the same object in both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.ExamScoreLevelView;

public final class ExamScoreLevelBinding implements ViewBinding {
  @NonNull
  public final ExamScoreLevelView rootView;

  /**
   * Always the same instance as rootView, because bind assigns both from one cast of the same
   * view.
   */
  @NonNull
  public final ExamScoreLevelView levelView;

  public ExamScoreLevelBinding(@NonNull final ExamScoreLevelView rootView,
      @NonNull final ExamScoreLevelView levelView) {
    this.rootView = rootView;
    this.levelView = levelView;
  }

  @Override
  @NonNull
  public ExamScoreLevelView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamScoreLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamScoreLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated view itself rather than parent; adding it to parent is
    // done below only when asked.
    View root = inflater.inflate(LayoutRes.layout_exam_score_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamScoreLevelBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because casting null would succeed and place null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ExamScoreLevelView levelView;
    // Throws ClassCastException if the view is not an ExamScoreLevelView. There is no id check
    // here, so no named-resource error is produced.
    levelView = (ExamScoreLevelView) rootView;

    return new ExamScoreLevelBinding((ExamScoreLevelView) rootView, levelView);
  }
}
