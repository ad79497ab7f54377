/*
 * Wraps a purchase order item layout in typed references to an amount text, an episode text, a
 * rounded image, and name, number, state and time texts. The inflate overloads create the tree and
 * end in bind. bind looks up the seven children in a fixed order and returns an instance only if
 * each is present. At the first absent id it stops and throws with that id's resource name.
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
 * Six of the seven child fields are TextView, so only the lookup order in bind ties each one to
 * its own id.
 */
public final class ItemBuyOrderBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView amountTv;
    public final TextView episodeTv;
    /**
     * Must be a RoundedImageView or subclass; a plain ImageView under itemBuyOrderIv would fail
     * bind's cast.
     */
    public final RoundedImageView iv;
    public final TextView nameTv;
    public final TextView noTv;
    public final TextView stateTv;
    public final TextView timeTv;

    public ItemBuyOrderBinding(
            ConstraintLayout rootView, 
            TextView amountTv,
            TextView episodeTv,
            RoundedImageView iv,
            TextView nameTv,
            TextView noTv,
            TextView stateTv,
            TextView timeTv) {
        this.rootView = rootView;
        this.amountTv = amountTv;
        this.episodeTv = episodeTv;
        this.iv = iv;
        this.nameTv = nameTv;
        this.noTv = noTv;
        this.stateTv = stateTv;
        this.timeTv = timeTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemBuyOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed only so that layout parameters can be worked out; the view is added to it
     * only when attachToParent is true.
     */
    public static ItemBuyOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.item_buy_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBuyOrderBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // Seven checks run in the order amount, episode, image, name, number, state, time; any
        // view after the first missing one is never checked.
        missingId: {
            id = app.res2.IdRes.itemBuyOrderAmountTv;
            TextView amountTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderEpisodeTv;
            TextView episodeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderIv;
            RoundedImageView iv = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderNameTv;
            TextView nameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderNoTv;
            TextView noTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderStateTv;
            TextView stateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.itemBuyOrderTimeTv;
            TextView timeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            // The constructor takes six TextView arguments in a row. Swapping two of them would
            // still compile, but the fields would point at the wrong views.
            return new ItemBuyOrderBinding((ConstraintLayout) rootView, amountTv, episodeTv, iv, nameTv,
                    noTv, stateTv, timeTv);
        }
        // For example, with amount, episode and image found but the name absent, id is
        // itemBuyOrderNameTv, so that name appears in the message even if the later views are
        // missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
