/*
 * Wraps the user main screen layout, whose one required child is a ViewStub under the userCenterVs
 * id. inflate creates the tree and passes it to bind. bind returns an instance when the stub is
 * found and otherwise throws with the id's resource name.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserMainBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Holds the stub itself. Once ViewStub.inflate runs, the stub is replaced in the hierarchy, so
     * this reference no longer points at a view in the tree.
     */
    public final ViewStub userCenterStub;

    public UserMainBinding(
            ConstraintLayout rootView, 
            ViewStub userCenterStub) {
        this.rootView = rootView;
        this.userCenterStub = userCenterStub;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UserMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.activity_user_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing stub throws. A stub already inflated and removed before bind runs is also not
     * found, so bind fails in that case too.
     */
    public static UserMainBinding bind(View rootView) {
        // A lookup that finds nothing breaks out with its id for the error message.
        int id;
        missingId: {
            id = app.res2.IdRes.userCenterVs;
            ViewStub userCenterStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (userCenterStub == null) {
                break missingId;
            }

            return new UserMainBinding((ConstraintLayout) rootView, userCenterStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
