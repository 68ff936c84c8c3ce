package com.zentaria.iportal.aty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photo gallery as MediaStore shows it to the app: the photos a test puts in a folder
 * of the device's storage, each a small JPEG showing its name; and the phone's camera app.
 */
public class Gallery extends ContentProvider {

	private static final List<File> photos = new ArrayList<>();

	/** Empties the gallery and serves it under MediaStore's authority. */
	static void setUp() {
		photos.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** A photo taken on the device, in folder DCIM/FOLDER. */
	static File add(String folder, String name) throws IOException {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + folder);
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo(name).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		photos.add(file);
		return file;
	}

	/**
	 * The phone's camera app: answers the photo intents (ACTION_IMAGE_CAPTURE) the app starts.
	 */
	static void installCamera() {
		// FileProvider keeps the storage roots it read first for good; each test has its own storage
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/**
	 * The camera app takes the photo the screen asked for: it writes a JPEG where the intent says
	 * (EXTRA_OUTPUT) and hands RESULT_OK back to the screen.
	 */
	static void takePhoto(Activity screen, String name) throws IOException {
		Intent capture = null;
		for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
				capture = i;
			}
		}
		// the app's FileProvider hands out its external storage as "external/..."
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", ""));
		file.getParentFile().mkdirs();
		try (OutputStream stream = new FileOutputStream(file)) {
			photo(name).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap photo(String name) {
		Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(200, 220, 240));
		Paint paint = new Paint();
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(name, 120, 90, paint);
		return bitmap;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED,
				MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE});
		for (int i = photos.size() - 1; i >= 0; i--) {
			File f = photos.get(i);
			// the app asks for "_data LIKE %path%"
			if (selectionArgs != null && !f.getPath().contains(selectionArgs[0].replace("%", ""))) {
				continue;
			}
			cursor.addRow(new Object[]{String.valueOf(i + 1), f.getName().replace(".jpg", ""), f.getName(),
					f.getPath(), f.lastModified() / 1000, f.length(), "image/jpeg"});
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int i = Integer.parseInt(uri.getLastPathSegment()) - 1;
		if (i < 0 || i >= photos.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(photos.get(i), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
