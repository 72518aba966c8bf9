package c;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public final class f_2 {
    public final ActivityResultLauncher<Intent> launcher;

    public f_2(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public void a(Intent intent) {
        launcher.launch(intent);
    }
}
