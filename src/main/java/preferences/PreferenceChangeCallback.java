package preferences;

import androidx.preference.Preference;

import java.io.Serializable;

public interface PreferenceChangeCallback extends Preference.OnPreferenceChangeListener {
    void onPreferenceChange(Preference preference, Serializable value);

    @Override
    default boolean onPreferenceChange(Preference preference, Object newValue) {
        onPreferenceChange(preference, (Serializable) newValue);
        return true;
    }
}
