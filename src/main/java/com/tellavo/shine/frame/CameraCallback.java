/*
 * Ties the back or front camera to a SurfaceView's lifetime: it opens when the surface is created,
 * restarts the preview when the surface changes and is released when the surface is destroyed.
 * switchCamera releases the camera and reopens it with the other facing. Touch focus maps screen
 * points into the camera's focus-area space. takePicture decodes the JPEG, turns it upright, cuts
 * out the square between the bars, shows it, then saves it on a background thread and reports the
 * result to the handler as message 0 with the path or message 1.
 */
package com.tellavo.shine.frame;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera behind CameraActivity's preview, held upright. A picture is cut to the square
 * between the top and bottom bars, saved, and its path posted to the handler.
 */
public class CameraCallback implements SurfaceHolder.Callback {

	/**
	 * Message 0 carries the saved path as obj; message 1 has no path.
	 */
	private static final int MESSAGE_SVAE_SUCCESS = 0;
	private static final int MESSAGE_SVAE_FAILURE = 1;

	/** By the index CameraActivity passes: off, on, auto. */
	private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_OFF,
			Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO };

	private Activity activity;
	private int screenWidth, screenHeight;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	private boolean isFront;

	/**
	 * The screen size in pixels, which the full-screen preview covers; it maps touches and scales
	 * the bar heights onto the picture.
	 */
	public CameraCallback(Activity activity, int screenWidth, int screenHeight) {
		this.activity = activity;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mHolder = holder;
		// The preview is stopped before its display is swapped. This is skipped when opening the
		// camera failed.
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void openCamera() {
		int facing = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		// Falls back to camera 0 when no camera faces the wanted way.
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				id = i;
				break;
			}
		}
		try {
			mCamera = Camera.open(id);
			// Turns the preview 90 degrees so it is upright on a portrait screen.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed open leaves mCamera null, so the methods below return early or report
			// failure.
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public boolean isSupportedFlashMode() {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * mode indexes FLASH_MODES: 0 off, 1 on, 2 auto. A mode the camera does not support is
	 * ignored.
	 */
	public void SetFlashMode(int mode) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(FLASH_MODES[mode])) {
			parameters.setFlashMode(FLASH_MODES[mode]);
			mCamera.setParameters(parameters);
		}
	}

	/**
	 * Focuses on the touched spot of the preview. The focus frame view is selected while the
	 * camera focuses.
	 */
	public void autoFocus(final View focusView, MotionEvent event) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		if (parameters.getMaxNumFocusAreas() > 0) {
			// Camera areas run from -1000 to 1000 on the sensor, which is turned 90 degrees from
			// the upright screen.
			int x = (int) (event.getY() / screenHeight * 2000 - 1000);
			// Example: on a 1080×1920 screen, a touch at the centre (540, 960) gives x 0 and y 0,
			// and the top-left corner gives x -1000 and y 1000.
			int y = (int) (1000 - event.getX() / screenWidth * 2000);
			// A 200-unit box around the point with each edge held to ±1000, so near an edge the
			// box shrinks, e.g. x -1000 gives -1000 to -900.
			Rect rect = new Rect(clamp(x - 100), clamp(y - 100), clamp(x + 100), clamp(y + 100));
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			areas.add(new Camera.Area(rect, 1000));
			parameters.setFocusAreas(areas);
			mCamera.setParameters(parameters);
		}
		// The frame is selected before focusing and cleared in the callback whether or not focus
		// succeeded.
		focusView.setSelected(true);
		try {
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					focusView.setSelected(false);
				}
			});
		} catch (RuntimeException e) {
			// If starting focus throws, no callback comes, so the frame is cleared here.
			focusView.setSelected(false);
		}
	}

	private int clamp(int value) {
		return Math.max(-1000, Math.min(1000, value));
	}

	/**
	 * The new camera draws on the view's current holder. isFront also decides how cutSquare turns
	 * the picture.
	 */
	public void switchCamera(SurfaceView surfaceView, boolean front) {
		isFront = front;
		releaseCamera();
		mHolder = surfaceView.getHolder();
		openCamera();
	}

	public void takePicture(final Handler handler, final int topHeight, final int bottomHeight,
			final ImageView imageView) {
		if (mCamera == null) {
			handler.sendEmptyMessage(MESSAGE_SVAE_FAILURE);
			return;
		}
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				// Taking a picture stops the preview, so it is restarted here for the next shot.
				camera.startPreview();
				final Bitmap square = cutSquare(data, topHeight, bottomHeight);
				if (square == null) {
					handler.sendEmptyMessage(MESSAGE_SVAE_FAILURE);
					return;
				}
				// The square is shown before saving finishes.
				imageView.setImageBitmap(square);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String path = new ClipBitmapClass().saveImage(activity, square, 0);
							// A null path counts as failure; on success obj holds the path.
							handler.obtainMessage(path == null ? MESSAGE_SVAE_FAILURE : MESSAGE_SVAE_SUCCESS, path).sendToTarget();
						} catch (Exception e) {
							handler.sendEmptyMessage(MESSAGE_SVAE_FAILURE);
						}
					}
				}).start();
			}
		});
	}

	/**
	 * The preview fills the screen, so the picture maps onto it axis by axis; the part between
	 * the bars is cut out and scaled back to a square.
	 */
	private Bitmap cutSquare(byte[] data, int topHeight, int bottomHeight) {
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (picture == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		if (isFront) {
			// Front pictures are turned the other way and mirrored so they match the mirrored
			// preview the user saw.
			matrix.postRotate(270);
			matrix.postScale(-1, 1);
		} else {
			matrix.postRotate(90);
		}
		Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
		// Picture pixels per screen pixel in height, e.g. a 3264-tall upright picture on a
		// 1920-tall screen gives 1.7.
		float scaleY = (float) upright.getHeight() / screenHeight;
		int width = upright.getWidth();
		int top = (int) (topHeight * scaleY);
		// The square's side on screen is the width unless the space between the bars is shorter,
		// e.g. 1920 minus bars of 200 and 400 leaves 1320, so 1080 is used.
		int screenSide = Math.min(screenWidth, screenHeight - topHeight - bottomHeight);
		// Scaled to picture pixels and capped so the cut never runs past the bottom, e.g. 1080 ×
		// 1.7 = 1836 rows from a top of 340.
		int height = Math.min((int) (screenSide * scaleY), upright.getHeight() - top);
		Bitmap cut = Bitmap.createBitmap(upright, 0, top, width, height);
		// The cut keeps the full picture width, so a 2448×1836 cut is stretched to 2448×2448.
		return Bitmap.createScaledBitmap(cut, width, width, true);
	}
}
