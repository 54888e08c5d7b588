/*
 * Shared Robolectric setup for the tests. install() grants the permissions an install would, makes
 * binding the ad identifier service fail, and runs AsyncTasks in line on the calling thread. A
 * test that then calls idle() sees both the background work and the callbacks it posted to the
 * main looper finished. dialogs() and lastDialog() find MaterialDialog windows through the shadow
 * window manager. Recorder logs connector callbacks, and throughParcel copies a Parcelable the way
 * an Intent extra is delivered.
 */
package vn.brividex.android.barcode;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import vn.brividex.android.barcode.network.NetworkConnectorListener;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

/**
 * The host's part for the tests: what an install grants, the ad identifier service that can't be
 * bound here, and AsyncTasks run in line with the main looper's tasks delivered by idle().
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void install() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Binding a service for this action then fails at once, because no such service exists in
        // the test host.
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // doInBackground runs on the calling thread. The completion callbacks are posted to the
        // main looper and run only on the next idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    public static void idle() {
        // Runs every task currently queued on the paused main looper, including tasks posted while
        // it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The windows that MaterialDialog added, oldest first. */
    public static List<View> dialogs() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> dialogs = new ArrayList<>();
        // Every window added through the window manager is checked. A MaterialDialog is recognised
        // by its title view, which other windows lack.
        for (View window : ((ShadowWindowManagerImpl) extract((WindowManagerImpl) windowManager)).getViews()) {
            if (window.findViewById(R.id.material_dialog_window_title) != null) {
                dialogs.add(window);
            }
        }
        return dialogs;
    }

    /** Title and message of the newest MaterialDialog, as "title: message". */
    public static String lastDialog() {
        List<View> windows = dialogs();
        // Throws IndexOutOfBoundsException when no MaterialDialog is open.
        View dialog = windows.get(windows.size() - 1);
        TextView title = (TextView) dialog.findViewById(R.id.material_dialog_window_title);
        // The message is the content container's first child, as in createAlertDialog, which sets
        // a single TextView as the content.
        TextView message = (TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.material_dialog_window_content)).getChildAt(0);
        return title.getText() + ": " + message.getText();
    }

    /** The connectors call back on the context they are given. */
    public static class Recorder extends ContextWrapper implements NetworkConnectorListener {
        /**
         * Entries such as "start 0", "stop 0" and "error 0", in call order.
         */
        public final List<String> events = new ArrayList<>();

        public Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onStartQuerying(int index) {
            events.add("start " + index);
        }

        @Override
        public void onStopQuerying(int index) {
            events.add("stop " + index);
        }

        @Override
        public void onExceptionOccurred(int index) {
            events.add("error " + index);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T throughParcel(Parcelable source, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        source.writeToParcel(parcel, 0);
        // Reading must start at offset 0 again after writing, or createFromParcel reads past the
        // data.
        parcel.setDataPosition(0);
        T copy = (T) creator.createFromParcel(parcel);
        // The parcel is returned to the pool only after the copy is built, so the copy never reads
        // a recycled parcel.
        parcel.recycle();
        return copy;
    }
}
