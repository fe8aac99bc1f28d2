package osclient.event;

/**
 * Callback for parties notified when a query that already has results changes.
 */
public interface ModifiedQueryListener {
	
	/**
	 * Triggered when a query with results is modified
	 */
	public void queryWithResultsModified(ModifiedQueryEvent event);
	
	

}
