/*
 * Thin static wrappers around newer Android APIs that cover package-info flags, back-invoked
 * callbacks, typed intent extras and a package lookup. None of them keeps state, and each passes
 * its arguments straight to the platform call.
 */
package app.platform;

import a.BackCallback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;
import java.util.HashMap;

public abstract class PlatformCompat {
    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        // A flag value of 0 asks for no optional package details.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackCallback(Object callbackObject) {
        // This is an unchecked cast that throws ClassCastException if the object does not
        // implement OnBackInvokedCallback.
        return (OnBackInvokedCallback)callbackObject;
    }

    public static Serializable getImportSettings(Intent intent) {
        // The typed getSerializableExtra returns null when the extra is missing or is not a
        // HashMap.
        return intent.getSerializableExtra("import_settings", HashMap.class);
    }

    // Throws NameNotFoundException when the Play Store package is not installed
    public static void checkVendingInstalled(final PackageManager packageManager,
                                             final PackageManager.PackageInfoFlags packageInfoFlags)
            throws PackageManager.NameNotFoundException {
        // The returned PackageInfo is discarded, because only whether the call throws matters.
        packageManager.getPackageInfo("com.android.vending", packageInfoFlags);
    }

    public static void registerBackCallback(
            final OnBackInvokedDispatcher backInvokedDispatcher, final BackCallback onBackInvokedCallback) {
        // PRIORITY_OVERLAY places this callback ahead of default-priority callbacks, so it
        // receives the back event first.
        backInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, onBackInvokedCallback);
    }
}
