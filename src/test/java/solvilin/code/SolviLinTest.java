/*
 * Builds a thin client window through the SolviLin hook, as the host's startup does, and checks
 * what the hook sets: the title from car.properties, the placement from the registry corners, the
 * look and feel with its UI defaults, the module settings in system properties, and the start
 * image. Each test steers the hook through system properties, which stay set for the whole JVM, so
 * tests set or clear the ones they depend on first. The start image is looked up by polling the
 * open windows.
 */
package solvilin.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pdthinclient.PDThinClient;
import pdthinclient.StartImage;
import wow.laf.WOWLookAndFeel;

/**
 * Runs the hook on a real thin client window, as the host does; needs a display (Xvfb).
 */
public class SolviLinTest {
	
	/**
	 * JUnit gives each test a fresh temporary directory, used as the root dir and for the registry
	 * export.
	 */
	@TempDir
	Path dir;
	
	private static PDThinClient customize() {
		PDThinClient client = new PDThinClient();
		new SolviLin().customize(client);
		return client;
	}
	
	/**
	 * Writes a regedit export whose Desktop key holds the corners X1=10, Y1=20, X2=1034 and the
	 * given Y2, overwriting the file on each call.
	 */
	private Path registry(String y2) throws Exception {
		return Files.writeString(dir.resolve("desktop.reg"), "Windows Registry Editor Version 5.00\n\n"
				+ "[HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW!\\Desktop]\n\"X1\"=\"10\"\n\"Y1\"=\"20\"\n\"X2\"=\"1034\"\n\"Y2\"=\"" + y2 + "\"\n");
	}
	
	@Test
	public void titleComesFromCarProperties() throws Exception {
		Files.writeString(dir.resolve("car.properties"), "installed_program_title=Garage \ninstalled_program_version=2.1\n");
		System.setProperty("pdthinclient.root_dir", dir.toString());
		// Properties keep the trailing space of "Garage ", so title plus version plus two spaces
		// gives "Garage 2.1  ".
		assertEquals("Garage 2.1  ", customize().getTitle());
		
		System.setProperty("pdthinclient.root_dir", dir.resolve("missing").toString());
		// With no car.properties under the root dir, the fixed fallback title is used.
		assertEquals("  WOW!   ", customize().getTitle());
	}
	
	@Test
	public void placementComesFromRegistryCornersElseFallbacks() throws Exception {
		System.clearProperty("development_mode");
		System.setProperty("win32.registry", registry("620").toString());
		PDThinClient client = customize();
		assertTrue(client.isUndecorated());
		// Width 1034-10 = 1024 and height 620-20 = 600: the corners become the bounds and the
		// frame loses its decorations.
		assertEquals(new Rectangle(10, 20, 1024, 600), client.getBounds());
		
		System.setProperty("win32.registry", registry("").toString());
		client = customize();
		assertFalse(client.isUndecorated());
		// An empty Y2 leaves the frame decorated at its unset zero bounds.
		assertEquals(new Rectangle(0, 0, 0, 0), client.getBounds());
		
		System.clearProperty("win32.registry");
		System.setProperty("development_mode", "1");
		client = customize();
		// Cleared before the asserts so that a failure cannot leave development mode on for later
		// tests.
		System.clearProperty("development_mode");
		assertFalse(client.isUndecorated());
		assertEquals(920, client.getWidth());
		assertEquals(600, client.getHeight());
	}
	
	@Test
	public void lookAndFeelAndItsDefaults() throws Exception {
		customize();
		assertTrue(UIManager.getLookAndFeel() instanceof WOWLookAndFeel);
		// The hook's defaults are read back through UIManager, as Swing components read them.
		assertEquals(new Color(0x009EE0), UIManager.getColor("List.selectionBackground"));
		assertEquals(new Font("Arial", Font.BOLD, 16), UIManager.getFont("Button.font"));
		assertEquals(35, UIManager.getInt("ScrollBar.width"));
	}
	
	@Test
	public void moduleSettingsAreSystemProperties() {
		customize();
		assertEquals("true", System.getProperty("ac_diagnosis_module.scan.autoStart"));
		// The diagnosis module's dialog CSS must equal the basic system's, whatever that value is.
		assertEquals(System.getProperty("basic_system.dialog_css"), System.getProperty("ac_diagnosis_module.dialog_css"));
	}
	
	@Test
	public void startImageClosesWhenLoadingIsDoneOrOnMouseRelease() throws Exception {
		PDThinClient client = customize();
		StartImage image = startImage(client);
		assertTrue(image.isShowing());
		client.setLoadingPDThinClientDone(true);
		waitUntilDisposed(image);
		
		client = customize();
		image = startImage(client);
		image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		// The release is dispatched on this thread, so the image is already disposed when
		// dispatchEvent returns.
		assertFalse(image.isDisplayable());
		client.setLoadingPDThinClientDone(true);
	}
	
	private static StartImage startImage(PDThinClient client) throws Exception {
		// Polls 100 times every 50 ms, about five seconds in all.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// Matching the owner skips start images left from earlier clients in this JVM.
				if (w instanceof StartImage && w.getOwner() == client && w.isShowing()) {
					return (StartImage) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no start image is showing");
	}
	
	private static void waitUntilDisposed(Window w) throws Exception {
		// Waits at most about five seconds before asserting.
		for (int i = 0; i < 100 && w.isDisplayable(); i++) {
			Thread.sleep(50);
		}
		assertFalse(w.isDisplayable());
	}
}
