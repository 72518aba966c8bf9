/*
 * Process-wide cache that reads strings from a private SharedPreferences file. getInstance lazily
 * creates the single instance under a class-wide lock and binds it to the application context, and
 * getString then reads a key under a per-instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class SignInCache {

    // Lock for the singleton instance
    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * getInstance reads and writes this field only while holding instanceLock.
     */
    public static SignInCache instance;

    public final SharedPreferences prefs;

    public final ReentrantLock lock = new ReentrantLock();

    public SignInCache(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInCache getInstance(Context context) {
        Objects.requireNonNull(context);

        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context keeps the singleton from holding on to an activity, and
                // later calls ignore their context argument.
                instance = new SignInCache(context.getApplicationContext());
            }

            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public final String getString(String key) {
        lock.lock();
        try {
            // The result is null when the key is absent.
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
