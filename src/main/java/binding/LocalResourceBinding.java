/*
 * Wraps the local resource screen layout in typed references to its nineteen required children.
 * Among them are three radio buttons and their radio group, the back, clear and search images, two
 * nested ConstraintLayout containers, a search field, a KeyBoardView, two buttons, the list with
 * its page state and refresh layouts, two texts and a divider view. inflate creates the tree and
 * passes it to bind. bind checks every child by id in a fixed order and builds the binding only
 * when all nineteen are found. Otherwise it throws, naming the first id that was missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galralor.derek.score.base.view.KeyBoardView;
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and belongs to one view tree; a new inflate or bind call produces a
 * separate binding with its own views.
 */
public final class LocalResourceBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The three RadioButton fields and localResourceRg are found separately by id, so bind
     * requires each of them on its own, whatever their nesting.
     */
    public final RadioButton collectCourseRb;
    public final ImageView localResourceBackIv;
    public final ImageView localResourceClear;
    /**
     * Both this field and localResourceSearchContainer are ConstraintLayout children of the root,
     * distinct from rootView itself.
     */
    public final ConstraintLayout localResourceContainer;
    public final TextView localResourceDeleteTipTv;
    public final RadioButton localResourceDynamicsRb;
    public final PageStateLayoutView localResourcePageState;
    public final RadioGroup localResourceRg;
    public final RecyclerView localResourceRv;
    public final Button localResourceScanSdCardBtn;
    public final ConstraintLayout localResourceSearchContainer;
    public final EditText localResourceSearchEt;
    public final ImageView localResourceSearchIcon;
    public final KeyBoardView localResourceSearchKeyBoardView;
    public final Button localResourceShowOrHideSearchBtn;
    public final SmartRefreshLayout localResourceSmartRefreshLayout;
    public final RadioButton localResourceStaticRb;
    public final TextView localResourceTitleTv;
    /**
     * Typed as plain View, so any view class with the middleLine id satisfies bind.
     */
    public final View middleLine;

    /**
     * The nineteen child parameters follow the same order as bind's arguments. Several share a
     * type: three RadioButton, three ImageView, two Button, two ConstraintLayout and two TextView.
     * A swap among same-type parameters therefore compiles silently.
     */
    public LocalResourceBinding(
            ConstraintLayout rootView, 
            RadioButton collectCourseRb,
            ImageView localResourceBackIv,
            ImageView localResourceClear,
            ConstraintLayout localResourceContainer,
            TextView localResourceDeleteTipTv,
            RadioButton localResourceDynamicsRb,
            PageStateLayoutView localResourcePageState,
            RadioGroup localResourceRg,
            RecyclerView localResourceRv,
            Button localResourceScanSdCardBtn,
            ConstraintLayout localResourceSearchContainer,
            EditText localResourceSearchEt,
            ImageView localResourceSearchIcon,
            KeyBoardView localResourceSearchKeyBoardView,
            Button localResourceShowOrHideSearchBtn,
            SmartRefreshLayout localResourceSmartRefreshLayout,
            RadioButton localResourceStaticRb,
            TextView localResourceTitleTv,
            View middleLine) {
        this.rootView = rootView;
        this.collectCourseRb = collectCourseRb;
        this.localResourceBackIv = localResourceBackIv;
        this.localResourceClear = localResourceClear;
        this.localResourceContainer = localResourceContainer;
        this.localResourceDeleteTipTv = localResourceDeleteTipTv;
        this.localResourceDynamicsRb = localResourceDynamicsRb;
        this.localResourcePageState = localResourcePageState;
        this.localResourceRg = localResourceRg;
        this.localResourceRv = localResourceRv;
        this.localResourceScanSdCardBtn = localResourceScanSdCardBtn;
        this.localResourceSearchContainer = localResourceSearchContainer;
        this.localResourceSearchEt = localResourceSearchEt;
        this.localResourceSearchIcon = localResourceSearchIcon;
        this.localResourceSearchKeyBoardView = localResourceSearchKeyBoardView;
        this.localResourceShowOrHideSearchBtn = localResourceShowOrHideSearchBtn;
        this.localResourceSmartRefreshLayout = localResourceSmartRefreshLayout;
        this.localResourceStaticRb = localResourceStaticRb;
        this.localResourceTitleTv = localResourceTitleTv;
        this.middleLine = middleLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LocalResourceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null. With false, the parent still shapes
     * the root's layout parameters, but the root is left unattached.
     */
    public static LocalResourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.activity_local_resource, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LocalResourceBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // The nineteen lookups run in the order written below. When several views are missing,
        // only the earliest is reported.
        missingId: {
            id = app.res2.IdRes.collectCourseRb;
            RadioButton collectCourseRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (collectCourseRb == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceBackIv;
            ImageView localResourceBackIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceBackIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceClear;
            ImageView localResourceClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceClear == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout; a view of another class under this id throws
            // ClassCastException rather than being treated as missing.
            id = app.res2.IdRes.localResourceContainer;
            ConstraintLayout localResourceContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (localResourceContainer == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceDeleteTipTv;
            TextView localResourceDeleteTipTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceDeleteTipTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceDynamicsRb;
            RadioButton localResourceDynamicsRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (localResourceDynamicsRb == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourcePageState;
            PageStateLayoutView localResourcePageState = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (localResourcePageState == null) {
                break missingId;
            }

            // The group is checked seventh, after the collect and dynamics buttons but before the
            // static button, so a missing static button is reported only when the group is
            // present.
            id = app.res2.IdRes.localResourceRg;
            RadioGroup localResourceRg = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (localResourceRg == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceRv;
            RecyclerView localResourceRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceRv == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceScanSdCardBtn;
            Button localResourceScanSdCardBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (localResourceScanSdCardBtn == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceSearchContainer;
            ConstraintLayout localResourceSearchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (localResourceSearchContainer == null) {
                break missingId;
            }

            // Cast to EditText; a plain TextView under this id would fail here with
            // ClassCastException.
            id = app.res2.IdRes.localResourceSearchEt;
            EditText localResourceSearchEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (localResourceSearchEt == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceSearchIcon;
            ImageView localResourceSearchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceSearchIcon == null) {
                break missingId;
            }

            // Must be a KeyBoardView or subclass for the cast to succeed. A null result breaks out
            // like every other lookup.
            id = app.res2.IdRes.localResourceSearchKeyBoardView;
            KeyBoardView localResourceSearchKeyBoardView = (KeyBoardView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceSearchKeyBoardView == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceShowOrHideSearchBtn;
            Button localResourceShowOrHideSearchBtn = (Button) ViewBindings.findChildViewById(rootView, id);
            if (localResourceShowOrHideSearchBtn == null) {
                break missingId;
            }

            // The sixteenth check. If both this and the search field were missing, the search
            // field's id would be reported, since it is checked earlier.
            id = app.res2.IdRes.localResourceSmartRefreshLayout;
            SmartRefreshLayout localResourceSmartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (localResourceSmartRefreshLayout == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceStaticRb;
            RadioButton localResourceStaticRb = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (localResourceStaticRb == null) {
                break missingId;
            }

            id = app.res2.IdRes.localResourceTitleTv;
            TextView localResourceTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (localResourceTitleTv == null) {
                break missingId;
            }

            id = app.res2.IdRes.middleLine;
            // The only lookup without a cast, so only a null result can stop it.
            View middleLine = ViewBindings.findChildViewById(rootView, id);
            if (middleLine == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout here, after all nineteen child lookups
            // have passed.
            return new LocalResourceBinding((ConstraintLayout) rootView, collectCourseRb,
                    localResourceBackIv, localResourceClear, localResourceContainer,
                    localResourceDeleteTipTv, localResourceDynamicsRb, localResourcePageState,
                    localResourceRg, localResourceRv, localResourceScanSdCardBtn,
                    localResourceSearchContainer, localResourceSearchEt, localResourceSearchIcon,
                    localResourceSearchKeyBoardView, localResourceShowOrHideSearchBtn,
                    localResourceSmartRefreshLayout, localResourceStaticRb, localResourceTitleTv,
                    middleLine);
        }
        // For example, if the root has everything except localResourceTitleTv and middleLine, id
        // still holds localResourceTitleTv at the break, and only that name reaches the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
