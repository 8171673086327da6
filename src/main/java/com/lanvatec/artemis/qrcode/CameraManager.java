package com.lanvatec.artemis.qrcode;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the camera for the QR scan screen: opens it on a surface, runs the preview and hands single
 * preview frames to a handler. One instance for the app, set up by init.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private Rect framingRect;
	private Handler previewHandler;
	private int previewMessage;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Only the first call creates the instance; contexts passed later are ignored.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	/**
	 * Null until init has run.
	 */
	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera once and shows its preview on the holder. The preview size the camera
	 * reports is kept: frames come in that size and the framing rectangle is cut from it.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A reopen after closeDriver reads the size and the framing rectangle again.
		if (camera == null) {
			camera = Camera.open();
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// A 640x480 preview gives side 360, left 140 and top 60.
			int side = Math.min(previewWidth, previewHeight) * 3 / 4;
			int left = (previewWidth - side) / 2;
			int top = (previewHeight - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		// The sensor lies in landscape, so a portrait screen turns the shown preview (not the
		// frames) by 90 degrees.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			camera.setDisplayOrientation(90);
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			// Nulled so that openDriver opens the camera again.
			camera = null;
		}
	}

	public void startPreview() {
		// Needs an open driver, as do stopPreview and requestPreviewFrame.
		camera.startPreview();
	}

	/**
	 * Stops the preview and drops a frame request that is still waiting.
	 */
	public void stopPreview() {
		// Cleared first, so a frame arriving before the preview stops is not sent on.
		previewHandler = null;
		camera.stopPreview();
	}

	/**
	 * Asks for the next preview frame. It reaches the handler as message what, with arg1 and arg2
	 * the frame's width and height and obj its bytes (YUV, luminance first).
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		previewHandler = handler;
		previewMessage = what;
		// The callback fires once, so each frame needs its own request.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the first frame after a request is sent on.
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
			previewHandler = null;
		}
	}

	/**
	 * The centred square, three quarters of the shorter side, in preview coordinates, where a
	 * code is looked for. Null until the driver has been opened.
	 */
	public Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * The open camera, or null while the driver is closed.
	 */
	public Camera getCamera() {
		return camera;
	}
}
