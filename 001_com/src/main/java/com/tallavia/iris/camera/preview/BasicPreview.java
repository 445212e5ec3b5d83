package com.tallavia.iris.camera.preview;

/**
 * The preview that only shows the camera's picture on the surface.
 */
public final class BasicPreview extends PreviewBase {

	public BasicPreview(PreviewBase previous) {
		super(previous);
	}
}
