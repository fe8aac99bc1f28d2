/*
 * Stand-in for the tool search server, which can't be had: a small server on the JDK's HTTP server
 * that answers the client's requests from the ontology in stubs/resources/data. Every answer is
 * computed from the request and the ontology.
 *
 * Its matching rule: the query is the class named Query, Tool intersected with someValuesFrom
 * restrictions. A tool instance matches when, for every supportsTask restriction of the query, one
 * of its classes or their superclasses has a supportsTask someValuesFrom restriction whose task
 * class (the filler, or the filler's named operand) is the query's task class or a subclass of it;
 * and for every providesStorage restriction, likewise with providesStorage and the artifact class.
 * Finer restrictions (actor, interaction, artifacts) are ignored.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.graph.impl.DirectedSparseVertex;
import edu.uci.ics.jung.io.GraphMLFile;
import edu.uci.ics.jung.utils.UserData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.ResIterator;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The search server stand-in. Start it with the port as its argument (8182 by default).
 */
public class SearchServer {

	static final String NS = "http://www.research-group.example/ontologies/ontoolcoleModel.owl#";

	static final String ATOM = "http://www.w3.org/2005/Atom";

	static final Pattern RESULTS = Pattern.compile("/ontoolsearch/semsearch/queries/(\\d+)/results");

	private final byte[] owl;

	private final Model onto = ModelFactory.createDefaultModel();

	/**
	 * The posted queries; query n is at index n - 1.
	 */
	private final List<Model> queries = Collections.synchronizedList(new ArrayList<Model>());

	private final HttpServer server;

