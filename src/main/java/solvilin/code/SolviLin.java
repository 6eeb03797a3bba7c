/*
 * Configures a PDThinClient window at startup and publishes styling for other modules. customize
 * reads the title from car.properties and sizes the frame from registry corner values, falling
 * back to development, small-screen or maximized layouts. It then installs WOWLookAndFeel and
 * overrides UIManager defaults, and stores HTML and CSS stylesheets in system properties. Finally
 * a background thread shows a start image until the client reports that loading is done. Any setup
 * failure is caught and printed, so the start-image thread is started in every case.
 */
package solvilin.code;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.UIManager;

import pdthinclient.CustomizeInterface;
import pdthinclient.PDThinClient;
import pdthinclient.StartImage;

import wow.laf.WOWLookAndFeel;
import wow.win32tools.Win32;

import wow_group.logging.LogLevel;
import wow_group.logging.WOWGroupLogger;

/**
 * CustomizeInterface implementation whose customize method applies window, look-and-feel and
 * styling settings to the given thin client.
 */
public class SolviLin implements CustomizeInterface {
	
	// Windows registry root key HKEY_LOCAL_MACHINE
	private static final int HKEY_LOCAL_MACHINE = 0x80000002;
	
	public SolviLin() {		
		
	}
	
	/**
	 * Steps run in a fixed order: window title and size, then look and feel, then UI overrides,
	 * then system properties, then the start-image thread.
	 */
	public void customize(PDThinClient thinClient) {
		
		WOWGroupLogger.logMeta(LogLevel.User,"application.name","WOW");
		
		try {
			// If car.properties is missing or unreadable, p stays empty and the defaults apply,
			// giving the title "  WOW! " followed by two spaces.
			Properties p = new Properties();
			// When pdthinclient.root_dir is unset, string concatenation yields the path
			// "null/car.properties", which fails to open and is silently ignored like any other
			// load error.
			try (FileInputStream in = new FileInputStream(System.getProperty("pdthinclient.root_dir") + "/car.properties")) {
				p.load(in);
				
			} catch (Exception ex) {				
			}
			
			// Title is the program title followed by the program version
			thinClient.setTitle(p.getProperty("installed_program_title", "  WOW! ") + p.getProperty("installed_program_version", "") + "  ");
			// The icon is a classpath resource, so it loads from inside the jar regardless of the
			// working directory.
			thinClient.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/solvilin/images/wow_logo_32_32.jpg")));				

			try {
				// Any exception from these registry reads, or from parsing them below, skips the
				// rest of the try and falls through to the fallback sizing in the catch.
				String x1 = Win32.readRegistryValueString(HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW!\\Desktop", "X1");
				String y1 = Win32.readRegistryValueString(HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW!\\Desktop", "Y1");
				String x2 = Win32.readRegistryValueString(HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW!\\Desktop", "X2");
				String y2 = Win32.readRegistryValueString(HKEY_LOCAL_MACHINE, "SOFTWARE\\WOW!\\Desktop", "Y2");
				
				// The registry layout is used only when all four values are non-empty; otherwise
				// the frame keeps whatever size and decoration it already had.
				if (!"".equals(x1) && !"".equals(y1) && !"".equals(x2) && !"".equals(y2)) {
					thinClient.setUndecorated(true);
					// The corners become origin plus size: X1=0, Y1=0, X2=1024, Y2=768 gives
					// bounds (0, 0, 1024, 768).
					thinClient.setBounds(Integer.parseInt(x1), Integer.parseInt(y1), Integer.parseInt(x2) - Integer.parseInt(x1), Integer.parseInt(y2) - Integer.parseInt(y1));
				}
			} catch (Exception e) {				
				// Setting the system property development_mode to "1" gives a decorated 920x600
				// window.
				if ("1".equals(System.getProperty("development_mode", "0"))) {				
					thinClient.setUndecorated(false);
					thinClient.setSize(920, 600); 
				} else {
					Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
					// Only a screen of exactly 1024x600 gets an undecorated 1024x580 frame, which
					// leaves 20 pixels of height unused.
					if (screen.width == 1024 && screen.height == 600) {
						thinClient.setUndecorated(true);
						thinClient.setSize(1024, 580);
					} else {
						// Any other screen size gets a maximized frame.
						thinClient.setExtendedState(JFrame.MAXIMIZED_BOTH);
					}					
				}							
			}			
					
			
			// These colours and the font are shared by the UI overrides, the key loop below and
			// the selected-style CSS.
			Color defaultSelectionBackground = new Color(0x00,0x9e,0xe0);
			Color defaultSelectionForeground = Color.WHITE;	
			Color defaultButtonBackground = new Color(0xa2,0xa2,0xa2);
			Color defaultInputBackground = Color.WHITE;
			Font defaultFont = new Font("Arial", Font.BOLD, 16);
			
			// The look and feel must be installed before the overrides and the key loop, so that
			// the loop also sees the keys the new look and feel defines.
			UIManager.setLookAndFeel(new WOWLookAndFeel());						
			UIManager.put("Desktop.background", new Color(0x99,0x99,0x99));
			UIManager.put("InternalFrame.border", BorderFactory.createEmptyBorder());
			UIManager.put("InternalFrame.activeTitleBackground", new Color(0x66,0x66,0x66));
			// A palette title height of 0 removes the title bar height of palette internal frames.
			UIManager.put("InternalFrame.paletteTitleHeight", 0);
			UIManager.put("ScrollPane.border", BorderFactory.createLineBorder(Color.lightGray, 0));
			UIManager.put("TabbedPane.border", BorderFactory.createEmptyBorder());
			UIManager.put("TabbedPane.tabAreaBackground", null);			
			UIManager.put("TabbedPane.tabsOverlapBorder", true);
			UIManager.put("TabbedPane.contentAreaColor", null);
			UIManager.put("TabbedPane.selected", null);
			UIManager.put("TabbedPane.tabHighlight", Color.red);						
			UIManager.put("windowBorder", BorderFactory.createLineBorder(Color.red, 2));
			UIManager.put("InternalFrame.icon", null);		 			
			UIManager.put("ToolBar.border", BorderFactory.createEmptyBorder());
			// A 35-pixel scroll bar width is set for every scroll bar through the shared defaults.
			UIManager.put("ScrollBar.width", 35);
			UIManager.put("control", defaultButtonBackground);
			UIManager.put("controlDkShadow", Color.BLACK);
			UIManager.put("ProgressBar.foreground", defaultSelectionBackground);
			UIManager.put("Button.background", defaultButtonBackground);
			UIManager.put("ComboBox.background", defaultInputBackground);
			UIManager.put("ComboBox.foreground", Color.BLACK);
			UIManager.put("List.background", defaultInputBackground);
			UIManager.put("List.foreground", Color.BLACK);
			UIManager.put("TabbedPane.background", Color.WHITE);			
			UIManager.put("Table.background", defaultInputBackground);
			UIManager.put("Table.foreground", Color.BLACK);
			
			// Apply selection colours and the default font to all matching UI defaults
			Enumeration<Object> enumeration = UIManager.getDefaults().keys();
			// Each key is matched by suffix, for example "List.selectionBackground" gets the blue,
			// "Button.focus" gets the same blue and "Label.font" gets Arial bold 16. The suffixes
			// are mutually exclusive, so each key takes at most one branch.
			while (enumeration.hasMoreElements()) {
	             Object key = enumeration.nextElement();
	             
	             // toString is needed because UIDefaults keys are not guaranteed to be Strings.
	             if (key.toString().endsWith(".selectionBackground")) {
	            	 UIManager.put(key, defaultSelectionBackground); 
	             } else if (key.toString().endsWith(".selectionForeground")) {	       
	            	 UIManager.put(key, defaultSelectionForeground);
	             } else if (key.toString().endsWith(".focus")) {	
	            	 UIManager.put(key, defaultSelectionBackground);
	             } else if (key.toString().endsWith(".font")) {
	            	 UIManager.put(key, defaultFont);
	             }
	         }
			
			// These flags are published as string system properties and only take effect in code
			// that reads them later, so customize must run before those readers.
			System.setProperty("ac_diagnosis_module.diagnose.showEraseFaultcodeDialog", "false");
			System.setProperty("ac_diagnosis_module.scan.autoStart", "true");
			System.setProperty("ac_diagnosis_module.scan.showGearboxDialog", "true");		
			System.setProperty("ac_diagnosis_module.eobd.showAllRTDDetails", "false");
			System.setProperty("ac_diagnosis_module.scan.showProgressBar", "false");
			System.setProperty("basic_system.menu.border_color", "#000000");

			System.setProperty("basic_system.font.name", "Arial");
			System.setProperty("basic_system.font.size", "4");
			System.setProperty("basic_system.font.style", "normal");		
			
			System.setProperty("basic_system.mark_repair_in_onlineupdate", "true");	
			
			// The default HTML style is a CSS reset followed by page rules, wrapped in a style tag
			// and stored as one string under basic_system.default_htmlstyle.
			StringBuffer buffer = new StringBuffer();
			buffer.append("<style type=\"text/css\">");
			buffer.append("html,body,div,span,applet,object,iframe,h1,h2,h3,h4,h5,h6,p,blockquote,pre,a,abbr,acronym,address,big,cite,code,del,dfn,em,img,ins,kbd,q,s,samp,small,strike,strong,sub,sup,tt,var,b,u,i,center,dl,dt,dd,ol,ul,li,fieldset,form,label,legend,table,caption,tbody,tfoot,thead,tr,th,td,article,aside,canvas,details,embed,figure,figcaption,footer,header,hgroup,menu,nav,output,ruby,section,summary,time,mark,audio,video{border:0;font-size:100%;font:inherit;vertical-align:baseline;margin:0;padding:0}article,aside,details,figcaption,figure,footer,header,hgroup,menu,nav,section{display:block}body{line-height:1}ol,ul{list-style:none}blockquote,q{quotes:none}blockquote:before,blockquote:after,q:before,q:after{content:none}table{border-collapse:collapse;border-spacing:0;}");
			buffer.append("body  {  font-family : Arial; font-size : 14; font-weight: normal; background-color:#FFFFFF; color:#000000; border-color: #FFFFFF; padding-top: 10px; padding-bottom: 10px; ");						
			buffer.append("scrollbar-3dlight-color: gray;");   		
		    buffer.append("scrollbar-arrow-color: white;");   		
		    buffer.append("scrollbar-DarkShadow-Color: gray;");   		
		    buffer.append("scrollbar-Highlight-Color: white;");		
		    buffer.append("scrollbar-Shadow-Color: white;");   		
		    buffer.append("scrollbar-Track-Color:gray ;");
		    buffer.append("overflow-y:auto; overflow-x:auto;");
		    
			buffer.append("}");
			buffer.append("a {color: #009EE0;}");						
			buffer.append("table.content {border-top:1px solid; border-bottom:1px solid; border-left:1px solid; border-right: 1px solid; border-color:#000000; margin-bottom:20px; margin-right: 10px; width:auto;}");
			buffer.append("table a {display:block; text-decoration:none; color:#000000; min-height:25px; padding:3px 3px;}");
			buffer.append("th, td {text-align:left; padding:0 3px 0; vertical-align:top;}");
			buffer.append("td a img {vertical-align:bottom;}");
			buffer.append("th.content {font-size: 0.8em; font-style: italic; height:20px; padding-top:3px;}");
			// The hover highlight colour #009EE0 equals defaultSelectionBackground (0x00, 0x9e,
			// 0xe0), so hovered table rows match selected Swing components.
			buffer.append("tr:hover td {background-color:#009EE0; color: #FFFFFF}");
			buffer.append("tr:hover a {color:#FFFFFF;}");
			buffer.append("table.content, h2.content {margin-left:50px;}");
			buffer.append("h2.content {font-size:1em; font-weight: bold;}");
			buffer.append("h2.content img {margin-bottom: -16px; margin-left: -43px; padding:0 6px;}");			
			buffer.append(".warning { width: 98%; text-align: center; font-style: bold; color: #FFFF00; font-size: 1em; font-weight: bold; border: none; padding-bottom: 5px;}");
			buffer.append(".error { width: 100%; text-align: center; font-style: bold; color: #FFFFFF; background-color: #FF0000; font-size: 1em; font-weight: bold; border: none; padding-bottom: 5px; padding-top: 5px;}");
			buffer.append(".search_pattern { vertical-align: top; font-size:1em; font-weight: bold; text-align: left; padding-left: 5px; padding-bottom: 5px;}");
			buffer.append(".search_pattern img { padding-left: 5px; padding-right: 5px; float: left; }");
			buffer.append("table.dtc_table {font-size: 1em; border: none; width: 100%; vertical-align: top;}");			
			buffer.append("th {background-color: #B1B0B2; color: #000000; font-size: 1em; font-style: italic; height:20px; padding-top:3px;}");			
			buffer.append("td.dtc_code {padding-top: 5px; padding-bottom: 5px; font-size: 1.2em; text-align: center; border-bottom: 1px solid;}");
			buffer.append("td.dtc_desc {padding-top: 5px; padding-bottom: 5px; font-size: 1.1em; border-bottom: 1px solid;}");
			buffer.append("td.dtc_plus {padding-top: 5px; padding-bottom: 5px; font-size: 1.7em; text-align: center; border-bottom: 1px solid;}");						
			buffer.append("table.rtd_table {font-size: 1em; border-top: 1px solid; border-bottom: 1px solid; border-color:#000000; width: 100%; vertical-align: top;}");
			buffer.append("td.rtd {border-bottom: 1px solid;}");			
			
			buffer.append("</style>");			
			System.setProperty("basic_system.default_htmlstyle", buffer.toString());
			
			// This stylesheet holds two blocks: a normal style and a style_selected block whose
			// colours come from the selection palette.
			StringBuffer css = new StringBuffer();
			css.append("<style type=\"text/css\">");
			
			css.append("body  {font-family : Arial; font-size: 16; font-weight: bold; color: #000000; background-color: #FFFFFF;} ");
			css.append("td.second_row {background-color: #DCDCDC;} ");
			css.append("th {font-size: 14; color: #FFFFFF; background-color: #404040;} ");
			css.append("table.rtd_table {font-size: 1em; border-top: 1px solid; border-bottom: 1px solid; border-color:#000000; width: 100%; vertical-align: top;}");
			css.append("td.rtd {border-bottom: 1px solid;}");
			
			css.append("</style>");
			
			css.append("<style_selected type=\"text/css\">");
			// Masking getRGB with 0xFFFFFF drops the alpha byte before hex conversion: Color.WHITE
			// gives 0xFFFFFFFF, masked to 0xFFFFFF, written as "ffffff".
			css.append("body  {font-family : Arial; font-size: 16; font-weight: bold; color: #" + Integer.toHexString(defaultSelectionForeground.getRGB() & 0xFFFFFF) + "; background-color: #" + Integer.toHexString(defaultSelectionBackground.getRGB() & 0xFFFFFF) +";} ");
			css.append("td.second_row {background-color: #" + Integer.toHexString(defaultSelectionBackground.getRGB() & 0xFFFFFF) +";} ");
			css.append("th {font-size: 14; color: #FFFFFF; background-color: #404040;} ");
			css.append("table.rtd_table {font-size: 1em; border-top: 1px solid; border-bottom: 1px solid; border-color:#000000; width: 100%; vertical-align: top;}");
			css.append("td.rtd {border-bottom: 1px solid;}");
			
			css.append("</style_selected>");
			
			System.setProperty("basic_system.default_cssstyle", css.toString());						
				
			// The same dialog stylesheet string is published under two property names, one for the
			// diagnosis module and one for the basic system.
			StringBuffer dialogCSS = new StringBuffer(2000);
			dialogCSS.append("<style type=\"text/css\">");			
			dialogCSS.append("body  {font-family : Arial; font-size: 18; color: #000000; background-color: #FFFFFF;} ");	
			dialogCSS.append("</style>");
			
			System.setProperty("ac_diagnosis_module.dialog_css", dialogCSS.toString());
			System.setProperty("basic_system.dialog_css", dialogCSS.toString());			
		} catch (Exception e) {
			// A failure part-way through leaves every setting applied before the failing step in
			// place, and the settings after it are skipped.
			e.printStackTrace();
		}
					
		// The start image runs on its own thread because it waits for loading to finish, which
		// would block customize if done inline.
		Thread t = new Thread() {		
			public void run() {				 		
				// Inside run, this is the anonymous Thread subclass, but the absolute resource
				// path resolves the image the same way. Any exception ends the thread silently and
				// leaves the start image as it is.
				try {						
					//Show start image					
					final StartImage startImage = new StartImage(this.getClass().getResource("/solvilin/images/wow_logo.png"), thinClient);
					
					// Only mouseReleased acts, so the user can close the start image early by
					// clicking it.
					MouseListener listener = new MouseListener() {
						@Override
						public void mouseClicked(MouseEvent e) {}
						@Override
						public void mouseEntered(MouseEvent e) {}
						@Override
						public void mouseExited(MouseEvent e) {}
						@Override
						public void mousePressed(MouseEvent e) {}
						@Override
						public void mouseReleased(MouseEvent e) {
							startImage.dispose();
						}
					};
				
					//Dismiss when mouse is released
					startImage.addMouseListener(listener);
					
					// The loading flag is polled every 100 ms, and the start image is disposed
					// once the client reports that loading is done.
					while (!thinClient.isLoadingPDThinClientDone()) {					
						sleep(100);					
					}
					
					//Dismiss start image
					startImage.dispose();
				} catch (Exception e) {
				}
			}
		};
		
		// customize returns right after starting the thread, without waiting for loading or for
		// the start image to close.
		t.start();
	}
}
