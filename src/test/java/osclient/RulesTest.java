/*
 * Checks the rules under the user jobs directly, mostly without the full client. The rules covered
 * are actors, tasks and artifacts built from an OWL ontology on the test classpath, the brief and
 * OWL texts of a query, My Query row texts, the history panel, the results graph built from search
 * answers, and hide and expand in a hand-built query graph. The ontology is loaded once into a
 * static model that every test shares, and task builds a Task from it by class name. Swing
 * components are created on the event thread through the fixture's onEdt.
 */
package osclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.stanford.smi.protegex.owl.ProtegeOWL;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.DirectedSparseVertex;
import edu.uci.ics.jung.io.GraphMLFile;
import edu.uci.ics.jung.utils.UserData;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.restlet.data.MediaType;
import org.restlet.ext.atom.Content;
import org.restlet.ext.atom.Entry;
import org.restlet.ext.atom.Feed;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.ClientResource;

import osclient.graph.decorators.OntToolTipFunction;
import osclient.graph.event.SelectingVertexListener;
import osclient.graph.event.VertexReleasedEvent;
import osclient.graph.event.VertexSelectedEvent;
import osclient.graph.gui.QueryGraph;
import osclient.graph.gui.ResultsGraph;
import osclient.history.gui.HistoryPanel;
import osclient.logic.Actor;
import osclient.logic.Artifact;
import osclient.logic.Query;
import osclient.logic.Task;
import osclient.logic.TaskGenerator;
import osclient.logic.ToolItem;
import osclient.query.gui.QueryTablePanel;

/**
 * The rules that the jobs rest on, on the ontology of the search server stand-in.
 */
public class RulesTest extends ClientFixture {

	static OWLModel model;

	@BeforeClass
	public static void loadOntology() throws Exception {
		model = ProtegeOWL.createJenaOWLModelFromInputStream(RulesTest.class.getResourceAsStream("/data/ontoolcoleModel.owl"));
	}

	static Task task(String name) {
		return new TaskGenerator(model, name).generateTask();
	}

	@Test
	public void actorAndTaskRules() {
		// An actor accepts only a name among its allowed values, so ComputerSystem is refused and
		// the name stays Group. A general class allows itself and its subclasses, while Person
		// allows only itself.
		Actor a = new Actor("Person OR Group");
		a.setName("Group");
		assertEquals("Group", a.getName());
		a.setName("ComputerSystem");
		assertEquals("Group", a.getName());
		assertArrayEquals(new String[] { "Actor", "Person", "Group", "ComputerSystem" }, new Actor("Actor").getAllowedValues());
		assertArrayEquals(new String[] { "Person" }, new Actor("Person").getAllowedValues());

		Task pub = task("Publishing");
		assertEquals("Person OR Group", pub.getActor().getName());
		// Publishing has no time of interaction until its actor becomes Group; it then starts at
		// synch/asynch and allows three values.
		assertNull(pub.getHasTimeOfInteraction());
		assertNull(pub.getAllowedHasTimeOfInteraction());
		pub.changeActor("Group");
		assertEquals("synch/asynch", pub.getHasTimeOfInteraction());
		assertArrayEquals(new String[] { "synch/asynch", "synchronous", "asynchronous" }, pub.getAllowedHasTimeOfInteraction());
		pub.setHasTimeOfInteraction("synchronous");

		// The clone is independent: changing its input or its actor leaves pub as it was. Its base
		// name stays Person OR Group, and switching it to Person drops the time.
		Task clon = pub.cloneTask();
		assertEquals("synchronous", clon.getHasTimeOfInteraction());
		assertEquals("Person OR Group", clon.getActor().getBaseName());
		clon.getInput().setName("TextDocument");
		assertEquals("Document", pub.getInput().getName());
		clon.changeActor("Person");
		assertNull(clon.getHasTimeOfInteraction());
		assertEquals("Group", pub.getActor().getName());

		Task chat = task("Chatting");
		// Chatting allows only synchronous, so a Group actor gets synchronous rather than
		// synch/asynch, while Discussing already starts at synch/asynch.
		assertArrayEquals(new String[] { "synchronous" }, chat.getAllowedHasTimeOfInteraction());
		chat.changeActor("Group");
		assertEquals("synchronous", chat.getHasTimeOfInteraction());
		assertEquals("synch/asynch", task("Discussing").getHasTimeOfInteraction());
	}

