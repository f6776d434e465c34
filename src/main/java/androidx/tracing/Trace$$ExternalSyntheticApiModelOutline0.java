/*
 * Static helpers that each perform one platform call: building a job content trigger, setting a
 * window's cutout mode, creating a tracing configuration builder, and starting a foreground
 * service with a type.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.TracingConfig;

import androidx.work.impl.foreground.SystemForegroundService;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static void m_2() {
    }

    /**
     * Returns a new trigger for the given URI and flags.
     */
    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void m$1() {
    }

    public static void m(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        // Writes the field directly and returns nothing.
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static void m(SystemForegroundService systemForegroundService, int id, Notification notification, int foregroundServiceType) {
        // Passes the service type through together with the id and notification.
        systemForegroundService.startForeground(id, notification, foregroundServiceType);
    }
}
