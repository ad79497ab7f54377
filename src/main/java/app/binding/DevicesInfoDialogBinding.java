/*
 * Binds the dialog_devices_info layout's text views for storage, app and firmware versions, MAC,
 * model, resolution and serial number under a LinearLayout root. inflate builds the layout and
 * passes its root to bind. bind looks up each text view by id and throws on the first one that is
 * absent. container is not looked up; it is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galralor.derek.score.R;

public final class DevicesInfoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView storageTv;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final TextView firmwareVersionTv;

  @NonNull
  public final TextView macTv;

  @NonNull
  public final TextView modelTv;

  @NonNull
  public final TextView resolutionTv;

  /**
   * The same object as rootView: bind casts the root into this field instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView snTv;

  /**
   * Assigns without checks, so code that builds the binding directly must pass the root as both
   * rootView and container to keep the two fields equal.
   */
  public DevicesInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView storageTv,
      @NonNull TextView appVersionTv, @NonNull TextView firmwareVersionTv, @NonNull TextView macTv,
      @NonNull TextView modelTv, @NonNull TextView resolutionTv, @NonNull LinearLayout container,
      @NonNull TextView snTv) {
    this.rootView = rootView;
    this.storageTv = storageTv;
    this.appVersionTv = appVersionTv;
    this.firmwareVersionTv = firmwareVersionTv;
    this.macTv = macTv;
    this.modelTv = modelTv;
    this.resolutionTv = resolutionTv;
    this.container = container;
    this.snTv = snTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; the manual addView below does that, and a true flag
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_devices_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and a null from any of them breaks here with id set to
    // that view's id.
    missingId: {
      id = R.id.deviceInfoStorageTv;
      TextView storageTv = ViewBindings.findChildViewById(rootView, id);
      if (storageTv == null) {
        break missingId;
      }

      id = R.id.devicesInfoAppVersionTv;
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.devicesInfoFirmwareVersionTv;
      TextView firmwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionTv == null) {
        break missingId;
      }

      id = R.id.devicesInfoMacTv;
      TextView macTv = ViewBindings.findChildViewById(rootView, id);
      if (macTv == null) {
        break missingId;
      }

      id = R.id.devicesInfoModelTv;
      TextView modelTv = ViewBindings.findChildViewById(rootView, id);
      if (modelTv == null) {
        break missingId;
      }

      id = R.id.devicesInfoResolutionTv;
      TextView resolutionTv = ViewBindings.findChildViewById(rootView, id);
      if (resolutionTv == null) {
        break missingId;
      }

      // This step has no lookup and no null check, so it cannot break out. It throws
      // ClassCastException if the root is not a LinearLayout, and it does so before the
      // serial-number lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.devicesInfoSNTv;
      TextView snTv = ViewBindings.findChildViewById(rootView, id);
      if (snTv == null) {
        break missingId;
      }

      return new DevicesInfoDialogBinding((LinearLayout) rootView, storageTv, appVersionTv,
          firmwareVersionTv, macTv, modelTv, resolutionTv, container, snTv);
    }
    // Example: with devicesInfoMacTv missing, id is R.id.devicesInfoMacTv at the break, and only
    // that name is reported even if the model or resolution views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
