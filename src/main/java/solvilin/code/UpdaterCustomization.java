/*
 * Supplies classpath URLs for the updater's icon image and default HTML page.
 */
package solvilin.code;

import java.net.URL;

public class UpdaterCustomization {
	
	public UpdaterCustomization() {
		
	}
	
	public URL customizeUpdater() {	
		return this.getClass().getResource("/solvilin/images/wow_logo_32_32.jpg");
	}
		
	public URL customizeDefaultHTML() {
		return this.getClass().getResource("/default.htm");
	}
}
