package osclient;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;

import osclient.launch.OSClient;
import standin.SearchServer;
import standin.WebCollagePage;

/**
 * Starts the search server stand-in once, points the client at it with the proxy setting, and
 * drives the client's own components on the event thread.
 */
public abstract class ClientFixture {

	static SearchServer server;

	/**
	 * The page stand-in, keeping what the page receives.
	 */
	static class RecordingPage extends WebCollagePage {
		final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

		public Object call(String methodName, Object... args) {
			Object[] call = new Object[args.length + 1];
			call[0] = methodName;
			System.arraycopy(args, 0, call, 1, args.length);
			calls.add(call);
			return super.call(methodName, args);
		}
	}

	RecordingPage page;

	OSClient client;

	JFrame frame;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		if (server == null) {
			server = new SearchServer(0);
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	/**
	 * Opens the client as the page does, with a saved query when sq is not null.
	 */
	OSClient open(final String sq) throws Exception {
		page = new RecordingPage();
		client = onEdt(() -> sq == null ? new OSClient(page) : new OSClient(page, sq));
		frame = onEdt(() -> {
			JFrame f = new JFrame("WebCollage");
			f.add(client);
			f.pack();
			f.setVisible(true);
			return f;
		});
		return client;
	}

	static <T> T onEdt(final Callable<T> c) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> l = new ArrayList<T>();
		if (type.isInstance(root)) {
			l.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				l.addAll(all(c, type));
			}
		}
		return l;
	}

	/**
	 * The button with that text under root, or null.
	 */
	static AbstractButton button(Component root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The button with that tool tip under root, or null.
	 */
	static AbstractButton buttonWithTip(Component root, String tip) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (tip.equals(b.getToolTipText())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Clicks a button, waiting for what it does; a click in a modal dialog also waits for what
	 * the code that opened the dialog does after it.
	 */
	static void click(final AbstractButton b) throws Exception {
		onEdt(() -> {
			b.doClick();
			return null;
		});
		onEdt(() -> null);
	}

	/**
	 * Clicks a button that opens a modal dialog, and waits for the dialog with that title.
	 */
	static JDialog clickForDialog(final AbstractButton b, String title) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick());
		return dialog(title);
	}

	static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}

	JTabbedPane tabs() {
		return all(client, JTabbedPane.class).get(0);
	}

	/**
	 * The graph viewer on show in a component.
	 */
	static VisualizationViewer viewer(Component root) {
		for (VisualizationViewer vv : all(root, VisualizationViewer.class)) {
			if (vv.isShowing()) {
				return vv;
			}
		}
		return null;
	}

	static Vertex vertex(VisualizationViewer vv, String name) {
		for (Object o : vv.getGraphLayout().getGraph().getVertices()) {
			if (name.equals(((Vertex) o).getUserDatum("name"))) {
				return (Vertex) o;
			}
		}
		return null;
	}

	/**
	 * Presses and releases a mouse button on the vertex named so, in the graph on show under root:
	 * button 1 picks it, button 3 hides it, and two clicks expand or collapse it.
	 */
	static void press(Component root, String name, int buttonMask, int clicks) throws Exception {
		VisualizationViewer vv = viewer(root);
		Vertex v = vertex(vv, name);
		mouse(vv, v, MouseEvent.MOUSE_PRESSED, buttonMask, clicks, 0, 0);
		mouse(vv, v, MouseEvent.MOUSE_RELEASED, buttonMask, clicks, 0, 0);
	}

	/**
	 * Sends a mouse event at the place where the vertex is drawn, moved by dx and dy, once the
	 * layout has settled.
	 */
	static void mouse(final VisualizationViewer vv, final Vertex v, final int id, final int buttonMask, final int clicks,
			final int dx, final int dy) throws Exception {
		for (int i = 0; i < 100 && !vv.getGraphLayout().incrementsAreDone(); i++) {
			Thread.sleep(50);
		}
		onEdt(() -> {
			Point2D p = vv.transform(vv.getGraphLayout().getLocation(v));
			int button = buttonMask == InputEvent.BUTTON1_MASK ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
			vv.dispatchEvent(new MouseEvent(vv, id, System.currentTimeMillis(), buttonMask, (int) p.getX() + dx,
					(int) p.getY() + dy, clicks, false, button));
			return null;
		});
	}

	/**
	 * Whether the vertex named so is shown in the graph on show under root.
	 */
	static boolean shown(Component root, String name) {
		return "mostrado".equals(vertex(viewer(root), name).getUserDatum("mostrar"));
	}

	/**
	 * Picks a vertex of the Tool or Task graph, expanding first the named vertices above it, and
	 * returns the details panel that shows it.
	 */
	<T extends Component> T show(String graph, Class<T> panel, String... path) throws Exception {
		onEdt(() -> {
			tabs().setSelectedIndex(0);
			return null;
		});
		click(button(client, graph));
		for (int i = 0; i < path.length - 1; i++) {
			if (!shown(client, path[i + 1])) {
				press(client, path[i], InputEvent.BUTTON1_MASK, 2);
			}
		}
		press(client, path[path.length - 1], InputEvent.BUTTON1_MASK, 1);
		return all(client, panel).get(0);
	}

	/**
	 * Adds a task to My Query from its details panel.
	 */
	void addTask(String... path) throws Exception {
		click(button(show("Task Graph", osclient.query.gui.ShowTaskPanel.class, path), "Add to my query"));
	}

	JTable myQuery() {
		return all(tabs().getComponentAt(0), JTable.class).get(0);
	}

	/**
	 * The texts of a row of a table.
	 */
	static List<Object> row(JTable t, int row) {
		List<Object> l = new ArrayList<Object>();
		for (int c = 0; c < t.getColumnCount(); c++) {
			l.add(t.getValueAt(row, c));
		}
		return l;
	}

	/**
	 * Chooses an item in a chooser dialog and clicks its OK.
	 */
	static void choose(JDialog d, final String item) throws Exception {
		final JList<?> list = all(d, JList.class).get(0);
		onEdt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (item.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					list.setSelectedIndex(i);
				}
			}
			return null;
		});
		click(button(d, "OK"));
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}
}
