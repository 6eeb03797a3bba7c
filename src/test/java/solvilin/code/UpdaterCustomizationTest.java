/*
 * Checks that the updater customisation resolves both of its resources: the logo URL must read as
 * a 32 by 32 image and the default page must contain an html tag.
 */
package solvilin.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

public class UpdaterCustomizationTest {
	
	@Test
	public void logoAndDefaultPageResolve() throws Exception {
		UpdaterCustomization customization = new UpdaterCustomization();
		BufferedImage logo = ImageIO.read(customization.customizeUpdater());
		assertEquals(32, logo.getWidth());
		assertEquals(32, logo.getHeight());
		// The stream is closed even when the assert fails.
		try (InputStream page = customization.customizeDefaultHTML().openStream()) {
			assertTrue(new String(page.readAllBytes()).contains("<html>"));
		}
	}
}
