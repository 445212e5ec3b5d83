package com.tallavia.iris.camera.preview;

/**
 * The preview that also hands the camera's frames to the buffer that the renderer gives it.
 */
public final class AdvancedPreview extends PreviewBase {

	public AdvancedPreview(PreviewBase previous) {
		super(previous);
	}

	@Override
	public void setPreviewBuffer(byte[] buffer) {
		super.setPreviewBuffer(buffer);
		if (this.session.camera != null && buffer != null) {
			this.session.camera.addCallbackBuffer(buffer);
		}
	}
}
