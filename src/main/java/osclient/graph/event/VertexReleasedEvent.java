/*
 * AWT event holding only a source and numeric id; it is the argument type of
 * SelectingVertexListener.vertexReleased.
 */
package osclient.graph.event;

import java.awt.AWTEvent;

public class VertexReleasedEvent extends AWTEvent {
	
	private static final long serialVersionUID = -4468088553709005731L;

	public VertexReleasedEvent(Object source, int id) {
		super(source, id);
	}

}
