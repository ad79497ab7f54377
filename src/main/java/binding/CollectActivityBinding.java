/*
 * Holds typed references to the views in R.layout.activity_collect, including three
 * CustomRadioButton tabs in a RadioGroup, a refresh layout around a list, and a page-state view.
 * inflate creates the layout and passes the root to bind. bind resolves all ten children by ID and
 * fails fast with the resource name of the first missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.CustomRadioButton;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <p>ActivityCollectBinding
 *
 */
public final class CollectActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView collectBackIv;

    /**
     * Typed as CustomRadioButton, so bind casts the found view to that class; a plain RadioButton
     * under this ID would throw ClassCastException.
     */
    @NonNull
    public final CustomRadioButton collectCourseRb;

    @NonNull
    public final CustomRadioButton collectDynamicsRb;

    @NonNull
    public final PageStateLayoutView pageStateView;

    /**
     * Bound from R.id.courseLocalDeleteTipTv, the only ID here outside the collect prefix.
     */
    @NonNull
    public final TextView localDeleteTipTv;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final CustomRadioButton collectStaticRb;

    @NonNull
    public final RadioGroup tabGroup;

    @NonNull
    public final TextView titleTv;

    /**
     * Eleven parameters in an order unlike the fields: tabGroup comes right after pageStateView
     * and localDeleteTipTv is last, so new call sites must follow this list.
     */
    public CollectActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView collectBackIv,
            @NonNull CustomRadioButton collectCourseRb,
            @NonNull CustomRadioButton collectDynamicsRb,
            @NonNull PageStateLayoutView pageStateView,
            @NonNull RadioGroup tabGroup, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull CustomRadioButton collectStaticRb, @NonNull TextView titleTv,
            @NonNull TextView localDeleteTipTv) {
        this.rootView = rootView;
        this.collectBackIv = collectBackIv;
        this.collectCourseRb = collectCourseRb;
        this.collectDynamicsRb = collectDynamicsRb;
        this.pageStateView = pageStateView;
        this.tabGroup = tabGroup;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.collectStaticRb = collectStaticRb;
        this.titleTv = titleTv;
        this.localDeleteTipTv = localDeleteTipTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent, leaving the root detached and without parent layout
     * params.
     */
    @NonNull
    public static CollectActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachment is done separately below, so the
        // same root always reaches bind.
        View root = inflater.inflate(R.layout.activity_collect, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks children up one by one. Before each lookup, id is set, so if the lookup returns null,
     * the break leaves the labelled block with the missing view's ID ready for the message.
     */
    @NonNull
    public static CollectActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A labelled block that gives every failed lookup one shared exit.
        missingId:
        {
            id = R.id.collectBackIv;
            ImageView collectBackIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (collectBackIv == null) {
                break missingId;
            }

            id = R.id.collectCourseRb;
            CustomRadioButton collectCourseRb = (CustomRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (collectCourseRb == null) {
                break missingId;
            }

            id = R.id.collectDynamicsRb;
            CustomRadioButton collectDynamicsRb = (CustomRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (collectDynamicsRb == null) {
                break missingId;
            }

            id = R.id.collectPageState;
            PageStateLayoutView pageStateView = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            id = R.id.collectRg;
            RadioGroup tabGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (tabGroup == null) {
                break missingId;
            }

            id = R.id.collectRv;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.collectSmartRefreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.collectStaticRb;
            CustomRadioButton collectStaticRb = (CustomRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (collectStaticRb == null) {
                break missingId;
            }

            id = R.id.collectTitleTv;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.courseLocalDeleteTipTv;
            TextView localDeleteTipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localDeleteTipTv == null) {
                break missingId;
            }

            // All ten views were found; only here does the method return, and the root must be a
            // ConstraintLayout for the cast.
            return new CollectActivityBinding((ConstraintLayout) rootView, collectBackIv,
                    collectCourseRb, collectDynamicsRb, pageStateView, tabGroup, recyclerView,
                    refreshLayout, collectStaticRb, titleTv, localDeleteTipTv);
        }
        // Reached only by a break; getResourceName gives a readable package:type/name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
