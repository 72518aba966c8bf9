/*
 * Preference screen with buttons to export and import the app's settings and its history database.
 * onCreatePreferences registers one activity result launcher, backed by a mode-0
 * BackupResultListener, then attaches click listeners in modes 1 to 4. Those listeners set
 * pendingAction before each launch, so the single result callback knows which task to start. The
 * export history button is enabled only when history has entries, and this is rechecked on every
 * resume after the first.
 */
package app.backup;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ph03nix_x.capacityinfo.R;

import helpers.HistoryHelper;

public final class BackupSettingsFragment extends PreferenceFragmentCompat {
    public static final int INITIAL_STATE;
    public Preference exportHistoryPref;
    public Preference exportSettingsPref;
    public ActivityResultLauncher<Intent> fileLauncher;
    public Preference importHistoryPref;
    public Preference importSettingsPref;
    /**
     * Holds code 0 to 3 for the last picker launched, and starts at 0, which routes to the
     * settings export.
     */
    public int pendingAction;
    /**
     * Stays false until the first onResume, so the value onCreatePreferences just set on
     * exportHistoryPref is not recomputed on the first resume.
     */
    public boolean resumedOnce;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.backup_settings);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // One launcher is registered here and shared by all four pickers, which is why
        // pendingAction is needed.
        this.fileLauncher = registerForActivityResult(contract, new BackupResultListener(this, 0));
        this.exportSettingsPref = findPreference("export_settings");
        this.importSettingsPref = findPreference("import_settings");
        this.exportHistoryPref = findPreference("export_history");
        this.importHistoryPref = findPreference("import_history");
        Preference exportSettings = this.exportSettingsPref;
        // Each click listener is attached only when findPreference returned a preference for its key.
        if (exportSettings != null) {
            exportSettings.setOnPreferenceClickListener(new BackupResultListener(this, 1));
        }
        Preference importSettings = this.importSettingsPref;
        if (importSettings != null) {
            importSettings.setOnPreferenceClickListener(new BackupResultListener(this, 2));
        }
        Preference exportHistory = this.exportHistoryPref;
        if (exportHistory != null) {
            // History is checked here at creation; onResume checks it again on later returns to
            // the screen, for example after an import adds entries.
            exportHistory.setEnabled(HistoryHelper.isHistoryNotEmpty(requireContext()));
            exportHistory.setOnPreferenceClickListener(new BackupResultListener(this, 3));
        }
        Preference importHistory = this.importHistoryPref;
        if (importHistory != null) {
            importHistory.setOnPreferenceClickListener(new BackupResultListener(this, 4));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreatePreferences directly, so it only sets the flag; later
        // resumes refresh the export history button.
        if (this.resumedOnce) {
            Preference exportHistory = this.exportHistoryPref;
            if (exportHistory != null) {
                exportHistory.setEnabled(HistoryHelper.isHistoryNotEmpty(requireContext()));
                return;
            }
            return;
        }
        this.resumedOnce = true;
    }
}
