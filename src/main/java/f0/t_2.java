package f0;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import c.c_2;
import c.f_2;
import d.b_2;

public abstract class t_2 extends PreferenceFragmentCompat {
    public boolean F;

    public abstract void y0();

    public void f0() {
        F = true;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        y0();
    }

    @Override
    public void onResume() {
        super.onResume();
        f0();
    }

    public final void w0(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    public final Context q0() {
        return requireContext();
    }

    public final String U(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public final f_2 o0(c_2 callback, b_2 contract) {
        return new f_2(registerForActivityResult(contract, callback::a));
    }

    public final <T extends Preference> T x0(String key) {
        return findPreference(key);
    }
}
