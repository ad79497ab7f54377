/*
 * Holds typed references to the views of one layout. inflate creates it from
 * R.layout.activity_about1 and passes the root to bind, which finds each required child by ID and
 * builds the instance; getRoot hands back the top-level ConstraintLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;

/**
 * <p>ActivityAboutBinding
 *
 */
public final class AboutActivityBinding implements ViewBinding {
    /**
     * The root view passed to bind, cast there to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView appNameTv;

    @NonNull
    public final TextView appVersionTv;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final ImageView logoIv;

    @NonNull
    public final com.galralor.derek.score.base.view.pagestates.PageStateLayoutView pageStateView;

    @NonNull
    public final TextView privacyAgreementTv;

    /**
     * Bound from R.id.courseUnlockTitleTv, the one ID here without the about prefix.
     */
    @NonNull
    public final TextView unlockTitleTv;

    @NonNull
    public final TextView updateBtn;

    @NonNull
    public final TextView vipAgreementTv;

    /**
     * Parameter order differs from field order: updateBtn comes before vipAgreementTv, and
     * unlockTitleTv is last. Callers must match this list rather than the declarations.
     */
    public AboutActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView appNameTv, @NonNull TextView appVersionTv,
            @NonNull ImageView backIv, @NonNull ImageView logoIv,
            @NonNull PageStateLayoutView pageStateView, @NonNull TextView privacyAgreementTv,
            @NonNull TextView updateBtn, @NonNull TextView vipAgreementTv,
            @NonNull TextView unlockTitleTv) {
        this.rootView = rootView;
        this.appNameTv = appNameTv;
        this.appVersionTv = appVersionTv;
        this.backIv = backIv;
        this.logoIv = logoIv;
        this.pageStateView = pageStateView;
        this.privacyAgreementTv = privacyAgreementTv;
        this.updateBtn = updateBtn;
        this.vipAgreementTv = vipAgreementTv;
        this.unlockTitleTv = unlockTitleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from one and is left
     * unattached.
     */
    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and then adds the root by hand, so bind sees the same root
        // either way; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_about1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the required children in order. Each lookup first stores its ID, so when a view is
     * missing, the exit from the labelled block knows which one failed; the search stops at the
     * first gap.
     */
    @NonNull
    public static AboutActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The label marks the block that every missing view breaks out of; falling out of it means
        // failure, since success returns from inside.
        missingId:
        {
            id = R.id.aboutAppName;
            TextView appNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appNameTv == null) {
                break missingId;
            }

            id = R.id.aboutAppVersion;
            TextView appVersionTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appVersionTv == null) {
                break missingId;
            }

            id = R.id.aboutBackIv;
            ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.aboutLogo;
            ImageView logoIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoIv == null) {
                break missingId;
            }

            id = R.id.aboutPageStateView;
            PageStateLayoutView pageStateView = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            id = R.id.aboutPrivacyAgreement;
            TextView privacyAgreementTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyAgreementTv == null) {
                break missingId;
            }

            id = R.id.aboutUpdateBtn;
            TextView updateBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (updateBtn == null) {
                break missingId;
            }

            id = R.id.aboutVipAgreement;
            TextView vipAgreementTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (vipAgreementTv == null) {
                break missingId;
            }

            id = R.id.courseUnlockTitleTv;
            TextView unlockTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (unlockTitleTv == null) {
                break missingId;
            }

            // All nine lookups succeeded; the root itself must be a ConstraintLayout, or this cast
            // throws ClassCastException.
            return new AboutActivityBinding((ConstraintLayout) rootView, appNameTv,
                    appVersionTv, backIv, logoIv, pageStateView, privacyAgreementTv,
                    updateBtn, vipAgreementTv, unlockTitleTv);
        }
        // getResourceName turns the failing numeric ID into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