	/**
	 * The timeout keeps a wrapping loop that never ends from hanging the run.
	 */
	@Test(timeout = 10000)
	public void enclosesAndToolTipWrapping() {
		Artifact m = new Artifact("Message");
		assertNull(m.getFormattedEncloses());
		m.addEncloses("text");
		m.addEncloses("image");
		assertEquals("text, image", m.getFormattedEncloses());
		m.setEncloses(new Vector<String>(Arrays.asList("text/plain", "text/html", "image/png")));
		// Each expected line is at most 25 characters. "text/plain, text/html," is 22, and adding
		// " image/png" would make 32, so a break comes before it.
		assertEquals("<html>text/plain, text/html,<br> image/png</html>", m.getFormattedEncloses());
		m.setEncloses("application/vnd.oasis.opendocument");
		// An item longer than a line is cut mid-word: "application/vnd.oasis.ope" is exactly 25
		// characters.
		assertEquals("<html>application/vnd.oasis.ope<br>ndocument</html>", m.getFormattedEncloses());
		m.setEncloses(new Vector<String>(Arrays.asList("text", "application/vnd.oasis.opendocument")));
		assertEquals("<html>text,<br> application/vnd.oasis.op<br>endocument</html>", m.getFormattedEncloses());
		// An empty list formats as null, the same as never having any encloses.
		m.setEncloses(new Vector<String>());
		assertNull(m.getFormattedEncloses());

		OntToolTipFunction ttf = new OntToolTipFunction();
		Vertex v = new DirectedSparseVertex();
		v.setUserDatum("comment", "Chatting", UserData.SHARED);
		assertEquals("Chatting", ttf.getToolTipText(v));
		v.setUserDatum("comment", "Making a document available to the members of a community or to anyone on the Web", UserData.SHARED);
		// Tooltip lines are at most 40 characters and break at spaces. "Making a document
		// available to the" is 34, and adding " members" would make 42.
		assertEquals("<html>Making a document available to the<br> members of a community or to anyone on<br> the Web</html>",
				ttf.getToolTipText(v));
		v.setUserDatum("comment", "x".repeat(50), UserData.SHARED);
		// A word with no spaces is cut at 40 characters: 50 x's become 40 and 10.
		assertEquals("<html>" + "x".repeat(40) + "<br>" + "x".repeat(10) + "</html>", ttf.getToolTipText(v));
	}

	@Test
	public void briefQueryAndRoundTrip() throws Exception {
		Query q = new Query();
		// An empty query reads "Any tool", and the brief lists the newest task first, so Sending,
		// added second, leads.
		assertEquals("Any tool", q.getBriefquery());
		Task pub = task("Publishing");
		pub.changeActor("Group");
		pub.setHasTimeOfInteraction("asynchronous");
		pub.getInput().setName("TextDocument");
		pub.getInput().setTipoDoc("essay");
		pub.getInput().setMime("text_html");
		q.addTaskToQuery(pub);
		q.addTaskToQuery(task("Sending"));
		assertEquals("Any tool that supports: Sending, Publishing", q.getBriefquery());

		String owl = q.getOntoQuery(model).toString();
		String escaped = owl.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		// Both the raw and the entity-escaped OWL text must parse. Task order after parsing is not
		// assumed, so s and p are found by name.
		for (String text : new String[] { owl, escaped }) {
			Query r = new Query(text, model);
			assertEquals(2, r.getAllTasks().size());
			Task s = r.getTask(0).getName().equals("Sending") ? r.getTask(0) : r.getTask(1);
			Task p = r.getTask(0).getName().equals("Sending") ? r.getTask(1) : r.getTask(0);
			assertEquals("Sending", s.getName());
			assertEquals(Arrays.asList("text"), s.getInput().getEncloses());
			assertEquals("Publishing", p.getName());
			assertEquals("Group", p.getActor().getName());
			assertEquals("asynchronous", p.getHasTimeOfInteraction());
			assertEquals("TextDocument", p.getInput().getName());
			assertEquals("essay", p.getInput().getTipoDoc());
			assertEquals("text_html", p.getInput().getMime());
		}
	}

	@Test
	public void formattedRowText() throws Exception {
		QueryTablePanel qtp = onEdt(() -> new QueryTablePanel());
		assertEquals(Arrays.asList("Person", "Sending", "in: Message | encloses: text"),
				Arrays.asList(qtp.getFormattedRowText(task("Sending"))));
		// When a task has both an input and an output, the artifact texts go on separate lines in
		// HTML; a Group task's time goes under its name.
		assertEquals(Arrays.asList("Group", "<html>Moderating<br>synch/asynch</html>", "<html>in: Message<br>out: Message</html>"),
				Arrays.asList(qtp.getFormattedRowText(task("Moderating"))));
		assertEquals("out: TextDocument | type: report", qtp.getFormattedRowText(task("Writing"))[2]);
		assertEquals("out: Picture | mime: image_png", qtp.getFormattedRowText(task("Drawing"))[2]);
		Task t = new Task("Chatting", new Actor("Group"), null, null, new Artifact("Calendar"), new Artifact("Message"));
		assertEquals("allows: Message", qtp.getFormattedRowText(t)[2]);
		// A task with no artifacts gives an empty artifact text.
		assertEquals("", qtp.getFormattedRowText(task("CommunicationTask"))[2]);
	}

