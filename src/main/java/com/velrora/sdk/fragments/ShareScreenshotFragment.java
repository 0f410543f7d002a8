package com.velrora.sdk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrora.R;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;

import java.io.File;

/**
 * This fragment allows the user to share an image through any Application on
 * Android. You may instantiate it yourself to share any image on the disk.
 *
 * <br><br>
 * Before using it, you will have to call <code>newInstance()</code> to create
 * an instance with the correct meta data, calling an optional:
 * <ul>
 * 		<li><code>setNotification()</code>: To show a notification once the image has been saved.</li>
 * 		<li><code>setSharingIntent()</code>: To specify the sharing workflow.</li>
 * </ul>
 * </br>
 *
 */
public class ShareScreenshotFragment extends DialogFragment
{

	// Fragment argument keys
	private final static String IMAGE_PATH = "PATH";

	private String mDialogTitle;

	private String mDialogSaveText;

	private String mDialogShareText;

	private String mFilename;

	private String mNotificationTitle;

	private String mNotificationMessage;

	private int mSmallIconResource = -1;

	private Intent mSharingIntent = null;

	private boolean hasNotification = false;

	private String mImagePath;

	private static final String DIALOG_TITLE = "DIALOG_TITLE";

	private static final String SHOW_AS_DIALOG = "SHOW_AS_DIALOG";

	private static final String DIALOG_SAVE = "DIALOG_SAVE";

	private static final String DIALOG_SHARE = "DIALOG_SHARE";

	private static final String FILENAME = "FILENAME";

	// Saved state keys for what the setters set, so that a recreated fragment keeps it
	private static final String HAS_NOTIFICATION = "HAS_NOTIFICATION";

	private static final String SMALL_ICON = "SMALL_ICON";

	private static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

	private static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";

	private static final String SHARING_INTENT = "SHARING_INTENT";

	private Bitmap myBitmap;

	/**
	 * Initiates a Fragment, with default newInstance values
	 * 
	 * @param imagePath the path to the image to share
	 * @param dialogTitleText the title of the dialog
	 * @param dialogSaveButtonText the text of the SAVE button
	 * @param dialogShareButtonText the text for the SHARE button
	 * @return a new instance of {@link ShareScreenshotFragment}
	 */
	public static ShareScreenshotFragment newInstance(String imagePath, String dialogTitleText, String dialogSaveButtonText, String dialogShareButtonText)
	{
		return newInstance(imagePath, dialogTitleText, dialogSaveButtonText, dialogShareButtonText, null);
	}


	/**
	 * Initiates a Fragment, with default newInstance values
	 * 
	 * @param imagePath the path to the image to share
	 * @param dialogTitleText the title of the dialog
	 * @param dialogSaveButtonText the text of the SAVE button
	 * @param dialogShareButtonText the text for the SHARE button
	 * @param filename the name under which the image should be saved.
	 * @return a new instance of {@link ShareScreenshotFragment}
	 */
	public static ShareScreenshotFragment newInstance(String imagePath, String dialogTitleText, String dialogSaveButtonText, String dialogShareButtonText, String filename)
	{
		ShareScreenshotFragment fragment = new ShareScreenshotFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_PATH, imagePath);
		args.putString(DIALOG_TITLE, dialogTitleText);
		args.putString(DIALOG_SAVE, dialogSaveButtonText);
		args.putString(DIALOG_SHARE, dialogShareButtonText);
		args.putString(FILENAME, filename);
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initiate values from fragment arguments
		if (getArguments() != null)
		{
			mImagePath = getArguments().getString(IMAGE_PATH);
			mDialogTitle = getArguments().getString(DIALOG_TITLE);
			mDialogSaveText = getArguments().getString(DIALOG_SAVE);
			mDialogShareText = getArguments().getString(DIALOG_SHARE);
			mFilename = getArguments().getString(FILENAME);

			// Defaults to showing as a dialog; newInstance never stores this key, so only callers
			// who build their own arguments can turn it off.
			setShowsDialog(getArguments().getBoolean(SHOW_AS_DIALOG, true));

		}

		if (savedInstanceState != null)
		{
			hasNotification = savedInstanceState.getBoolean(HAS_NOTIFICATION);
			mSmallIconResource = savedInstanceState.getInt(SMALL_ICON, -1);
			mNotificationTitle = savedInstanceState.getString(NOTIFICATION_TITLE);
			mNotificationMessage = savedInstanceState.getString(NOTIFICATION_MESSAGE);
			mSharingIntent = savedInstanceState.getParcelable(SHARING_INTENT);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(HAS_NOTIFICATION, hasNotification);
		outState.putInt(SMALL_ICON, mSmallIconResource);
		outState.putString(NOTIFICATION_TITLE, mNotificationTitle);
		outState.putString(NOTIFICATION_MESSAGE, mNotificationMessage);
		outState.putParcelable(SHARING_INTENT, mSharingIntent);
	}


	/**
	 * Set the sharing properties
	 * 
	 * @param intent
	 */
	public void setSharingIntent(Intent intent)
	{
		// Kept and reused by the share button, which overwrites its action, type and stream extra
		// each time it is pressed.
		mSharingIntent = intent;
	}


