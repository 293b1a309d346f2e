/*
 * Helps a screen get a photo from either the camera or the gallery and store it as a local JPEG
 * for a check-in or point of interest. showImageSourcesPopup offers the two sources, or goes
 * straight to the gallery when no camera exists, and each source is launched with one of two fixed
 * request codes. handleActivityResult later uses those codes to find the image: the camera has
 * already written the file, while a gallery pick is copied into the target file. In both cases the
 * caller's LoadThumbnailAsyncTask is then started. Other helpers re-encode bitmaps into the shared
 * media directory and copy chosen EXIF tags onto the new file.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.models.MCheckIn;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;
import com.fendario.android.lib.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCaptureHelper {

	/**
	 * Request codes that tie startActivityForResult calls to handleActivityResult; a caller's
	 * onActivityResult must pass them through unchanged.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 10001;
	public static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 10004;
	/**
	 * Config key whose value goes into every generated file name.
	 */
	public static final String NORMALIZED_NAME_KEY = "CITY_NAME_NORMALIZED";

	/**
	 * Returns a File in the user media directory named by getFileName; the file itself is not
	 * created here. Any exception, such as an uninitialised CGContext, is printed and null is
	 * returned.
	 */
	public static File createImageFile() {
		File image = null;
		try {
			@SuppressWarnings("unused")
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String cityName = CGContext.getInstance().mConfig.getProperty(NORMALIZED_NAME_KEY);
			String imageFileName = getFileName();
			image = new File(CGContext.getInstance().mStorageManager.mUserMediasDir, imageFileName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return image;
	}

	/**
	 * Builds "TA_IMG_<city>_<yyyyMMdd_HHmmss>.jpg" from the configured city name and the current
	 * second; for a city value "lyon" the result starts "TA_IMG_lyon_". Two calls in the same
	 * second give the same name.
	 */
	public static String getFileName() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String cityName = CGContext.getInstance().mConfig.getProperty(NORMALIZED_NAME_KEY);
		String imageFileName = "TA_IMG_" + cityName + "_" + timeStamp + ".jpg";
		return imageFileName;
	}

	/**
	 * Broadcasts a media-scanner request so the file at this path appears in the system gallery.
	 */
	public static void addPicToGallery(Context parent, String currentPhotoPath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(currentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		parent.sendBroadcast(mediaScanIntent);
	}

	/**
	 * FEATURE_CAMERA only covers a back-facing camera, so devices with just a front camera are
	 * checked separately. The front-camera feature constant exists only from Gingerbread on.
	 */
	public static boolean checkCameraHardware(Context context) {
		boolean found = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if (!found) {
			// fall back to a front-facing camera
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				found = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
			}
		}
		return found;
	}

	/**
	 * Returns the image's rotation in degrees, taken from the MediaStore ORIENTATION column for
	 * content URIs or from the EXIF orientation tag for file URIs. Any other scheme, an empty
	 * cursor or an unreadable EXIF block all give 0.
	 */
	public static float rotationForImage(Context context, Uri imageUri) {
		System.out.println("URI = " + imageUri.getScheme());

		if (imageUri.getScheme().equals("content")) {
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor c = context.getContentResolver().query(imageUri, projection, null, null, null);
			if (c.moveToFirst()) {
				return c.getInt(0);
			}
		} else if (imageUri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(imageUri.getPath());
				int rotation = (int) exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL));
				return rotation;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;

	}

	@SuppressWarnings("unused")
	private static float exifOrientationToDegrees(int exifOrientation) {
		// Only the three pure rotations map to degrees; normal, flipped and transposed
		// orientations all fall through to 0.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 85 into <mediaDir>/<name>, but only when that file
	 * does not exist yet; an existing file is left as it is. Either way its absolute path is
	 * returned, or null after an IOException. The EXIF block must be non-null whenever the file is
	 * new.
	 */
	public static String saveResizedImageForUploadIfRequired(Bitmap source, ExifInterface OldExif, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Compression runs before the existence check, so the work is done even when the file is
		// then skipped.
		source.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
		try {
			File f = new File(
					new StringBuilder(String.valueOf(CGContext.getInstance().mStorageManager.mMediaDir.getAbsolutePath()))
							.append(File.separator).append(name).toString());
			System.out.println("f = " + f.getAbsolutePath() + f.exists());
			if (!f.exists()) {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.flush();
				fo.close();
				// exif writing

				ExifInterface exif = new ExifInterface(f.getAbsolutePath());
				if (OldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, OldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
				}
				if (OldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, OldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, OldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
							OldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
					exif.setAttribute(ExifInterface.TAG_DATETIME, OldExif.getAttribute(ExifInterface.TAG_DATETIME));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null) {
					exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, OldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_MODEL) != null) {
					exif.setAttribute(ExifInterface.TAG_MODEL, OldExif.getAttribute(ExifInterface.TAG_MODEL));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_MAKE) != null) {
					exif.setAttribute(ExifInterface.TAG_MAKE, OldExif.getAttribute(ExifInterface.TAG_MAKE));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null) {
					exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, OldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, OldExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, OldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
					exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, OldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null) {
					exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, OldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				}

				if (OldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null) {
					exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, OldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				}
				// Writes the copied tags into the JPEG on disk; without this the setAttribute
				// calls have no effect on the file.
				exif.saveAttributes();
			}
			return f.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like saveResizedImageForUploadIfRequired but with no EXIF copy and no return value. A ".png"
	 * name selects PNG encoding, where the quality value of 85 is ignored, and any other name gets
	 * JPEG.
	 */
	public static void saveThumbnailIfRequired(Bitmap source, ExifInterface OldExif, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (name.endsWith(".png")) {
			source.compress(Bitmap.CompressFormat.PNG, 85, bytes);
		} else {
			source.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
		}

		try {
			File f = new File(
					new StringBuilder(String.valueOf(CGContext.getInstance().mStorageManager.mMediaDir.getAbsolutePath()))
							.append(File.separator).append(name).toString());
			System.out.println("f = " + f.getAbsolutePath() + f.exists());
			if (!f.exists()) {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.flush();
				fo.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full-size photo into the given file, which is
	 * why handleActivityResult reads targetFile rather than the result Intent. The Activity and
	 * Fragment overloads decide which onActivityResult receives the result.
	 */
	public static void startActivityForImageCapture(Activity parent, File output, int requestCode) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		parent.startActivityForResult(cameraIntent, requestCode);
	}

	public static void startActivityForImageCapture(Fragment parent, File output, int requestCode) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		parent.startActivityForResult(cameraIntent, requestCode);
	}

	public static void startActivityForImageChooser(Fragment fragment, int requestCode) {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		fragment.startActivityForResult(Intent.createChooser(galleryIntent, fragment.getString(R.string.select_picture)),
				requestCode);
	}

	public static void startActivityForImageChooser(Activity parent, int requestCode) {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.setType("image/*");
		parent.startActivityForResult(Intent.createChooser(galleryIntent, parent.getString(R.string.select_picture)),
				requestCode);
	}

	/**
	 * Creates a fresh mImageFile on the check-in before either source is started, so a later
	 * handleActivityResult has a target for both camera output and a copied gallery image. Without
	 * camera hardware no dialog is shown and the gallery opens at once.
	 */
	public static void showImageSourcesPopup(final Activity activity, final MCheckIn checkIn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (checkCameraHardware(activity)) {
			// has camera
			builder.setTitle(R.string.image_picker).setItems(activity.getResources().getStringArray(R.array.select_sources),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkIn.mImageFile = ImageCaptureHelper.createImageFile();
							// Index 0 of the select_sources array means camera; every other index
							// opens the gallery.
							if (which == 0) {
								ImageCaptureHelper.startActivityForImageCapture(activity, checkIn.mImageFile,
										CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
							} else {
								ImageCaptureHelper.startActivityForImageChooser(activity, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
							}
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Do not have camera
			// directly open pick intent
			checkIn.mImageFile = ImageCaptureHelper.createImageFile();
			ImageCaptureHelper.startActivityForImageChooser(activity, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Unlike the check-in variant, this reuses the file already held in poi.mImageFile and never
	 * creates one. The caller must set it before the camera option can deliver a result.
	 */
	public static void showImageSourcesPopup(final Activity activity, final MPointOfInterest poi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (checkCameraHardware(activity)) {
			// has camera
			builder.setTitle(R.string.image_picker).setItems(activity.getResources().getStringArray(R.array.select_sources),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								ImageCaptureHelper.startActivityForImageCapture(activity, poi.mImageFile,
										CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
							} else {
								ImageCaptureHelper.startActivityForImageChooser(activity, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
							}
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Do not have camera
			// directly open pick intent
			ImageCaptureHelper.startActivityForImageChooser(activity, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Fragment form of the point-of-interest popup. The dialog and camera check use the host
	 * activity, while the requests start from the fragment so its onActivityResult gets the
	 * result.
	 */
	public static void showImageSourcesPopup(final Fragment fragment, final MPointOfInterest poi) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		if (checkCameraHardware(fragment.getActivity())) {
			// has camera
			builder.setTitle(R.string.image_picker).setItems(fragment.getResources().getStringArray(R.array.select_sources),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								ImageCaptureHelper.startActivityForImageCapture(fragment, poi.mImageFile,
										CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
							} else {
								ImageCaptureHelper.startActivityForImageChooser(fragment, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
							}
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Do not have camera
			// directly open pick intent
			ImageCaptureHelper.startActivityForImageChooser(fragment, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Completes a capture or pick started by this class. Results that are not RESULT_OK, and any
	 * other request code, are ignored. The loader runs only once targetFile holds the image. An
	 * AsyncTask can be executed only once, so each call needs a new thumbnailLoader.
	 */
	public static void handleActivityResult(Activity parent, File targetFile, int requestCode, int resultCode, Intent data,
			LoadThumbnailAsyncTask thumbnailLoader) {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera already wrote into targetFile through EXTRA_OUTPUT, so the loader can
				// start at once; the gallery broadcast only makes the file visible to other apps.
				thumbnailLoader.execute();
				ImageCaptureHelper.addPicToGallery(parent, targetFile.getAbsolutePath());
			}
		} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				System.out.println(data);
				Cursor cursor = null;
				try {
					// A pick that returns no URI does nothing, and the loader is not started.
					Uri uri = data.getData();
					System.out.println(uri);
					if (uri != null) {
						String[] projectionPics = new String[] { MediaStore.Images.Media.DATA,
								MediaStore.Images.ImageColumns.DISPLAY_NAME };
						cursor = parent.getContentResolver().query(uri, projectionPics, null, null, null);

						// getColumnIndex returns -1 when the provider has no DATA column, so the
						// stream copy below is used instead.
						int dataIDX = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

						cursor.moveToFirst();

						if (dataIDX != -1) {
							String path = cursor.getString(dataIDX);
							// The DATA column gives a filesystem path, which is copied directly
							// over targetFile.
							FileUtils.copyFile(new FileInputStream(path), new FileOutputStream(targetFile));
						} else if (cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME) != -1) {
							try {
								// Providers without a file path are read through the content
								// resolver's stream. A failure here is caught locally, so the
								// loader still runs even if nothing was copied.
								InputStream is = parent.getContentResolver().openInputStream(uri);
								FileUtils.copyFile(is, new FileOutputStream(targetFile));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						cursor.close();
						thumbnailLoader.execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}

	}

	/**
	 * As written, doInBackground does no work and returns null. Callers supply an instance to
	 * handleActivityResult, which executes it once the image file is ready.
	 */
	public static class LoadThumbnailAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Keeps the name up to its first dot and appends "_small.jpg", so "photo.v2.jpg" becomes
	 * "photo_small.jpg". A name with no dot makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String getNameForThumbnail(File f) {
		return new StringBuilder(String.valueOf(f.getName().substring(0, f.getName().indexOf(".")))).append("_small.jpg")
				.toString();
	}

	/**
	 * Same rule as getNameForThumbnail with "_large.jpg"; for example, "photo.jpg" becomes
	 * "photo_large.jpg".
	 */
	public static String getNameForLargeImage(File f) {
		return new StringBuilder(String.valueOf(f.getName().substring(0, f.getName().indexOf(".")))).append("_large.jpg")
				.toString();
	}
}
