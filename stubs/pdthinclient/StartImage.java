// Stand-in for the thin client's own pdthinclient.StartImage, which the host brings.
package pdthinclient;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows an image at once in an undecorated window sized to the image and centred on the screen.
 */
public class StartImage extends JWindow {
	
	public StartImage(URL image, JFrame frame) {
		super(frame);
		getContentPane().add(new JLabel(new ImageIcon(image)));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
