/*
 * AWT event holding only a source and numeric id; it is the argument type of
 * ModifiedQueryListener.queryWithResultsModified.
 */
package osclient.event;

import java.awt.AWTEvent;

public class ModifiedQueryEvent
extends AWTEvent {

	private static final long serialVersionUID = 1672963030826336192L;
	
	public ModifiedQueryEvent(Object source, int id) {
		super(source, id);
	}

}
