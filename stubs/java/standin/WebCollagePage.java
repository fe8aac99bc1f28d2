/*
 * Stand-in for the WebCollage web page that embeds the client, and for the browser plug-in that
 * ran it, neither of which can be had: its JavaScript window prints what the page would receive,
 * and its main opens the client in a window.
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import netscape.javascript.JSObject;

import osclient.launch.OSClient;

/**
 * The page's JavaScript window. Start it with no argument, or with a file that holds a saved query
 * as setQuery printed it.
 */
public class WebCollagePage extends JSObject {

	/**
	 * Prints the name of the function called on the page, then each argument on lines of its own.
	 */
	public Object call(String methodName, Object... args) {
		System.out.println(methodName + ":");
		for (Object arg : args) {
			System.out.println(arg);
		}
		return null;
	}

	public Object eval(String s) {
		return null;
	}

	public Object getMember(String name) {
		return null;
	}

	public void setMember(String name, Object value) {
	}

	public void removeMember(String name) {
	}

	public Object getSlot(int index) {
		return null;
	}

	public void setSlot(int index, Object value) {
	}

	public static void main(String[] args) throws Exception {
		WebCollagePage page = new WebCollagePage();
		OSClient client = args.length > 0 ? new OSClient(page, Files.readString(Path.of(args[0]))) : new OSClient(page);
		JFrame frame = new JFrame("WebCollage");
		frame.add(client);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
