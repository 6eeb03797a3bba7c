// Stand-in for the thin client's own pdthinclient.CustomizeInterface, which the host brings.
package pdthinclient;

/**
 * A hook that the thin client calls before it shows its main window.
 */
public interface CustomizeInterface {
	
	public void customize(PDThinClient thinClient);
}
