// Stand-in for the thin client's own pdthinclient.PDThinClient, which the host brings. Its main
// does the host's part: it calls the hook, shows the window and loads the modules.
package pdthinclient;

import java.util.TreeSet;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The thin client's main window.
 */
public class PDThinClient extends JFrame {
	
	private volatile boolean loadingDone = false;
	
	public boolean isLoadingPDThinClientDone() {
		return loadingDone;
	}
	
	public void setLoadingPDThinClientDone(boolean done) {
		loadingDone = done;
	}
	
	/**
	 * args[0] names the hook class, a CustomizeInterface.
	 */
	public static void main(String[] args) throws Exception {
		if (System.getProperty("pdthinclient.root_dir") == null) {
			System.setProperty("pdthinclient.root_dir", System.getProperty("user.dir"));
		}
		final PDThinClient client = new PDThinClient();
		// The hook runs before the frame is shown, while it can still be made undecorated.
		CustomizeInterface hook = (CustomizeInterface) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		hook.customize(client);
		
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Made after the hook, so that it takes the new look and feel's defaults
				client.setContentPane(new JDesktopPane());
				client.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				client.setVisible(true);
			}
		});
		
		// Loading the modules: they read their settings from the system properties.
		for (String name : new TreeSet<String>(System.getProperties().stringPropertyNames())) {
			if (name.startsWith("ac_diagnosis_module.") || name.startsWith("basic_system.")) {
				System.out.println(name + "=" + System.getProperty(name));
			}
		}
		Thread.sleep(3000);
		client.setLoadingPDThinClientDone(true);
	}
}
