package osclient.graph.visualization.control;

import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.control.AnimatedPickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.RotatingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ScalingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ShearingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.TranslatingGraphMousePlugin;

import java.awt.ItemSelectable;
import java.awt.event.MouseEvent;

import osclient.graph.event.SelectingVertexListener;

/**
 * A ModalGraphMouse that uses {@link OntPickingGraphMousePlugin} for picking,
 * always has mouse wheel scaling installed and starts in TRANSFORMING mode.
 * @see ModalGraphMouse
 */
public class OntDefaultModalGraphMouse extends AbstractModalGraphMouse implements ModalGraphMouse, ItemSelectable {
	
	/**
	 * Create an instance with default values.
	 *
	 */
	public OntDefaultModalGraphMouse() {
		// One wheel step in scales by 1.1 and one step out by 1/1.1 (about 0.909), so a step in
		// followed by a step out returns to the starting scale (1.1 × 0.909 ≈ 1.0).
		this(1.1f, 1/1.1f);
	}

	/**
	 * Create an instance with passed values.
	 * @param in	scaling in value
	 * @param out	scaling out value
	 */
	public OntDefaultModalGraphMouse(float in, float out) {
        // The factors must be set before loadPlugins, which hands them to the scaling plugin.
        this.in = in;
        this.out = out;
		loadPlugins();
	}

	@Override
	protected void loadPlugins() {
        translatingPlugin = new TranslatingGraphMousePlugin(MouseEvent.BUTTON1_MASK);
        pickingPlugin = new OntPickingGraphMousePlugin();
        animatedPickingPlugin = new AnimatedPickingGraphMousePlugin();
        scalingPlugin = new ScalingGraphMousePlugin(new CrossoverScalingControl(), 0, in, out);
        rotatingPlugin = new RotatingGraphMousePlugin();
        shearingPlugin = new ShearingGraphMousePlugin();

        // Added directly rather than through a mode, so wheel scaling stays in both modes; setMode
        // then installs the plugins of the starting mode.
        add(scalingPlugin);
        setMode(Mode.TRANSFORMING);
	}
	
	/**
	 * Registers a listener that is notified when the picking plugin selects or releases a vertex.
	 */
	public void addSelectingVertexListener(SelectingVertexListener l) {
	        ((OntPickingGraphMousePlugin)pickingPlugin).addSelectingVertexListener(l);
	}
}