	@Test
	public void historyOrderAndIndexById() throws Exception {
		final List<String> events = new ArrayList<String>();
		// The listener records each event's source and first index; the query counter starts at 1
		// and each createEntry uses the next number.
		HistoryPanel h = onEdt(() -> new HistoryPanel(e -> events.add(e.getSource() + " " + e.getFirstIndex())));
		assertEquals(1, h.getQueryCounter());
		Query q1 = new Query();
		Map<String, ToolItem> r1 = new HashMap<String, ToolItem>();
		r1.put("teamWriter", null);
		r1.put("blogSpace", null);
		h.createEntry(q1, r1);
		h.createEntry(new Query(), new HashMap<String, ToolItem>());
		assertEquals(3, h.getQueryCounter());
		// The newest entry is row 0, so Query #2 is at 0 and Query #1 at 1, and an unknown id
		// gives -1.
		assertEquals(0, h.getIndexById("Query #2"));
		assertEquals(1, h.getIndexById("Query #1"));
		assertEquals(-1, h.getIndexById("Query #3"));
		assertEquals(2, h.getCounterAt(0));
		assertSame(q1, h.getQueryAt(1));
		JTable t = all(h, JTable.class).get(0);
		// The tool names come out as "blogSpace, teamWriter" although they were put in a HashMap;
		// an empty map gives an empty cell.
		assertEquals("blogSpace, teamWriter", t.getValueAt(1, 2));
		assertEquals("", t.getValueAt(0, 2));
		onEdt(() -> {
			t.changeSelection(1, 0, false, false);
			t.changeSelection(1, 1, false, false);
			t.changeSelection(0, 2, false, false);
			return null;
		});
		// Selecting column 0 fires nothing, column 1 fires a query event and column 2 a results
		// event, each carrying the row index.
		assertEquals(Arrays.asList("query 1", "results 0"), events);
	}

	@Test
	public void resultsGraph() throws Exception {
		String root = "http://www.research-group.example/ontoolsearch";
		Query q = new Query();
		q.addTaskToQuery(task("Chatting"));
		Entry ent = new Entry();
		Content cont = new Content();
		// The Chatting query's OWL text travels as the inline content of an Atom entry posted to
		// the queries collection. Its results feed is read at the returned location plus
		// "/results".
		cont.setInlineContent(new StringRepresentation(q.getOntoQuery(model).toString(), MediaType.APPLICATION_XML));
		ent.setContent(cont);
		Feed f = new Feed();
		f.getEntries().add(ent);
		Representation loc = new ClientResource(root + "/semsearch/queries").post(f);
		ToolItem hub = null;
		for (Entry e : new Feed(root + loc.getLocationRef() + "/results").getEntries()) {
			// Only the entry whose id ends with "#groupHub" becomes the ToolItem under test, and
			// its direct types are ChatTool and Forum.
			if (e.getId().endsWith("#groupHub")) {
				hub = new ToolItem(e);
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("ChatTool", "Forum")), hub.getDirectToolTypes());
		Graph tools = new GraphMLFile().load(new ClientResource(root + "/graphs/ToolTypeGraph").get().getReader());

		// The graph holds the instance, its two types and their ancestors up to Tool: five
		// vertices, of which only groupHub has tipo instancia, and five edges. getTipos returns
		// the direct types.
		ResultsGraph rg = new ResultsGraph(Map.of("groupHub", hub), tools);
		Graph g = rg.getGraphResultado(tools, hub);
		Set<String> names = new HashSet<String>();
		int instancias = 0;
		for (Object o : g.getVertices()) {
			Vertex v = (Vertex) o;
			names.add((String) v.getUserDatum("name"));
			instancias += v.getUserDatum("tipo").equals("instancia") ? 1 : 0;
		}
		assertEquals(new HashSet<String>(Arrays.asList("groupHub", "Forum", "ChatTool", "CommunicationTool", "Tool")), names);
		assertEquals(1, instancias);
		assertEquals(5, g.getEdges().size());
		assertEquals(new HashSet<String>(Arrays.asList("Forum", "ChatTool")), new HashSet<String>(rg.getTipos("groupHub")));
	}

