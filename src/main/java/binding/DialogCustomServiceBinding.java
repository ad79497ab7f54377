/*
 * Wraps the custom service dialog layout in typed references to a close image, a QR code image and
 * a title. The inflate overloads create the tree and hand it to bind. bind requires all three
 * children, returns an instance when each is found, and otherwise throws with the name of the
 * first missing id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The binding and its root share one lifetime; getRoot returns the same ConstraintLayout passed to
 * the constructor.
 */
public final class DialogCustomServiceBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView closeIv;
    public final ImageView qrCodeIv;
    public final TextView titleTv;

    public DialogCustomServiceBinding(
            ConstraintLayout rootView, 
            ImageView closeIv,
            ImageView qrCodeIv,
            TextView titleTv) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.qrCodeIv = qrCodeIv;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogCustomServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is a separate step after inflation, so the root can take layout parameters from
     * parent without being added to it.
     */
    public static DialogCustomServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.dialog_custom_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogCustomServiceBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // Checked in the order close, QR code, title. For example, if only the title is missing,
        // the first two lookups succeed and the break carries customerServiceTitle.
        missingId: {
            id = app.res2.IdRes.customerServiceCloseIv;
            ImageView closeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.customerServiceQrCodeIv;
            ImageView qrCodeIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrCodeIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.customerServiceTitle;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // The root is cast rather than searched for, so it must itself be a ConstraintLayout.
            return new DialogCustomServiceBinding((ConstraintLayout) rootView, closeIv, qrCodeIv,
                    titleTv);
        }
        // getResourceName turns the numeric id into its resource name, so the exception text names
        // the missing view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
