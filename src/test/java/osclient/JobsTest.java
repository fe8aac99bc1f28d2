/*
 * Runs each user job end to end through ClientFixture. Each test opens a new client, presses its
 * buttons, graph vertices, combo boxes and dialogs on the event thread, then checks the tabs,
 * tables, labels and page calls that result. The expected class names, tasks and tools such as
 * CommunicationTool, Publishing or blogSpace come from the ontology and search answers of the
 * fixture's server, which the proxy properties route every HTTP request to. The fixture disposes
 * every window after each test, so no client state is carried between tests.
 */
package osclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import osclient.launch.ButtonTabComponent;
import osclient.launch.EditTabComponent;
import osclient.query.gui.EditablePanel;
import osclient.query.gui.QueryPanel;
import osclient.query.gui.ShowTaskPanel;
import osclient.query.gui.ShowToolPanel;
import osclient.results.gui.ResultsPanel;
import osclient.results.gui.ShowResultPanel;

/**
 * One test for each job of ../shared/JOBS.md, run as a user runs it: the client opened by the page
 * stand-in against the search server stand-in.
 */
public class JobsTest extends ClientFixture {

	/**
	 * These are the masks that press and mouse take; the fixture turns BUTTON1_MASK into BUTTON1
	 * and any other mask into BUTTON3.
	 */
	static final int LEFT = InputEvent.BUTTON1_MASK;

	static final int RIGHT = InputEvent.BUTTON3_MASK;

