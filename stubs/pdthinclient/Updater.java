// Stand-in for the thin client's own updater, which the host brings. Its main does the
// updater's part: it asks the customisation for its logo and default page and shows them.
package pdthinclient;

import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Updater {
	
	/**
	 * args[0] names the customisation class, such as solvilin.code.UpdaterCustomization.
	 */
	public static void main(String[] args) throws Exception {
		Object customization = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		URL logo = (URL) customization.getClass().getMethod("customizeUpdater").invoke(customization);
		URL page = (URL) customization.getClass().getMethod("customizeDefaultHTML").invoke(customization);
		
		// A null URL is a missing resource: the icon or the page is left out.
		JFrame frame = new JFrame("Update");
		if (logo != null) {
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(logo));
		}
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		if (page != null) {
			pane.setPage(page);
		}
		frame.setContentPane(new JScrollPane(pane));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(600, 400);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
