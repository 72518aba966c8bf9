package c;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import results.ResultLauncher;

public final class f_2 extends ResultLauncher {
    public f_2(ActivityResultLauncher<Intent> launcher) {
        super(launcher);
    }

    public void a(Intent intent) {
        launch(intent);
    }
}
