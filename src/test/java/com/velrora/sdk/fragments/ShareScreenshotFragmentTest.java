/*
 * Shows ShareScreenshotFragment as a dialog in a Robolectric FragmentActivity and checks its
 * buttons. The positive button shares the image file through a chooser wrapping ACTION_SEND. The
 * negative button saves a JPEG copy under the app's external Pictures directory and posts a
 * notification naming it. Dialogs are read only after pending transactions are run and the main
 * looper is idled. Other cases cover a hidden share button, settings that survive activity
 * recreation, and a toast when the image cannot be read.
 */
package com.velrora.sdk.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.velrora.R;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenshotFragmentTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private File image() throws Exception {
        File f = new File(activity.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 bitmap at quality 90 gives a small, valid JPEG for the fragment to load.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private AlertDialog show(ShareScreenshotFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "tag");
        // show only commits a transaction; running it and idling the looper create the dialog, so
        // getDialog is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) fragment.getDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsImageAndSharesFile() throws Exception {
        File file = image();
        // Arguments are the image path, the title, then the negative and positive button labels,
        // as the assertions below pair them.
        AlertDialog dialog = show(ShareScreenshotFragment.newInstance(file.getPath(), "Title", "Save", "Share"));
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertNotNull(((ImageView) shadowOf(dialog).getView()).getDrawable());
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Share", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The image is shared as a file Uri of the same path.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A null share label hides the positive button.
        dialog = show(ShareScreenshotFragment.newInstance(file.getPath(), "Title", "Save", null));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void saveWritesJpegAndNotifiesPath() throws Exception {
        // A fifth argument names the saved file.
        ShareScreenshotFragment fragment = ShareScreenshotFragment.newInstance(image().getPath(), "T", "Save", "Share", "out.jpg");
        // The title format's %s is filled with the saved path, giving the title asserted below.
        fragment.setNotification(android.R.drawable.ic_menu_save, "Saved %s", "msg");
        click(show(fragment), AlertDialog.BUTTON_NEGATIVE);

        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File saved = new File(dir, "out.jpg");
        assertTrue(saved.length() > 0);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The save notification is looked up by id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Saved " + saved.getPath(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        String path = VelroraCloudUtils.saveScreenshot(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), activity, null);
        assertEquals(dir, new File(path).getParentFile());
        // With no name given, saveScreenshot names the file Screenshot_ plus an 8-digit and a
        // 6-digit group, ending in .jpg.
        assertTrue(new File(path).getName().matches("Screenshot_\\d{8}_\\d{6}\\.jpg") && new File(path).length() > 0);
    }

    @Test
    public void notificationAndSharingIntentOutliveRecreation() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShareScreenshotFragment saving = ShareScreenshotFragment.newInstance(image().getPath(), "T", "Save", "Share");
        saving.setNotification(android.R.drawable.ic_menu_save, "Saved %s", "msg");
        saving.show(controller.get().getSupportFragmentManager(), "save");
        ShareScreenshotFragment sharing = ShareScreenshotFragment.newInstance(image().getPath(), "T", "Save", "Share");
        sharing.setSharingIntent(new Intent().putExtra(Intent.EXTRA_SUBJECT, "shot"));
        sharing.show(controller.get().getSupportFragmentManager(), "share");
        ShadowLooper.idleMainLooper();

        // Recreation rebuilds both fragments in a new activity; the lookups by tag below find the
        // restored ones, whose buttons must still use the notification and intent set before.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        FragmentActivity recreated = controller.get();
        click((AlertDialog) ((ShareScreenshotFragment) recreated.getSupportFragmentManager().findFragmentByTag("save")).getDialog(), AlertDialog.BUTTON_NEGATIVE);
        NotificationManager nm = (NotificationManager) recreated.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        click((AlertDialog) ((ShareScreenshotFragment) recreated.getSupportFragmentManager().findFragmentByTag("share")).getDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(recreated).getNextStartedActivity();
        // The extra set on the sharing intent reaches the ACTION_SEND intent inside the chooser.
        assertEquals("shot", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void saveOfMissingImageToastsFailure() {
        // A path with no file behind it makes saving fail, which shows the image-save-failed
        // toast.
        click(show(ShareScreenshotFragment.newInstance("/no/such.jpg", "T", "Save", "Share")), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.MSGE_IMAGE_SAVE_FAILED), ShadowToast.getTextOfLatestToast());
    }
}
