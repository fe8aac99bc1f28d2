package osclient.graph.event;

/**
 * Receives mouse press and release notifications for vertices. QueryGraph registers it with each
 * graph's mouse.
 */
public interface SelectingVertexListener {
	
	
	/**
	 * Trigger when a vertex is selected with the mouse
	 */
	public void vertexSelected(VertexSelectedEvent event);
	
	public void vertexReleased(VertexReleasedEvent event);
	

}
