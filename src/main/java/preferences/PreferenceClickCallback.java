package preferences;

import androidx.preference.Preference;

public interface PreferenceClickCallback extends Preference.OnPreferenceClickListener {
    void onClick(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        onClick(preference);
        return true;
    }
}
