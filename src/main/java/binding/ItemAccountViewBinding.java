/*
 * Wraps an account item layout in typed references to its rounded avatar, four text views for
 * nickname, register time, state and user number, and a VIP name text. inflate creates the tree
 * and passes it to bind. bind looks up six children by id and also exposes the root itself as the
 * layout field. It returns an instance when all six are found and otherwise throws with the name
 * of the first absent id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.derek.score.base.view.RoundedImageView;

/**
 * The layout field and rootView refer to the same object, so changes made through either one
 * affect the same view.
 */
public final class ItemAccountViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RoundedImageView accountIv;
    public final TextView nickNameTv;
    public final TextView registerTimeTv;
    public final TextView stateTv;
    public final TextView userNumberTv;
    /**
     * Not a child: bind fills this from the root itself, so it is never missing and never named in
     * the error.
     */
    public final ConstraintLayout layout;
    public final TextView vipNameTv;

    public ItemAccountViewBinding(
            ConstraintLayout rootView, 
            RoundedImageView accountIv,
            TextView nickNameTv,
            TextView registerTimeTv,
            TextView stateTv,
            TextView userNumberTv,
            ConstraintLayout layout,
            TextView vipNameTv) {
        this.rootView = rootView;
        this.accountIv = accountIv;
        this.nickNameTv = nickNameTv;
        this.registerTimeTv = registerTimeTv;
        this.stateTv = stateTv;
        this.userNumberTv = userNumberTv;
        this.layout = layout;
        this.vipNameTv = vipNameTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemAccountViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation and attaching are separate steps; with attachToParent true the parent must be
     * non-null, or addView fails.
     */
    public static ItemAccountViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.item_account_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAccountViewBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // Six lookups in the order avatar, nickname, register time, state, user number, VIP name.
        // Only the first missing one is reported.
        missingId: {
            id = app.res2.IdRes.itemAccountIv;
            RoundedImageView accountIv = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (accountIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemAccountNickName;
            TextView nickNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nickNameTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemAccountRegisterTime;
            TextView registerTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerTimeTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemAccountState;
            TextView stateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemAccountUserNumber;
            TextView userNumberTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (userNumberTv == null) {
                break missingId;
            }

            // The root is cast here without a null check or an id assignment. If it is not a
            // ConstraintLayout, this throws ClassCastException, so the VIP name lookup below never
            // runs.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = app.res2.IdRes.itemAccountVipName;
            TextView vipNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (vipNameTv == null) {
                break missingId;
            }

            // rootView is cast a second time for the first argument; both casts give the same
            // object that layout already holds.
            return new ItemAccountViewBinding((ConstraintLayout) rootView, accountIv, nickNameTv,
                    registerTimeTv, stateTv, userNumberTv, layout, vipNameTv);
        }
        // If the state and VIP name views are both missing, the message names itemAccountState,
        // since the break happens at the first null result.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
