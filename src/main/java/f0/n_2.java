package f0;

import androidx.preference.Preference;

public interface n_2 extends Preference.OnPreferenceClickListener {
    void b(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        b(preference);
        return true;
    }
}
