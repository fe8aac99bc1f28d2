/*
 * AWT event holding only a source and numeric id; it is the argument type of
 * SelectingVertexListener.vertexSelected.
 */
package osclient.graph.event;

import java.awt.AWTEvent;

public class VertexSelectedEvent extends AWTEvent {

	private static final long serialVersionUID = -4725860318801115482L;

	public VertexSelectedEvent(Object source, int id) {
		super(source, id);
	}

}