	/**
	 * Set up a fragment with notification information. This will make the fragment
	 * show a notification when the image has been stored
	 * 
	 * @param smallIconResource the icon resource to show in notification
	 * @param title the title for the notification
	 * @param message the text to show in the notification
	 */
	public void setNotification(int smallIconResource, String title, String message)
	{
		mSmallIconResource = smallIconResource;
		mNotificationTitle = title;
		mNotificationMessage = message;

		// Only this call turns notifications on; without it the save button stores the image
		// silently.
		hasNotification = true;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Create image view and add image

		ImageView imageView = new ImageView(getActivity());

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// mImagePath must be non-null here, since File rejects a null path; newInstance passes it
		// through unchecked.
		File imgFile = new File(mImagePath);

		// A missing file leaves the dialog showing an empty image view, and myBitmap stays null
		// for the save button.
		if (imgFile.exists())
		{
			myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

			if (myBitmap != null)
			{
				imageView.setImageBitmap(myBitmap);
			}
			else
			{
				// A file that exists but cannot be decoded closes the fragment instead of showing
				// a blank dialog.
				dismiss();
			}
		}

		DialogInterface.OnClickListener shareClick = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (mSharingIntent == null)
				{
					// Created lazily so that a caller-supplied intent keeps its extras and only
					// gets its action forced.
					mSharingIntent = new Intent(Intent.ACTION_SEND);
				}
				else
				{
					mSharingIntent.setAction(Intent.ACTION_SEND);
				}
				mSharingIntent.setType("image/jpeg");
				// Shares the original file on disk, not the decoded bitmap held in myBitmap.
				mSharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));

				startActivity(Intent.createChooser(mSharingIntent, mDialogShareText));
			}
		};

		DialogInterface.OnClickListener saveClick = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Passes the decoded bitmap, which is null when the file was missing.
				saveScreenShot(myBitmap, getActivity(), hasNotification, mSmallIconResource, mNotificationTitle, mNotificationMessage, mFilename);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(imageView);

		// Each button is added only when its text was supplied, so a null label hides that action.
		if (mDialogSaveText != null)
			builder.setNegativeButton(mDialogSaveText, saveClick);

		if (mDialogShareText != null)
			builder.setPositiveButton(mDialogShareText, shareClick);

		if (mDialogTitle != null)
			builder.setTitle(mDialogTitle);

		return builder.create();

	}

	/**
	 * Same as the full overload, with a null filename passed on to
	 * VelroraCloudUtils.saveScreenshot.
	 */
	public static void saveScreenShot(final Bitmap screenShot, final Activity activity, boolean withNotification, int smallIconResource, String title, String message)
	{
		saveScreenShot(screenShot, activity, withNotification, smallIconResource, title, message, null);
	}

	/**
	 * Saves the bitmap and, on success, can post a notification that opens the stored file;
	 * failures show a toast instead of throwing.
	 */
	public static void saveScreenShot(final Bitmap screenShot, final Activity activity, boolean withNotification, int smallIconResource, String title, String message, String filename)
	{

		try
		{
			String url = VelroraCloudUtils
					.saveScreenshot(screenShot, activity, filename);


			// A null path from the save counts as failure and shows the same toast as an
			// exception.
			if (url != null)
			{
				if (withNotification)
				{
					Intent resultIntent = new Intent(Intent.ACTION_VIEW);
					resultIntent.setDataAndType(Uri.fromFile(new File(url)), "image/jpeg");

					// Request code 100 with FLAG_UPDATE_CURRENT means each later save replaces the
					// extras of the earlier pending intent.
					PendingIntent resultPendingIntent = PendingIntent.getActivity(activity, 100,
																					resultIntent,
																					PendingIntent.FLAG_UPDATE_CURRENT);

					// title and message are format strings; the saved path fills their first %s,
					// and a string with no specifier is used as is.
					NotificationCompat.Builder mBuilder =
							new NotificationCompat.Builder(activity)
									.setSmallIcon(smallIconResource)
									.setContentTitle(String.format(title, url))
									.setContentText(String.format(message, url))
									.setLargeIcon(screenShot)
									.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(screenShot));



					mBuilder.setAutoCancel(true);
					mBuilder.setContentIntent(resultPendingIntent);

					NotificationManager mNotificationManager =
							(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

					// Fixed id 1, so a new save replaces the previous screenshot notification
					// instead of adding another.
					mNotificationManager.notify(1, mBuilder.build());
				}
			}
			else
			{
				if (activity != null)
				{
					// Toasts need the UI thread, and this method may be called from elsewhere.
					activity.runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(activity, activity.getString(R.string.MSGE_IMAGE_SAVE_FAILED), Toast.LENGTH_LONG).show();

						}
					});
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a null activity or bad format string, ends here and becomes
			// the failure toast.
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						Toast.makeText(activity, activity.getString(R.string.MSGE_IMAGE_SAVE_FAILED), Toast.LENGTH_LONG).show();

					}
				});
			}

		}
	}

	
}
