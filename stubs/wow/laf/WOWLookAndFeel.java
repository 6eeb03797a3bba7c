// Stand-in for the host's own wow.laf.WOWLookAndFeel: Metal, as it is.
package wow.laf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WOWLookAndFeel extends MetalLookAndFeel {
}
