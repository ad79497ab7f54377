/*
 * Checks which permissions of a Permission group the app lacks and, if any, asks for just those
 * through a one-time activity result registration, then reports through Callback. Each call
 * registers, launches and unregisters its own launcher, so it needs no setup in the activity.
 */
package permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for the runtime permissions behind one need and reports the answer: onGranted with all of
 * them when every one is held, else onDenied with those refused. Permissions already held are not
 * asked for again.
 */
public final class PermissionHelper {

    /**
     * Each constant groups the manifest permissions that one need requires; ACCESS_STORAGE asks
     * for two at once.
     */
    public enum Permission {
        READ_MAC_ADDRESS(Manifest.permission.ACCESS_WIFI_STATE),
        ACCESS_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final String[] names;

        Permission(String... names) {
            this.names = names;
        }
    }

    public interface Callback {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    /**
     * Gives each registration its own key, so two requests waiting at once do not replace each
     * other in the activity's registry.
     */
    private static final AtomicInteger requests = new AtomicInteger();

    private PermissionHelper() {
    }

    public static void request(ComponentActivity activity, Permission permission, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String name : permission.names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(Arrays.asList(permission.names));
            return;
        }
        // A one-element array lets the callback reach the launcher that register has not yet
        // returned, since a lambda can capture only effectively final locals.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry itself, without a lifecycle owner, works at any point in the
        // activity's life, but the registration stays until it is unregistered.
        launcher[0] = activity.getActivityResultRegistry().register(
                "permission#" + requests.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    for (String name : missing) {
                        // A name absent from the result reads as null and counts as denied.
                        // Example: asking for both storage permissions and getting only the read
                        // one gives onDenied with the write one alone.
                        if (!Boolean.TRUE.equals(result.get(name))) {
                            denied.add(name);
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.onGranted(Arrays.asList(permission.names));
                    } else {
                        callback.onDenied(denied);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