	/**
	 * Builds a class vertex with the user data the graph code reads. nivel is stored as a string
	 * because OntEdgePaintFunction parses it with Integer.parseInt to index its colours; mostrar
	 * starts as mostrado, so every vertex begins shown.
	 */
	static Vertex clase(Graph g, String name, int nivel) throws Exception {
		Vertex v = g.addVertex(new DirectedSparseVertex());
		v.setUserDatum("name", name, UserData.SHARED);
		v.setUserDatum("nivel", String.valueOf(nivel), UserData.SHARED);
		v.setUserDatum("tipo", "clase", UserData.SHARED);
		v.setUserDatum("mostrar", "mostrado", UserData.SHARED);
		v.setUserDatum("comment", name, UserData.SHARED);
		StringLabeller.getLabeller(g).setLabel(v, name);
		return v;
	}

	@Test
	public void hideAndExpandRules() throws Exception {
		Graph g = new DirectedSparseGraph();
		// C hangs under both A and B, and D under both C and B, so hiding one parent must not hide
		// a child that is still shown through the other.
		Vertex tool = clase(g, "Tool", 0), a = clase(g, "A", 1), b = clase(g, "B", 1), c = clase(g, "C", 2), d = clase(g, "D", 3);
		Vertex deep = clase(g, "F", 1), cycle = clase(g, "H", 1), h1 = clase(g, "H1", 2), h2 = clase(g, "H2", 3);
		for (Vertex[] e : new Vertex[][] { { tool, a }, { tool, b }, { a, c }, { b, c }, { c, d }, { b, d }, { tool, deep }, { tool, cycle },
				{ cycle, h1 }, { h1, h2 }, { h2, h1 } }) {
			g.addEdge(new DirectedSparseEdge(e[0], e[1]));
		}
		// F has seven levels below it, H a cycle.
		for (int i = 1; i <= 7; i++) {
			// Levels are capped at 5, the highest level with a colour: F1 gets level 2, and F4
			// through F7 all get min(i + 1, 5) = 5.
			Vertex next = clase(g, "F" + i, Math.min(i + 1, 5));
			g.addEdge(new DirectedSparseEdge(deep, next));
			deep = next;
		}
		Graph tasks = new DirectedSparseGraph();
		clase(tasks, "Task", 0);
		final List<String> events = new ArrayList<String>();
		final SelectingVertexListener svl = new SelectingVertexListener() {
			public void vertexSelected(VertexSelectedEvent e) {
				events.add("selected " + e.getSource());
			}

			public void vertexReleased(VertexReleasedEvent e) {
				events.add("released");
			}
		};
		JFrame fr = onEdt(() -> {
			JFrame f = new JFrame();
			// The task graph holds only Task; the second listener does nothing.
			f.add(new QueryGraph(g, tasks).getGraphPanel(svl, e -> { }));
			f.pack();
			f.setVisible(true);
			return f;
		});
		int left = InputEvent.BUTTON1_MASK, right = InputEvent.BUTTON3_MASK;
		// A left click fires a selection; a right click hides A and fires a release. C stays shown
		// through B.
		press(fr, "A", left, 1);
		press(fr, "A", right, 1);
		assertEquals(Arrays.asList("selected A", "released"), events);
		assertFalse(shown(fr, "A"));
		assertTrue(shown(fr, "C"));
		// Tool, the root, cannot be hidden, and a double click on it expands it so that A shows
		// again.
		press(fr, "Tool", right, 1);
		assertTrue(shown(fr, "Tool"));
		press(fr, "Tool", left, 2);
		assertTrue(shown(fr, "A"));
		// Collapsing A hides C, but D stays through B; expanding A again brings C back.
		press(fr, "A", left, 2);
		assertFalse(shown(fr, "C"));
		assertTrue(shown(fr, "D"));
		press(fr, "A", left, 2);
		assertTrue(shown(fr, "C"));
		// Hiding B keeps C shown through A. Hiding A afterwards leaves C and D with no shown
		// parent, so both are hidden.
		press(fr, "B", right, 1);
		assertTrue(shown(fr, "C"));
		press(fr, "A", right, 1);
		assertFalse(shown(fr, "C"));
		assertFalse(shown(fr, "D"));
		// Hiding F hides its whole seven-vertex chain down to F7.
		press(fr, "F", right, 1);
		assertFalse(shown(fr, "F7"));
		// Collapsing H hides H1 and H2 even though each is the other's parent, so the cycle keeps
		// neither of them shown.
		press(fr, "H", left, 2);
		assertFalse(shown(fr, "H1"));
		assertFalse(shown(fr, "H2"));
	}
}
