package com.lanvatec.artemis;

import static com.lanvatec.artemis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvatec.artemis.activity.ScanQRCodeActivity;
import com.lanvatec.artemis.qrcode.CameraManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Scanning a lock's QR code with the camera fills the SN field. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

	/** A preview frame (YUV, luminance first) showing the code in its middle. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// Preview frames are YUV with a full-size luminance plane followed by half as many chroma
		// bytes, so 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xff luminance is white, so the modules set to 0 below show dark on a light background.
		Arrays.fill(frame, (byte) 0xff);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		// Centres the 120×120 code, so the preview must be at least 120 pixels each way or the
		// indices go out of range.
		int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Only the luminance plane is written, row by row, `width` bytes per row.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		return frame;
	}

	@Test
	public void aQrCodeInThePreviewFillsTheSnField() throws Exception {
		// Every media source gets a 200 ms length, prepared at once, so the scan sound's player
		// can be set up.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ScanQRCodeActivity scan = Robolectric.setupActivity(ScanQRCodeActivity.class);
		// The device's part: the preview surface comes up, the camera delivers frames.
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		Camera camera = CameraManager.get().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame without a code is missed and the next frame asked for.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		byte[] frame = frame(size, "SN20240001");
		EditText sn = scan.findViewById(R.id.sn_code_input);
		// Frames are fed until the field fills, since decoding may finish after the callback
		// returns.
		waitFor(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return "SN20240001".equals(sn.getText().toString());
		});
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
