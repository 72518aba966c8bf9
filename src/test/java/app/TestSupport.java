/*
 * Provides Robolectric helpers for tests that launch MainActivity, drain the main looper, click
 * through preference screens and poll for background results, plus a DocumentsProvider backed by a
 * plain folder so storage code can write real files. The start and open helpers idle the looper
 * before returning, so posted work such as fragment transactions has finished when screen() is
 * read. FolderProvider.install must run before any document access, because it sets the static
 * root that openDocument and createDocument resolve against.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import androidx.preference.PreferenceFragmentCompat;

import com.ph03nix_x.capacityinfo.R;
import com.ph03nix_x.capacityinfo.activities.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    public static MainActivity start() {
        // setupActivity runs the activity through create, start and resume, and the idle call then
        // executes tasks posted during those callbacks.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends PreferenceFragmentCompat> T screen(MainActivity activity) {
        // The cast is unchecked, so a wrong expected type fails only where the caller assigns the
        // result.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static <T extends PreferenceFragmentCompat> T open(MainActivity activity, String key) {
        // If no preference has this key, findPreference returns null and this line throws.
        screen(activity).findPreference(key).performClick();
        idle();
        return screen(activity);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, then returns without failing, so
        // callers should assert the condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** A document tree over a folder, standing in for the system's folder picker storage. */
    public static class FolderProvider extends DocumentsProvider {
        static File root;

        public static Uri install(File folder) {
            root = folder;
            ProviderInfo info = new ProviderInfo();
            info.authority = "folder";
            info.exported = true;
            info.grantUriPermissions = true;
            info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
            Robolectric.buildContentProvider(FolderProvider.class).create(info);
            // The document id "." makes the tree point at the folder itself.
            return DocumentsContract.buildTreeDocumentUri("folder", ".");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public boolean isChildDocument(String parentDocumentId, String documentId) {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws java.io.FileNotFoundException {
            // The document id is a path relative to root, and parseMode turns a mode such as "w"
            // into open flags.
            return ParcelFileDescriptor.open(new File(root, documentId), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String createDocument(String parentDocumentId, String mimeType, String displayName) {
            try {
                // The result of createNewFile is ignored, so an existing name reuses that file,
                // and the name doubles as the document id.
                new File(root, displayName).createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return displayName;
        }
    }
}
