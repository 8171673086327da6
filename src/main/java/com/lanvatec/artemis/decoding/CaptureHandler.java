package com.lanvatec.artemis.decoding;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvatec.artemis.activity.ScanQRCodeActivity;
import com.lanvatec.artemis.qrcode.CameraManager;
import com.lanvatec.artemis.qrcode.CroppedLuminanceSource;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of ScanQRCodeActivity on the main thread: starts the preview, asks the camera for
 * one frame at a time and has a decode thread look for a code inside the framing rectangle. A
 * code found goes to the activity's handleDecode and ends the scan; a miss asks for the next frame.
 */
public final class CaptureHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final ScanQRCodeActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean stopped;

	/**
	 * Null formats scan for QR codes only; a null character set leaves zxing's guess.
	 */
	public CaptureHandler(ScanQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so results and the calls into the activity run on the main
		// thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats == null) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		// getLooper needs the thread started; from here on the reader is used only on that thread.
		decodeHandler = new DecodeHandler(decodeThread.getLooper());
		CameraManager.get().startPreview();
		activity.drawViewfinder();
		// Only one frame is in flight at a time: the next one is asked for only after a failed
		// decode.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		// A decode still running when stop() came may report afterwards; it is dropped.
		if (stopped) {
			return;
		}
		switch (message.what) {
		// A success asks for no new frame, which ends the scan.
		case DECODE_SUCCEEDED:
			Object[] hit = (Object[]) message.obj;
			activity.handleDecode((Result) hit[0], ((CroppedLuminanceSource) hit[1]).toBitmap());
			break;
		case DECODE_FAILED:
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		}
	}

	/**
	 * Stops the preview and the decode thread. The camera itself is closed by the activity.
	 */
	public void stop() {
		// The flag drops results the decode thread posts after the queue is emptied below.
		stopped = true;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		removeCallbacksAndMessages(null);
	}

	/**
	 * Runs on the decode thread: looks for a code in the framing rectangle of one frame and
	 * reports the outcome to the main thread.
	 */
	private void decode(byte[] data, int width, int height) {
		Rect rect = CameraManager.get().getFramingRect();
		CroppedLuminanceSource source = new CroppedLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height());
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Sent to this handler, so the activity sees it on the main thread; the source goes
			// along to build the bitmap.
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, source }).sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// Reset after every frame so that state from decodeWithState does not carry into the
			// next one.
			reader.reset();
		}
	}

	/**
	 * Takes the camera's frames on the decode thread.
	 */
	private final class DecodeHandler extends Handler {

		DecodeHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}
}
