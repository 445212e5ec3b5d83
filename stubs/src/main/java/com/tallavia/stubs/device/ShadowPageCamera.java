package com.tallavia.stubs.device;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the device camera's picture (android.hardware.Camera.takePicture, at the start;
 * Robolectric's camera hands 0 bytes): a JPEG at the camera's picture size of the page under the
 * camera, the image file that the setting "device.camera.page" names, else page.txt beside this
 * class printed black on white. giveModelParameters gives the camera the model's parameters.
 */
@Implements(Camera.class)
public class ShadowPageCamera extends ShadowCamera {
	@RealObject
	private Camera camera;

	/** The rear camera of the device's model: picture sizes, view angles, zoom steps and light. */
	public static void giveModelParameters() {
		final Camera rear = Camera.open(0);
		final Camera.Parameters parameters = rear.getParameters();
		parameters.set("picture-size-values", "3264x2448,1920x1080,1280x720");
		parameters.set("picture-size", "3264x2448");
		parameters.set("horizontal-view-angle", "60");
		parameters.set("vertical-view-angle", "45");
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "3");
		parameters.set("zoom-ratios", "100,200,400,800");
		parameters.set("flash-mode-values", "off,torch");
		rear.setParameters(parameters);
		rear.release();
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (raw != null) {
			raw.onPictureTaken(null, camera);
		}
		if (jpeg != null) {
			final Camera.Size size = camera.getParameters().getPictureSize();
			jpeg.onPictureTaken(picture(size.width, size.height), camera);
		}
	}

	private static byte[] picture(final int width, final int height) {
		final BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = picture.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		try {
			final String file = System.getProperty("device.camera.page");
			if (file != null) {
				final BufferedImage page = ImageIO.read(new File(file));
				if (page == null) {
					throw new IOException("not an image: " + file);
				}
				// the page fills the picture as far as its shape lets it
				final double scale = Math.min((double) width / page.getWidth(), (double) height / page.getHeight());
				final int w = (int) (page.getWidth() * scale);
				final int h = (int) (page.getHeight() * scale);
				g.drawImage(page, (width - w) / 2, (height - h) / 2, w, h, null);
			} else {
				print(g, width, height);
			}
			final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(picture, "jpg", jpeg);
			return jpeg.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			g.dispose();
		}
	}

	/** page.txt in black on white, its lines wrapped between margins of a twentieth of the width. */
	private static void print(final Graphics2D g, final int width, final int height) throws IOException {
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SERIF, Font.PLAIN, height / 24));
		final FontMetrics metrics = g.getFontMetrics();
		final int margin = width / 20;
		int y = margin + metrics.getAscent();
		try (BufferedReader page = new BufferedReader(new InputStreamReader(
				ShadowPageCamera.class.getResourceAsStream("page.txt"), StandardCharsets.UTF_8))) {
			String paragraph;
			while ((paragraph = page.readLine()) != null) {
				String line = "";
				for (final String word : paragraph.split(" ")) {
					if (!line.isEmpty() && metrics.stringWidth(line + " " + word) > width - 2 * margin) {
						g.drawString(line, margin, y);
						y += metrics.getHeight();
						line = word;
					} else {
						line = line.isEmpty() ? word : line + " " + word;
					}
				}
				g.drawString(line, margin, y);
				y += metrics.getHeight();
			}
		}
	}
}
