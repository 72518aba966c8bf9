/*
 * Wraps a Runnable as the platform back-invoked callback, so the Runnable runs each time the
 * system delivers a back event.
 */
package a;

import android.window.OnBackInvokedCallback;

public final class BackCallback implements OnBackInvokedCallback {
    public final Runnable action;

    public BackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
