package com.zentaria.iportal.part07;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photo gallery as MediaStore shows it to the app: the photos a test puts in a folder
 * of the device's storage, each a small JPEG showing its name.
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
		Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(200, 220, 240));
		Paint paint = new Paint();
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(name, 120, 90, paint);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		photos.add(file);
		return file;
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
