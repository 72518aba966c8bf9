package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity under Robolectric, its host, and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[" + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "]");
        for (int id : new int[]{R.id.rate_the_app, R.id.battery_optimization}) {
            View view = activity.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) System.out.println("(" + ((android.widget.TextView) view).getText() + ")");
        }
        PreferenceGroup screen = ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            if (preference.isVisible()) System.out.println(preference.getTitle() + (preference.getSummary() != null ? ": " + preference.getSummary() : ""));
        }
    }
}
