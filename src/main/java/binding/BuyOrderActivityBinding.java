/*
 * Gives typed access to the views of R.layout.activity_buy_order: an ImageView, a title TextView,
 * a page-state view, a refresh layout with a list, and a radio group with three radio buttons.
 * inflate builds the layout and defers to bind, which resolves every child by ID before
 * constructing the binding; getRoot returns the top ConstraintLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * <p>ActivityBuyOrderBinding
 *
 */
public final class BuyOrderActivityBinding implements ViewBinding {
    /**
     * Top-level view of the layout, cast to ConstraintLayout in bind and returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backIv;

    /**
     * Bound from R.id.collectCourseRb; the tab group and its other two buttons also use
     * collect-prefixed IDs, unlike the buyOrder-prefixed rest.
     */
    @NonNull
    public final RadioButton courseRb;

    @NonNull
    public final RadioButton dynamicsRb;

    @NonNull
    public final PageStateLayoutView pageStateView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RadioButton staticRb;

    @NonNull
    public final RadioGroup tabGroup;

    @NonNull
    public final TextView titleTv;

    /**
     * Arguments follow this list, not the field order: titleTv comes before the three radio
     * buttons, and tabGroup sits between dynamicsRb and staticRb.
     */
    public BuyOrderActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backIv,
            @NonNull PageStateLayoutView pageStateView,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView titleTv, @NonNull RadioButton courseRb,
            @NonNull RadioButton dynamicsRb, @NonNull RadioGroup tabGroup,
            @NonNull RadioButton staticRb) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleTv = titleTv;
        this.courseRb = courseRb;
        this.dynamicsRb = dynamicsRb;
        this.tabGroup = tabGroup;
        this.staticRb = staticRb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuyOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment, so the root carries no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuyOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps inflation detached; attaching, when asked, happens afterwards by
        // addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_buy_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds each required child of rootView by ID, stopping at the first one that is absent; id
     * always holds the ID being looked up, so the failure path can name it.
     */
    @NonNull
    public static BuyOrderActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Breaking out of this block is the only way to reach the throw below.
        missingId:
        {
            id = R.id.buyOrderBackIv;
            ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.buyOrderPageState;
            PageStateLayoutView pageStateView = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (pageStateView == null) {
                break missingId;
            }

            id = R.id.buyOrderRv;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.buyOrderSmartRefreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.buyOrderTitleTv;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.collectCourseRb;
            RadioButton courseRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (courseRb == null) {
                break missingId;
            }

            id = R.id.collectDynamicsRb;
            RadioButton dynamicsRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (dynamicsRb == null) {
                break missingId;
            }

            id = R.id.collectRg;
            RadioGroup tabGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (tabGroup == null) {
                break missingId;
            }

            id = R.id.collectStaticRb;
            RadioButton staticRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (staticRb == null) {
                break missingId;
            }

            // Reached only after all nine lookups return views; rootView must also be a
            // ConstraintLayout for the cast to succeed.
            return new BuyOrderActivityBinding((ConstraintLayout) rootView, backIv,
                    pageStateView, recyclerView, refreshLayout, titleTv,
                    courseRb, dynamicsRb, tabGroup, staticRb);
        }
        // A missing view ends in a NullPointerException whose message carries the resource name of
        // the ID, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