	/**
	 * Matching is by substring, so a fragment such as "Forum<br>supports" is found inside HTML
	 * label text; labels with no text are skipped.
	 */
	static boolean hasLabel(java.awt.Component root, String text) {
		for (JLabel l : all(root, JLabel.class)) {
			if (l.getText() != null && l.getText().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches the query of the Query tab and returns the results tab.
	 */
	ResultsPanel searchQuery() throws Exception {
		// Only the Query tab, index 0, is searched for the button. The cast throws
		// ClassCastException if the tab selected after the click is not a results panel.
		click(button(tabs().getComponentAt(0), "Search!"));
		return (ResultsPanel) tabs().getSelectedComponent();
	}

	@Test
	public void openClient() throws Exception {
		open(null);
		// A new client has the Query and Session History tabs, and its tool graph shows
		// CommunicationTool but not its child EmailClient.
		assertEquals("Query #1", tabs().getTitleAt(0));
		assertEquals("Session History", tabs().getTitleAt(1));
		assertTrue(shown(client, "CommunicationTool"));
		assertFalse(shown(client, "EmailClient"));

		int port;
		// Binding port 0 and closing the socket yields a port where nothing listens, so the child
		// JVM's proxy leads nowhere.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The page class runs in its own JVM on the same classpath; with no reachable proxy its
		// ontology load fails, and the test expects exit code 1 and the Spanish error message. The
		// error stream is merged into the output so the message is found whichever stream carried
		// it.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + port, "-cp", System.getProperty("java.class.path"),
				"standin.WebCollagePage").redirectErrorStream(true).start();
		// Reading to end of stream before waitFor keeps the child from blocking on a full output
		// pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, p.waitFor());
		assertTrue(out, out.contains("Error al obtener la ontolog"));
	}

	@Test
	public void browseGraphs() throws Exception {
		open(null);
		// viewer returns the first showing viewer, so switching graphs is checked by identity: the
		// Task Graph shows another viewer and the Tool Graph brings this one back.
		VisualizationViewer tools = viewer(client);
		click(button(client, "Task Graph"));
		assertNotSame(tools, viewer(client));
		assertNotNull(vertex(viewer(client), "Task"));
		click(button(client, "Tool Graph"));
		assertSame(tools, viewer(client));

		AbstractButton legend = button(client, "Legend");
		// The Legend button stays disabled while its dialog is open. A WINDOW_CLOSING event, not a
		// plain dispose, is sent so that GraphLegend's window listener runs and enables the button
		// again.
		click(legend);
		JDialog d = dialog("Legend");
		assertFalse(legend.isEnabled());
		onEdt(() -> {
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertTrue(legend.isEnabled());

		// One left click picks the vertex; each double click toggles expansion, so the second one
		// hides EmailClient again.
		press(client, "CommunicationTool", LEFT, 1);
		assertTrue(tools.getPickedState().isPicked(vertex(tools, "CommunicationTool")));
		press(client, "CommunicationTool", LEFT, 2);
		assertTrue(shown(client, "EmailClient"));
		press(client, "CommunicationTool", LEFT, 2);
		assertFalse(shown(client, "EmailClient"));

		press(client, "ContentTool", LEFT, 2);
		assertTrue(shown(client, "WordProcessor"));
		// A right click hides ContentTool together with the child that was expanded under it, but
		// the root Tool stays shown after a right click.
		press(client, "ContentTool", RIGHT, 1);
		assertFalse(shown(client, "ContentTool"));
		assertFalse(shown(client, "WordProcessor"));
		press(client, "Tool", RIGHT, 1);
		assertTrue(shown(client, "Tool"));

		Vertex v = vertex(tools, "CommunicationTool");
		// The location is cloned so the comparison does not depend on whether the layout hands
		// back the same point object that the drag later moves.
		Point2D before = (Point2D) tools.getGraphLayout().getLocation(v).clone();
		mouse(tools, v, MouseEvent.MOUSE_PRESSED, LEFT, 1, 0, 0);
		// An offset of (40, 30) is 50 pixels on screen. Only more than 20 is asked for in layout
		// coordinates, which leaves room for a scaled view.
		mouse(tools, v, MouseEvent.MOUSE_DRAGGED, LEFT, 1, 40, 30);
		assertTrue(tools.getGraphLayout().getLocation(v).distance(before) > 20);
	}

	@Test
	public void toolDetails() throws Exception {
		open(null);
		// show expands each path vertex whose next vertex is hidden and then picks the last one,
		// here CommunicationTool and then Forum.
		ShowToolPanel forum = show("Tool Graph", ShowToolPanel.class, "CommunicationTool", "Forum");
		assertTrue(hasLabel(forum, "Forum<br>supports"));
		assertTrue(hasLabel(forum, "Discussing"));
		assertTrue(hasLabel(forum, "Publishing"));

		ShowToolPanel editor = show("Tool Graph", ShowToolPanel.class, "ContentTool", "WordProcessor", "CollaborativeEditor");
		assertTrue(hasLabel(editor, "asynchronous"));
		// Adding a tool adds a My Query row for the task it supports, here Publishing marked
		// asynchronous, with a Group actor.
		click(button(editor, "Add to my query"));
		assertEquals(Arrays.asList("Group", "<html>Publishing<br>asynchronous</html>", "in: Document"), row(myQuery(), 0));
	}

	@Test
	public void taskDetails() throws Exception {
		open(null);
		ShowTaskPanel sending = show("Task Graph", ShowTaskPanel.class, "CommunicationTask", "Sending");
		assertTrue(hasLabel(sending, "Person"));
		assertTrue(hasLabel(sending, "encloses: text"));
		ShowTaskPanel chatting = show("Task Graph", ShowTaskPanel.class, "CommunicationTask", "Chatting");
		assertTrue(hasLabel(chatting, "synchronous"));
		click(button(chatting, "Add to my query"));
		// A task added from its panel lands in row 0; for Chatting the artifact column reads
		// "allows: Message".
		assertEquals(Arrays.asList("Group", "<html>Chatting<br>synchronous</html>", "allows: Message"), row(myQuery(), 0));
	}

	@Test
	public void myQueryTable() throws Exception {
		open(null);
		addTask("CommunicationTask");
		addTask("ContentTask");
		JTable t = myQuery();
		// The newest task is row 0, so ContentTask, added second, comes first and is also the task
		// in the edit panel.
		assertEquals("ContentTask", t.getValueAt(0, 1));
		assertEquals("CommunicationTask", t.getValueAt(1, 1));
		assertTrue(hasLabel(all(client, EditablePanel.class).get(0), "ContentTask"));
		// Remove Row drops ContentTask, the row in the edit panel, and the Query model drops to
		// one task together with the table.
		click(button(client, "Remove Row"));
		assertEquals(1, t.getRowCount());
		assertEquals("CommunicationTask", t.getValueAt(0, 1));
		assertEquals(1, ((QueryPanel) tabs().getComponentAt(0)).getQuery().getAllTasks().size());
	}

	@Test
	public void editTask() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		JTable t = myQuery();
		EditablePanel ed = all(client, EditablePanel.class).get(0);
		List<EditablePanel.EdCombo> combos = all(ed, EditablePanel.EdCombo.class);
		// In the edit panel the second EdCombo holds the actor and the first holds the time of
		// interaction.
		JComboBox<?> actor = combos.get(1);
		onEdt(() -> {
			// Choosing Group for Publishing gives it a time of interaction, starting at
			// synch/asynch.
			actor.setSelectedItem("Group");
			return null;
		});
		assertEquals(Arrays.asList("Group", "<html>Publishing<br>synch/asynch</html>", "in: Document"), row(t, 0));
		onEdt(() -> {
			combos.get(0).setSelectedItem("synchronous");
			return null;
		});
		assertEquals("<html>Publishing<br>synchronous</html>", t.getValueAt(0, 1));
		onEdt(() -> {
			// Selecting Group again sets the time back to its default, synch/asynch, even though
			// synchronous had been chosen.
			actor.setSelectedItem("Group");
			return null;
		});
		assertEquals("<html>Publishing<br>synch/asynch</html>", t.getValueAt(0, 1));

		// The artifact button is labelled with the current artifact. choose selects the list item
		// whose string matches and then presses OK.
		choose(clickForDialog(button(ed, "Document"), "Select artifact type"), "TextDocument");
		assertEquals("in: TextDocument", t.getValueAt(0, 2));
		// The third combo box in the panel holds the document type.
		JComboBox<?> docType = all(ed, JComboBox.class).get(2);
		onEdt(() -> {
			docType.setSelectedItem("essay");
			return null;
		});
		choose(clickForDialog(button(ed, "<none>"), "Select resource"), "text_html");
		// The artifact text joins its parts with " | " in the order in, mime, type, whatever order
		// they were set in; choosing none for the resource drops the mime part.
		assertEquals("in: TextDocument | mime: text_html | type: essay", t.getValueAt(0, 2));
		choose(clickForDialog(button(ed, "text_html"), "Select resource"), "none");
		assertEquals("in: TextDocument | type: essay", t.getValueAt(0, 2));

		addTask("ContentTask", "Writing");
		// Writing's document type is fixed to report, so that combo box is shown disabled.
		JComboBox<?> fixed = all(all(client, EditablePanel.class).get(0), JComboBox.class).get(2);
		assertEquals("report", fixed.getSelectedItem());
		assertFalse(fixed.isEnabled());

		addTask("CommunicationTask", "Sending");
		ed = all(client, EditablePanel.class).get(0);
		// The encloses button is labelled with the current enclosed types, text by default, and
		// the dialog's check boxes choose the new set.
		JDialog md = clickForDialog(button(ed, "text"), "Message encloses");
		for (JCheckBox cb : all(md, JCheckBox.class)) {
			cb.setSelected(cb.getText().equals("image") || cb.getText().equals("audio"));
		}
		click(button(md, "OK"));
		assertEquals("in: Message | encloses: image, audio", t.getValueAt(0, 2));
		md = clickForDialog(button(ed, "image, audio"), "Message encloses");
		for (JCheckBox cb : all(md, JCheckBox.class)) {
			cb.setSelected(false);
		}
		click(button(md, "OK"));
		// With nothing checked, the button reads <any> and the artifact text loses its encloses
		// part.
		assertNotNull(button(ed, "<any>"));
		assertEquals("in: Message", t.getValueAt(0, 2));
	}

	@Test
	public void search() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		ResultsPanel res = searchQuery();
		assertEquals("Results #1", tabs().getTitleAt(tabs().getSelectedIndex()));
		JList<?> list = all(res, JList.class).get(0);
		// The results list holds blogSpace then teamWriter, and the first result is shown with its
		// detail panel and graph.
		assertEquals(Arrays.asList("blogSpace", "teamWriter"), Arrays.asList(list.getModel().getElementAt(0), list.getModel().getElementAt(1)));
		assertTrue(hasLabel(all(res, ShowResultPanel.class).get(0), "Blog Space"));
		assertNotNull(viewer(res));
		// Closing the results tab with its "x" leaves only the Query and Session History tabs.
		click(button(all(tabs(), ButtonTabComponent.class).get(0), "x"));
		assertEquals(2, tabs().getTabCount());

		// The next search is numbered Results #2, and a query with no matches shows NO RESULTS.
		click(buttonWithTip(client, "Begin new query"));
		addTask("ContentTask", "Scheduling");
		res = searchQuery();
		assertEquals("Results #2", tabs().getTitleAt(tabs().getSelectedIndex()));
		assertTrue(hasLabel(res, "NO RESULTS"));
	}

	@Test
	public void results() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		ResultsPanel res = searchQuery();
		JList<?> list = all(res, JList.class).get(0);
		onEdt(() -> {
			list.setSelectedIndex(1);
			return null;
		});
		assertTrue(hasLabel(all(res, ShowResultPanel.class).get(0), "Team Writer"));
		assertNotNull(vertex(viewer(res), "CollaborativeEditor"));
		onEdt(() -> {
			list.clearSelection();
			return null;
		});
		// Clearing the list selection removes both the detail panel and the results graph viewer.
		assertTrue(all(res, ShowResultPanel.class).isEmpty());
		assertNull(viewer(res));
		onEdt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		assertTrue(hasLabel(all(res, ShowResultPanel.class).get(0), "Blog Space"));
		// Selecting a result also picks that tool's instance vertex in the results graph.
		assertTrue(viewer(res).getPickedState().isPicked(vertex(viewer(res), "blogSpace")));
	}

	@Test
	public void sessionHistory() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		searchQuery();
		JTable history = all(tabs().getComponentAt(1), JTable.class).get(0);
		assertEquals("Query #1", history.getValueAt(0, 0));
		// A history row holds the query id, the brief query and the found tool names joined with
		// ", ".
		assertEquals("Any tool that supports: Publishing", history.getValueAt(0, 1));
		assertEquals("blogSpace, teamWriter", history.getValueAt(0, 2));

		addTask("CommunicationTask", "Sending");
		// The selection change is posted with later because it opens a modal dialog that would
		// block onEdt; dialog polls for that dialog. Answering No keeps the current two-row query.
		later(() -> history.changeSelection(0, 1, false, false));
		click(button(dialog("Warning: losing your current query"), "No"));
		assertEquals(2, myQuery().getRowCount());
		later(() -> history.changeSelection(0, 1, false, false));
		// Yes replaces the current query with the saved Query #1, which has one row.
		click(button(dialog("Warning: losing your current query"), "Yes"));
		assertEquals("Query #1", tabs().getTitleAt(0));
		assertEquals(1, myQuery().getRowCount());
		// The loaded query is edited and then reloaded. The stored actor, Person OR Group, comes
		// back, so the edit did not change the history entry.
		onEdt(() -> {
			myQuery().changeSelection(0, 0, false, false);
			all(all(client, EditablePanel.class).get(0), EditablePanel.EdCombo.class).get(1).setSelectedItem("Group");
			return null;
		});
		later(() -> history.changeSelection(0, 1, false, false));
		click(button(dialog("Warning: losing your current query"), "Yes"));
		assertEquals("Person OR Group", myQuery().getValueAt(0, 0));

		// After the results tab is closed, selecting the results column (column 2) of the history
		// opens Results #1 again.
		click(button(all(tabs(), ButtonTabComponent.class).get(0), "x"));
		onEdt(() -> {
			history.changeSelection(0, 2, false, false);
			return null;
		});
		assertEquals("Results #1", tabs().getTitleAt(tabs().getSelectedIndex()));
	}

