/*
 * Wraps the account list dialog layout in typed references to its close image, page state view,
 * list and title. inflate creates the tree and passes it to bind, which checks the four required
 * children in a fixed order. If all are found it returns an instance; otherwise it throws with the
 * resource name of the first id that was missing. The views are held in final fields for the life
 * of the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

/**
 * Holds views found under one root; the recordRv field is filled from the dialogAccountListRv id,
 * so field names and id names differ here.
 */
public final class DialogAccountListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView closeIv;
    public final PageStateLayoutView pageState;
    public final RecyclerView recordRv;
    public final TextView titleTv;

    public DialogAccountListBinding(
            ConstraintLayout rootView, 
            ImageView closeIv,
            PageStateLayoutView pageState,
            RecyclerView recordRv,
            TextView titleTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.pageState = pageState;
        this.recordRv = recordRv;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogAccountListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so layout parameters can come from parent, then attaches only
     * when asked; a true flag with a null parent fails at addView.
     */
    public static DialogAccountListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.dialog_account_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAccountListBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // The lookups run close image, page state, list, title. A later view is never checked when
        // an earlier one is missing.
        missingId: {
            id = app.res2.IdRes.dialogAccountListCloseIv;
            ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.dialogAccountListPageState;
            PageStateLayoutView pageState = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = app.res2.IdRes.dialogAccountListRv;
            RecyclerView recordRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recordRv == null) {
                break missingId;
            }

            id = app.res2.IdRes.dialogAccountListTitle;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout
            // fails with ClassCastException.
            return new DialogAccountListBinding((ConstraintLayout) rootView, closeIv, pageState,
                    recordRv, titleTv);
        }
        // If both the list and the title are missing, id still holds dialogAccountListRv when the
        // break happens, and that is the only name reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