	public SearchServer(int port) throws IOException {
		try (InputStream in = SearchServer.class.getResourceAsStream("/data/ontoolcoleModel.owl")) {
			owl = in.readAllBytes();
		}
		onto.read(new ByteArrayInputStream(owl), null, "RDF/XML");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SearchServer s = new SearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8182);
		s.start();
		System.out.println("Search server stand-in listening on 127.0.0.1:" + s.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ontoolsearch";
		Matcher m = RESULTS.matcher(path);
		try {
			if (path.equals("/ontologies/ontoolcoleModel.owl")) {
				send(ex, 200, "application/rdf+xml", owl);
			} else if (path.equals("/ontoolsearch/graphs/ToolTypeGraph")) {
				send(ex, 200, "application/xml", graph("Tool"));
			} else if (path.equals("/ontoolsearch/graphs/TaskTypeGraph")) {
				send(ex, 200, "application/xml", graph("Task"));
			} else if (path.equals("/ontoolsearch/semsearch/queries") && ex.getRequestMethod().equals("POST")) {
				Model q = readQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (q == null) {
					send(ex, 400, "text/plain", "The body is not a feed with a query".getBytes(StandardCharsets.UTF_8));
				} else {
					queries.add(q);
					String location = "/semsearch/queries/" + queries.size();
					ex.getResponseHeaders().add("Location", location);
					ex.getResponseHeaders().add("Content-Location", location);
					send(ex, 201, "text/plain", location.getBytes(StandardCharsets.UTF_8));
				}
			} else if (m.matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= queries.size()) {
				send(ex, 200, "application/atom+xml", results(queries.get(Integer.parseInt(m.group(1)) - 1), root));
			} else {
				send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/**
	 * GraphML of the class tree under the root: a vertex per class, at the depth where it is
	 * first reached, and an edge from each class to each of its direct subclasses.
	 */
	byte[] graph(String rootName) {
		Graph g = new DirectedSparseGraph();
		Map<Resource, Vertex> vertices = new HashMap<Resource, Vertex>();
		List<Resource> level = List.of(onto.getResource(NS + rootName));
		for (int nivel = 0; !level.isEmpty(); nivel++) {
			List<Resource> next = new ArrayList<Resource>();
			for (Resource c : level) {
				if (vertices.containsKey(c)) {
					continue;
				}
				Vertex v = g.addVertex(new DirectedSparseVertex());
				String name = c.getLocalName();
				Statement comment = c.getProperty(RDFS.comment);
				v.setUserDatum("name", name, UserData.SHARED);
				v.setUserDatum("nivel", String.valueOf(nivel), UserData.SHARED);
				v.setUserDatum("tipo", "clase", UserData.SHARED);
				v.setUserDatum("mostrar", nivel < 2 ? "mostrado" : "oculto", UserData.SHARED);
				v.setUserDatum("comment", comment == null ? name : comment.getString(), UserData.SHARED);
				vertices.put(c, v);
				next.addAll(subclasses(c));
			}
			level = next;
		}
		for (Map.Entry<Resource, Vertex> e : vertices.entrySet()) {
			for (Resource sub : subclasses(e.getKey())) {
				g.addEdge(new DirectedSparseEdge(e.getValue(), vertices.get(sub)));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GraphMLFile().save(g, new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private List<Resource> subclasses(Resource c) {
		List<Resource> l = new ArrayList<Resource>();
		for (ResIterator it = onto.listSubjectsWithProperty(RDFS.subClassOf, c); it.hasNext();) {
			Resource r = it.next();
			if (r.isURIResource()) {
				l.add(r);
			}
		}
		return l;
	}

	/**
	 * @return the query's RDF/XML read from the inline content of the feed's entry, or null when
	 * the body holds no class named Query
	 */
	private static Model readQuery(String body) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
			NodeList content = doc.getElementsByTagNameNS(ATOM, "content");
			Model q = ModelFactory.createDefaultModel();
			q.read(new StringReader(content.item(0).getTextContent()), null, "RDF/XML");
			return queryClass(q) == null ? null : q;
		} catch (Exception e) {
			return null;
		}
	}

	private static Resource queryClass(Model q) {
		for (ResIterator it = q.listSubjectsWithProperty(OWL.equivalentClass); it.hasNext();) {
			Resource r = it.next();
			if (r.isURIResource() && r.getLocalName().equals("Query")) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The named class of a filler: the filler itself, or the first named operand of an
	 * intersection.
	 */
	private Resource named(Resource filler) {
		if (filler.isURIResource()) {
			return onto.getResource(filler.getURI());
		}
		for (RDFNode n : filler.getPropertyResourceValue(OWL.intersectionOf).as(RDFList.class).asJavaList()) {
			if (n.isURIResource()) {
				return onto.getResource(n.asResource().getURI());
			}
		}
		return null;
	}

	private boolean isSubclass(Resource c, Resource sup) {
		if (c.equals(sup)) {
			return true;
		}
		for (Statement s : c.listProperties(RDFS.subClassOf).toList()) {
			if (s.getObject().isURIResource() && isSubclass(s.getResource(), sup)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the class, or one of its superclasses, has a someValuesFrom restriction on the
	 * property whose named class is the wanted class or a subclass of it.
	 */
	private boolean provides(Resource c, Resource prop, Resource wanted) {
		for (Statement s : c.listProperties(RDFS.subClassOf).toList()) {
			Resource sup = s.getResource();
			if (sup.isURIResource() ? provides(sup, prop, wanted)
					: sup.hasProperty(OWL.onProperty, prop) && sup.hasProperty(OWL.someValuesFrom)
							&& isSubclass(named(sup.getPropertyResourceValue(OWL.someValuesFrom)), wanted)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The Atom feed of the tools that match the query.
	 */
	byte[] results(Model q, String root) throws Exception {
		List<Resource[]> required = new ArrayList<Resource[]>();
		Resource def = queryClass(q).getPropertyResourceValue(OWL.equivalentClass);
		for (RDFNode n : def.getPropertyResourceValue(OWL.intersectionOf).as(RDFList.class).asJavaList()) {
			Resource op = n.asResource();
			Resource prop = op.getPropertyResourceValue(OWL.onProperty);
			if (prop != null && op.hasProperty(OWL.someValuesFrom)
					&& (prop.getLocalName().equals("supportsTask") || prop.getLocalName().equals("providesStorage"))) {
				required.add(new Resource[] { onto.getResource(prop.getURI()), named(op.getPropertyResourceValue(OWL.someValuesFrom)) });
			}
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element feed = add(doc, doc, "feed", null);
		add(doc, feed, "id", root + "/semsearch/results");
		add(doc, feed, "title", "Tools that match the query");
		Resource tool = onto.getResource(NS + "Tool");
		for (ResIterator it = onto.listSubjectsWithProperty(RDF.type); it.hasNext();) {
			Resource t = it.next();
			List<Resource> classes = new ArrayList<Resource>();
			for (Statement s : t.listProperties(RDF.type).toList()) {
				if (s.getObject().isURIResource() && isSubclass(s.getResource(), tool)) {
					classes.add(s.getResource());
				}
			}
			boolean match = !classes.isEmpty();
			for (Resource[] r : required) {
				boolean found = false;
				for (Resource c : classes) {
					found = found || provides(c, r[0], r[1]);
				}
				match = match && found;
			}
			if (match) {
				Element e = add(doc, feed, "entry", null);
				add(doc, e, "id", t.getURI());
				add(doc, e, "title", t.getProperty(RDFS.label).getString());
				if (t.hasProperty(RDFS.comment)) {
					add(doc, e, "summary", t.getProperty(RDFS.comment).getString());
				}
				add(doc, e, "content", null).setAttribute("src", t.getProperty(onto.getProperty(NS + "hasURL")).getString());
				Element link = add(doc, e, "link", null);
				link.setAttribute("rel", "alternate");
				link.setAttribute("href", root + "/tools/" + t.getLocalName());
				for (Resource c : classes) {
					add(doc, e, "category", null).setAttribute("term", c.getLocalName());
				}
			}
		}
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Element add(Document doc, Node parent, String name, String text) {
		Element e = doc.createElementNS(ATOM, name);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}
}