	@Test
	public void searchButtonState() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		// This server answers POST with 201 and a Content-Location, and every other request with
		// 500, so the query is created but fetching its results fails.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", ex -> {
			ex.getResponseHeaders().add("Content-Location", "/semsearch/queries/1");
			ex.sendResponseHeaders(ex.getRequestMethod().equals("POST") ? 201 : 500, -1);
			ex.close();
		});
		failing.start();
		// The proxy port is pointed at this server only for one click; finally restores the
		// fixture's port even if the click throws.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		try {
			click(button(tabs().getComponentAt(0), "Search!"));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			failing.stop(0);
		}
		// A failed search adds no results tab and leaves the default cursor on the Query tab.
		assertEquals(2, tabs().getTabCount());
		assertEquals(Cursor.DEFAULT_CURSOR, tabs().getComponentAt(0).getCursor().getType());
		searchQuery();
		click(button(all(tabs(), ButtonTabComponent.class).get(0), "x"));
		// Once a search has been answered and its tab closed, the Query tab's button reads Results
		// and reopens Results #1. Adding a task makes a new, unsearched Query #2 with the edit
		// mark, and the button reads Search! again.
		AbstractButton results = button(tabs().getComponentAt(0), "Results");
		click(results);
		assertEquals("Results #1", tabs().getTitleAt(tabs().getSelectedIndex()));

		addTask("CommunicationTask", "Sending");
		assertEquals("Query #2", tabs().getTitleAt(0));
		assertTrue(tabs().getTabComponentAt(0) instanceof EditTabComponent);
		assertEquals("Search!", results.getText());
	}

	@Test
	public void newQuery() throws Exception {
		open(null);
		addTask("CommunicationTask", "Sending");
		click(button(client, "Tool Graph"));
		press(client, "CommunicationTool", LEFT, 2);
		assertTrue(shown(client, "EmailClient"));
		// Begin new query collapses the tool graph back to its starting view and empties My Query.
		// The title stays Query #1 because nothing was searched.
		click(buttonWithTip(client, "Begin new query"));
		assertFalse(shown(client, "EmailClient"));
		assertTrue(shown(client, "CommunicationTool"));
		assertEquals(0, myQuery().getRowCount());
		assertEquals("Query #1", tabs().getTitleAt(0));
		assertTrue(tabs().getTabComponentAt(0) instanceof EditTabComponent);
	}

	@Test
	public void saveQueryInWeb() throws Exception {
		open(null);
		addTask("CommunicationTask", "Sending");
		// Answering No sends nothing to the page; answering Yes calls setQuery with the query text
		// and its brief query.
		click(button(clickForDialog(button(client, "Save query in Web"), "WebCollage: transferring your query"), "No"));
		assertTrue(page.calls.isEmpty());
		click(button(clickForDialog(button(client, "Save query in Web"), "WebCollage: transferring your query"), "Yes"));
		Object[] call = page.calls.get(0);
		assertEquals("setQuery", call[0]);
		assertTrue(((String) call[1]).contains("Sending"));
		assertEquals("Any tool that supports: Sending", call[2]);
	}

	@Test
	public void saveToolInWeb() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		ResultsPanel res = searchQuery();
		// Saving a tool makes two page calls: setTool with the tool's address, then setQuery with
		// the current query.
		click(button(clickForDialog(button(res, "Save tool in Web"), "WebCollage: transferring this tool"), "Yes"));
		assertEquals(Arrays.asList("setTool", "http://www.research-group.example/ontoolsearch/tools/blogSpace"),
				Arrays.asList(page.calls.get(0)));
		assertEquals("setQuery", page.calls.get(1)[0]);
		assertEquals("Any tool that supports: Publishing", page.calls.get(1)[2]);
	}

	@Test
	public void openWithSavedQuery() throws Exception {
		open(null);
		addTask("ContentTask", "Publishing");
		addTask("CommunicationTask", "Sending");
		click(button(clickForDialog(button(client, "Save query in Web"), "WebCollage: transferring your query"), "Yes"));
		String saved = (String) page.calls.get(0)[1];
		// The ampersand is replaced first so that the entities added afterwards are not escaped
		// again. The client must read both the raw and the escaped forms.
		String escaped = saved.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		for (String sq : new String[] { saved, escaped }) {
			// The previous client's windows are disposed by hand before the client is opened again
			// with the saved text.
			closeWindows();
			open(sq);
			assertEquals(2, myQuery().getRowCount());
			assertEquals(Arrays.asList("Person", "Sending", "in: Message | encloses: text"), row(myQuery(), 0));
			assertEquals("Publishing", myQuery().getValueAt(1, 1));
		}
	}
}
