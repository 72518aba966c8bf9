/*
 * Hosts the settings screen and runs app-wide startup. It applies the saved night mode, merges any
 * imported settings map into the default preferences, and builds the toolbar and two banner
 * buttons. On a fresh start it adds SettingsFragment and shows a maker-specific hint. Each resume
 * refreshes the banners and either starts CapacityInfoService, if notifications are allowed and
 * the service is not live, or shows a non-cancelable permission dialog. Button actions go to
 * DialogClickListener and view clicks to MainClickListener, each keyed by a small kind number.
 */
package com.ph03nix_x.capacityinfo.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.services.CapacityInfoService;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import app.backup.SettingsFragment;
import app.platform.PlatformCompat;
import app.ui.DialogClickListener;
import app.ui.MainClickListener;
import dispatch.DispatcherSource;
import helpers.KotlinSupport;
import launching.ServiceStarter;

public class MainActivity extends AppCompatActivity {
    public static boolean restartPending;
    /**
     * onResume builds a new permission dialog only while this is null.
     */
    public AlertDialog requestNotificationPermissionDialog;
    public AlertDialog failedRequestIgnoringBatteryOptimizationsDialog;
    public AlertDialog huaweiInfoDialog;
    public AlertDialog faqDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is created in the chosen mode. When the flag
        // is off, the mode follows the system setting.
        AppCompatDelegate.setDefaultNightMode(getPref().getBoolean("is_dark_mode", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onCreate(savedInstanceState);
        // Runs before the fragment is added, and apply updates the in-memory store at once, so the
        // fragment reads the imported values.
        importSettings(PlatformCompat.getImportSettings(getIntent()));
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        // Every toolbar menu item opens the FAQ dialog.
        toolbar.setOnMenuItemClickListener(item -> {
            showFaq();
            return true;
        });
        toolbar.setNavigationOnClickListener(new MainClickListener(this, 2));
        // The back arrow is shown only while the fragment back stack has entries. At 0 entries the
        // icon is removed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> toolbar.setNavigationIcon(getSupportFragmentManager().getBackStackEntryCount() > 0
                ? AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material) : null));
        findViewById(R.id.rate_the_app).setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.battery_optimization).setOnClickListener(new MainClickListener(this, 1));
        // A recreated activity has its fragment restored by the fragment manager, so the fragment
        // is added and the maker hint shown only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
            // Locale.ROOT keeps the lowercasing independent of the device language.
            String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            if (maker.equals("huawei") || maker.equals("honor")) {
                huaweiInfoDialog = new AlertDialog.Builder(this).setMessage(R.string.huawei_info)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 3)).show();
            } else if (maker.equals("xiaomi")) {
                openSecurityMIUI();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate banner stays visible until the stored flag is false. With no stored flag it is
        // shown.
        findViewById(R.id.rate_the_app).setVisibility(getPref().getBoolean("is_request_rate_the_app", true) ? View.VISIBLE : View.GONE);
        // The battery banner is shown only while the app is still subject to battery optimization.
        findViewById(R.id.battery_optimization).setVisibility(getSystemService(PowerManager.class)
                .isIgnoringBatteryOptimizations(getPackageName()) ? View.GONE : View.VISIBLE);
        // Checked on every resume, so a grant made on another screen is picked up when the user
        // returns.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            if (CapacityInfoService.instance == null) {
                ServiceStarter.start(CapacityInfoService.class, this, false, null, KotlinSupport.scopeOf(DispatcherSource.dispatcher));
            }
        } else if (requestNotificationPermissionDialog == null) {
            requestNotificationPermissionDialog = new AlertDialog.Builder(this).setMessage(R.string.notification_permission)
                    .setPositiveButton(R.string.allow, new DialogClickListener(this, 0)).setCancelable(false).show();
        }
    }

    /**
     * Fetches the default store on each call instead of caching it.
     */
    public SharedPreferences getPref() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void showFailedRequestIgnoringBatteryOptimizationsDialog() {
        failedRequestIgnoringBatteryOptimizationsDialog = new AlertDialog.Builder(this).setMessage(R.string.battery_optimization_failed)
                .setPositiveButton(R.string.help, new DialogClickListener(this, 1))
                .setNegativeButton(R.string.close, new DialogClickListener(this, 2)).show();
    }

    public void showFaq() {
        faqDialog = new AlertDialog.Builder(this).setTitle(R.string.faq).setMessage(R.string.faq_text)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 5)).show();
    }

    /**
     * Opens a maker-specific autostart screen by explicit component. If the activity is not found
     * on the device, a help dialog is shown instead.
     */
    private void openSecurityMIUI() {
        try {
            startActivity(new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")));
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setMessage(R.string.miui_failed)
                    .setPositiveButton(R.string.help, new DialogClickListener(this, 4)).show();
        }
    }

    private void importSettings(Serializable settings) {
        // A null map means nothing was supplied for import, and no write happens.
        if (settings == null) return;
        SharedPreferences.Editor editor = getPref().edit();
        // The map is cast unchecked and each key must be a String. Values of any other type,
        // including null, are stored with String.valueOf, so null becomes the text "null".
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) settings).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else editor.putString(key, String.valueOf(value));
        }
        // Keys missing from the map keep their current values. apply updates memory at once and
        // writes to disk in the background.
        editor.apply();
    }
}
