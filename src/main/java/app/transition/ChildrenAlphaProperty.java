package app.transition;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

/**
 * This property is used to deal with alpha transitions for containers. The value is stored as a
 * tag on the container and applied to each of the container's children.
 *
 * <p>If no value has been set yet, the alpha is reported as 1f.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
          new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String propertyName) {
    super(Float.class, propertyName);
  }

  @Override
  public Float get(ViewGroup object) {
    // The tag is absent until the first set, and that is reported as fully opaque.
    Float alpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    // get returns this stored value and not any child's alpha. Children added after this call keep
    // their own alpha until the next set.
    object.setTag(R.id.mtrl_internal_children_alpha_tag, value);

    for (int i = 0, childCount = object.getChildCount(); i < childCount; i++) {
      View child = object.getChildAt(i);
      child.setAlpha(alpha);
    }
  }
}
