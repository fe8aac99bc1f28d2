/*
 * AWT event holding only a source and numeric id; it is the argument type of
 * TaskModifiedListener.taskModified.
 */
package osclient.event;

import java.awt.AWTEvent;

public class TaskModifiedEvent extends AWTEvent {

	
	private static final long serialVersionUID = 4500742461857787845L;

	public TaskModifiedEvent(Object source, int id) {
		super(source, id);
	}

}
