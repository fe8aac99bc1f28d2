package osclient.launch;

import javax.swing.JLabel;

/**
 * Header of the Query tab while its query is being edited and has not been answered yet: the
 * title followed by an edit mark.
 */
public class EditTabComponent extends JLabel {

	private static final long serialVersionUID = -2408331576270145917L;

	public EditTabComponent(String title) {
		super(title + " *");
		setToolTipText("This query is being edited and has not been searched yet");
	}
}
