package osclient.event;

/**
 * Callback notified through taskModified whenever a task changes.
 */
public interface TaskModifiedListener {
	
	/**
	 * Triggered when a task is modified
	 */
	public void taskModified(TaskModifiedEvent event);
	
	

}
