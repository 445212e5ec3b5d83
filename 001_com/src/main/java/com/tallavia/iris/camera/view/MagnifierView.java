package com.tallavia.iris.camera.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.camera.GlRenderer;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.camera.capture.CaptureStateListener;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The magnifier's view of the camera: its colour and contrast mode (the image processing list of
 * the device), the quick settings of that mode, and the capture of a picture.
 */
public class MagnifierView extends View {

	private static final String TAG = MagnifierView.class.getName();

	/** The OpenGL renderer of the preview; null while none draws it. */
	public GlRenderer renderer;

	/** The colour and contrast modes of the device. */
	public final ImageProcessingList imageProcessor = AppSettings.getInstance().getProcessingList();

	/** True from a capture until its picture is handed on. */
	public boolean processing = false;
	public boolean active = false;
	public int volume;
	/** Set once a held key has changed the mode, so that its repeats do not. */
	public boolean keyHeld = false;
	public boolean continuousFocus = true;

	private final OsdMessageSink messages = new OsdMessageSink();

	public MagnifierView(final Context context) {
		super(context);
	}

	public final void reloadSettings() {
		continuousFocus = AppSettings.getInstance().autofocus.getValue();
		postInvalidate();
	}

	public final void refresh() {
		postInvalidate();
	}

	public final void onPause() {
		active = false;
	}

	public final void onResume() {
		active = true;
		postInvalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.drawColor(Themes.getCurrentPalette().getBackgroundColor());
	}

	/**
	 * Steps to the next or previous mode of the list, once per key press, and shows its name.
	 */
	public final void cycleColorMode(final boolean forward) {
		if (keyHeld) {
			return;
		}
		keyHeld = true;
		if (imageProcessor.moveActive(forward)) {
			BeepPlayer.getInstance().play(BeepType.CHANGE_VALUE);
			imageProcessor.bindControls(messages);
			postInvalidate();
		} else {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
		}
	}

	/**
	 * Changes the quick setting of the current mode, or, with next, shows it.
	 *
	 * @return false when the setting is at its limit
	 */
	public final boolean changeQuickSetting(final boolean up, final boolean next) {
		if (next) {
			imageProcessor.bindControls(messages);
			return true;
		}
		final boolean changed = imageProcessor.applyChange(0, !up, true);
		BeepPlayer.getInstance().play(changed ? BeepType.CHANGE_VALUE : BeepType.BEEP_LIMIT_REACHED);
		if (changed) {
			messages.show(imageProcessor.getOptionName(0), MessageDuration.SHORT, MessageStyle.EDGE);
			postInvalidate();
		}
		return changed;
	}

	public final void cancelQuickSettings() {
		messages.clear();
		postInvalidate();
	}

	public final void setAutofocus(final boolean on) {
		continuousFocus = on;
		CameraController.getInstance().setFocusEnabled(on);
	}

	/**
	 * Pauses the preview, and with release, gives the camera up.
	 */
	public final void releaseCamera(final boolean pause, final boolean release) {
		if (pause) {
			CameraController.getInstance().pause();
		}
		if (release) {
			CameraController.getInstance().release();
		}
	}

	/**
	 * Takes a picture: the shared capture state gets the frame, the picture is written to the
	 * capture state's output path if one is set, then the listener has it. A capture to read (save)
	 * writes no file here: the image viewer names it and keeps it only when it is saved.
	 */
	public final void capture(final boolean save, final CaptureStateListener listener) {
		processing = true;
		CameraController.getInstance().takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(final byte[] data, final Camera camera) {
				final CaptureState state = CaptureState.getInstance();
				final BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
				state.imageBuffer = data;
				state.imageRect.set(0, 0, Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0));
				state.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				state.zoom = CameraController.getInstance().getZoom();
				if (state.outputPath != null) {
					final File picture = new File(state.outputPath);
					state.outputPath = null;
					try (FileOutputStream out = new FileOutputStream(picture)) {
						out.write(data);
						state.imageName = picture.getPath();
						MediaNotifier.scanFile(picture);
					} catch (IOException e) {
						Log.e(TAG, "The picture could not be saved: " + e.getMessage());
					}
				}
				processing = false;
				listener.onHiResPictureReceived(data, state.imageRect);
			}
		});
	}
}
