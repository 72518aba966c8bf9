package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;
import c.f_2;
import d.b_2;
import f0.B_2;
import f0.t_2;

public final class BackupSettingsFragment extends t_2 {
    public static final int INITIAL_STATE;
    public Preference exportHistoryPref;
    public Preference exportSettingsPref;
    public f_2 fileLauncher;
    public Preference importHistoryPref;
    public Preference importSettingsPref;
    /**
     * Values 0 to 3 record which picker fileLauncher was last started for. BackupResultListener
     * sets it before each launch and reads it in the result callback.
     */
    public int pendingAction;
    /**
     * Stays false until the first f0, so the value y0 just set on exportHistoryPref is not
     * recomputed on the first resume.
     */
    public boolean resumedOnce;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public final void y0() {
        w0(2132148225);
        Context requireContext = q0();
        SharedPreferences sharedPreferences = requireContext.getSharedPreferences(B_2.b(requireContext), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
        b_2 contract = new b_2();
        // One launcher serves all four pickers. Mode 0 makes the listener the result callback.
        this.fileLauncher = o0(new BackupResultListener(this, 0), contract);
        this.exportSettingsPref = x0("export_settings");
        this.importSettingsPref = x0("import_settings");
        this.exportHistoryPref = x0("export_history");
        this.importHistoryPref = x0("import_history");
        Preference preference = this.exportSettingsPref;
        // Each click listener is attached only when x0 returned a preference for its key.
        if (preference != null) {
            preference.setOnPreferenceClickListener(new BackupResultListener(this, 1));
        }
        Preference preference2 = this.importSettingsPref;
        if (preference2 != null) {
            preference2.setOnPreferenceClickListener(new BackupResultListener(this, 2));
        }
        Preference preference3 = this.exportHistoryPref;
        if (preference3 != null) {
            preference3.setEnabled(com.google.android.gms.internal.play_billing.Q_2.g(q0()));
            preference3.setOnPreferenceClickListener(new BackupResultListener(this, 3));
        }
        Preference preference4 = this.importHistoryPref;
        if (preference4 != null) {
            preference4.setOnPreferenceClickListener(new BackupResultListener(this, 4));
        }
    }

    @Override
    public final void f0() {
        this.F = true;
        // Every resume after the first recomputes exportHistoryPref's value, for example after
        // returning from a picker.
        if (this.resumedOnce) {
            Preference preference = this.exportHistoryPref;
            if (preference != null) {
                preference.setEnabled(com.google.android.gms.internal.play_billing.Q_2.g(q0()));
                return;
            }
            return;
        }
        this.resumedOnce = true;
    }
}
