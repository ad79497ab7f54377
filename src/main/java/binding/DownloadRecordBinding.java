/*
 * Wraps the download record screen layout, activity_download_record, in typed references to its
 * back image, page state view, record list, refresh layout and two text views. Callers either
 * inflate the layout through inflate, which ends in bind, or pass an existing tree to bind. bind
 * checks the six required children in a fixed order and returns an instance only when every one is
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * absent id.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Each field holds the exact object found during bind; nothing is looked up again later.
 */
public final class DownloadRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView backIv;
    public final PageStateLayoutView pageState;
    public final RecyclerView recordRv;
    /**
     * Typed as SmartRefreshLayout, so the view under downloadRecordSmartRefreshLayout must be that
     * class or a subclass for bind's cast to succeed.
     */
    public final SmartRefreshLayout smartRefreshLayout;
    public final TextView synLocal;
    public final TextView titleTv;

    public DownloadRecordBinding(
            ConstraintLayout rootView, 
            ImageView backIv,
            PageStateLayoutView pageState,
            RecyclerView recordRv,
            SmartRefreshLayout smartRefreshLayout,
            TextView synLocal,
            TextView titleTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.pageState = pageState;
        this.recordRv = recordRv;
        this.smartRefreshLayout = smartRefreshLayout;
        this.synLocal = synLocal;
        this.titleTv = titleTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DownloadRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, the parent must be non-null. When it is false, parent still
     * supplies layout parameters to the new root.
     */
    public static DownloadRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res2.LayoutRes.activity_download_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DownloadRecordBinding bind(View rootView) {
        // The first lookup that finds nothing breaks out with its id for the error message.
        int id;
        // Only a null result breaks out. A view that exists under the right id but has a different
        // class throws ClassCastException at its cast instead, and the missing-view message is
        // never built.
        missingId: {
            id = app.res2.IdRes.downloadRecordBackIv;
            ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = app.res2.IdRes.downloadRecordPageState;
            PageStateLayoutView pageState = (PageStateLayoutView) ViewBindings.findChildViewById(rootView, id);
            if (pageState == null) {
                break missingId;
            }

            id = app.res2.IdRes.downloadRecordRv;
            RecyclerView recordRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recordRv == null) {
                break missingId;
            }

            // The fourth check; if the refresh layout and the list are both missing, the list's id
            // is reported instead, because it is checked earlier.
            id = app.res2.IdRes.downloadRecordSmartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = app.res2.IdRes.downloadRecordSynLocal;
            TextView synLocal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (synLocal == null) {
                break missingId;
            }

            id = app.res2.IdRes.downloadRecordTitleTv;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Argument order matches the constructor. synLocal and titleTv are both TextView, so
            // swapping them would still compile but would bind each field to the other view.
            return new DownloadRecordBinding((ConstraintLayout) rootView, backIv, pageState, recordRv,
                    smartRefreshLayout, synLocal, titleTv);
        }
        // id holds the value set just before the failing lookup, for example
        // downloadRecordSynLocal when the first four views are found and synLocal is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
