/*
 * Wraps the about dialog layout in typed references to its name and version text, close and logo
 * images and update button. Both inflate methods end in bind, and callers holding an already
 * inflated tree call bind directly. bind looks up each required child by id, then either builds an
 * instance holding all five views or throws, naming the first id it could not find. Every field is
 * final and set once, so a binding stays tied to the view tree it was made from.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor stores what it is given without checks; only bind confirms that each view exists
 * before building an instance.
 */
public final class DialogAboutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView aboutAppNameTv;
    public final ImageView aboutCloseIv;
    public final ImageView aboutLogoIv;
    public final Button aboutUpdateBtn;
    public final TextView aboutVersionNameTv;

    public DialogAboutBinding(
            ConstraintLayout rootView, 
            TextView aboutAppNameTv,
            ImageView aboutCloseIv,
            ImageView aboutLogoIv,
            Button aboutUpdateBtn,
            TextView aboutVersionNameTv) {
        this.rootView = rootView;
        this.aboutAppNameTv = aboutAppNameTv;
        this.aboutCloseIv = aboutCloseIv;
        this.aboutLogoIv = aboutLogoIv;
        this.aboutUpdateBtn = aboutUpdateBtn;
        this.aboutVersionNameTv = aboutVersionNameTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the root gets no layout parameters
     * from a container and is not attached anywhere.
     */
    public static DialogAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the root's layout parameters come from
        // the parent while adding it stays a separate step below.
        View root = inflater.inflate(app.res2.LayoutRes.dialog_about, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAboutBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        missingId: {
            id = app.res2.IdRes.aboutAppNameTv;
            TextView aboutAppNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (aboutAppNameTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.aboutCloseIv;
            ImageView aboutCloseIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (aboutCloseIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.aboutLogoIv;
            ImageView aboutLogoIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (aboutLogoIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.aboutUpdateBtn;
            Button aboutUpdateBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (aboutUpdateBtn == null) {
                break missingId;
            }

            id = app.res2.IdRes.aboutVersionNameTv;
            TextView aboutVersionNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (aboutVersionNameTv == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here instead of the NullPointerException below.
            return new DialogAboutBinding((ConstraintLayout) rootView, aboutAppNameTv, aboutCloseIv,
                    aboutLogoIv, aboutUpdateBtn, aboutVersionNameTv);
        }
        // Reached only through a break, so id holds the last value assigned before it. If the logo
        // and the update button are both absent, the message names only the logo's id, because the
        // logo is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
