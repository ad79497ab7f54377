/*
 * Gives typed access to the keyboard layout's views: inflate builds the tree from
 * LayoutRes.layout_keyboard, optionally adds it to a parent, and passes it to bind. bind looks up
 * six required children by ID and builds a binding only when every lookup succeeds; otherwise it
 * throws with the missing ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.galralor.derek.score.base.view.CustomRadioButton;

public final class KeyboardBinding implements ViewBinding {
    public final LinearLayout root;
    public final RadioGroup radioGroup;
    public final FragmentContainerView fragmentContainer;
    public final CustomRadioButton handwriteRadio;
    public final CustomRadioButton letterRadio;
    public final CustomRadioButton numberRadio;
    public final CustomRadioButton systemRadio;

    public KeyboardBinding(LinearLayout root, RadioGroup radioGroup, FragmentContainerView fragmentContainer, CustomRadioButton handwriteRadio, CustomRadioButton letterRadio, CustomRadioButton numberRadio, CustomRadioButton systemRadio) {
        this.root = root;
        this.radioGroup = radioGroup;
        this.fragmentContainer = fragmentContainer;
        this.handwriteRadio = handwriteRadio;
        this.letterRadio = letterRadio;
        this.numberRadio = numberRadio;
        this.systemRadio = systemRadio;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the XML root's layout parameters are not applied and nothing is attached.
     */
    public static KeyboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and calling addView afterwards keeps root as the inflated
        // layout rather than the parent, which bind needs; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(LayoutRes.layout_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeyboardBinding bind(View rootView) {
        // id always holds the ID of the latest lookup, so after a failure it names the missing
        // view.
        int id;
        missingId:
        {
            id = IdRes.keyBoardTypeRg;
            // Lookups run in a fixed order and stop at the first miss; if keyboardFragment is
            // absent, id is left at that ID and the radio buttons are never searched.
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup != null) {
                id = IdRes.keyboardFragment;
                FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
                if (fragmentContainer != null) {
                    id = IdRes.keyboardHandwriteRb;
                    CustomRadioButton handwriteRadio = ViewBindings.findChildViewById(rootView, id);
                    if (handwriteRadio != null) {
                        id = IdRes.keyboardLetterRb;
                        CustomRadioButton letterRadio = ViewBindings.findChildViewById(rootView, id);
                        if (letterRadio != null) {
                            id = IdRes.keyboardNumberRb;
                            CustomRadioButton numberRadio = ViewBindings.findChildViewById(rootView, id);
                            if (numberRadio != null) {
                                id = IdRes.keyboardSystemRb;
                                CustomRadioButton systemRadio = ViewBindings.findChildViewById(rootView, id);
                                if (systemRadio != null) {
                                    // The cast requires the layout's root to be a LinearLayout,
                                    // otherwise a ClassCastException is thrown here.
                                    return new KeyboardBinding((LinearLayout) rootView, radioGroup, fragmentContainer, handwriteRadio, letterRadio, numberRadio, systemRadio);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
