/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.restlet.data.MediaType;
import org.restlet.data.Reference;
import org.restlet.representation.Representation;
import org.restlet.resource.ClientResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An Atom feed. As a representation its text is the Atom XML of the feed and of the entries
 * as the client posts them: id, title, updated, authors and inline content, written as text.
 */
public class Feed extends Representation {

	static final String ATOM = "http://www.w3.org/2005/Atom";

	private String id;

	private Text title;

	private Date updated;

	private final List<Entry> entries = new ArrayList<Entry>();

	public Feed() {
		super(null, new MediaType("application/atom+xml"), null);
	}

	/**
	 * Gets the feed at the URI and reads its entries.
	 */
	public Feed(String uri) throws IOException {
		this();
		ClientResource res = new ClientResource(uri);
		Representation rep = res.get();
		if (!res.getStatus().isSuccess()) {
			throw new IOException("Feed " + uri + " could not be read: " + res.getStatus().getCode());
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Element feed = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(rep.getText())))
					.getDocumentElement();
			for (Element e : children(feed, "entry")) {
				// Only the id, title, summary, content, links and categories of each entry are
				// read here, and author and updated elements are skipped; Restlet's Atom reader
				// also fills an entry's authors and updated date.
				Entry ent = new Entry();
				ent.setId(text(e, "id"));
				// The title's type attribute is ignored and the title is kept as plain text,
				// whereas Restlet's Text keeps the content type it is given.
				ent.setTitle(new Text(MediaType.TEXT_PLAIN, text(e, "title")));
				ent.setSummary(text(e, "summary"));
				for (Element c : children(e, "content")) {
					Content cont = new Content();
					if (c.hasAttribute("src")) {
						cont.setExternalRef(new Reference(c.getAttribute("src")));
					} else {
						cont.setInlineContent(new Representation(c.getTextContent(), new MediaType(c.getAttribute("type")), null));
					}
					ent.setContent(cont);
				}
				for (Element l : children(e, "link")) {
					String rel = l.hasAttribute("rel") ? l.getAttribute("rel") : "alternate";
					ent.links.add(new Link(new Relation(rel), new Reference(l.getAttribute("href"))));
				}
				for (Element c : children(e, "category")) {
					ent.getCategories().add(new Category(c.getAttribute("term")));
				}
				entries.add(ent);
			}
		} catch (Exception e) {
			throw new IOException("Feed " + uri + " is not an Atom feed", e);
		}
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<Element>();
		NodeList nl = parent.getElementsByTagNameNS(ATOM, name);
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getParentNode() == parent) {
				l.add((Element) nl.item(i));
			}
		}
		return l;
	}

	private static String text(Element parent, String name) {
		List<Element> l = children(parent, name);
		return l.isEmpty() ? null : l.get(0).getTextContent();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(Text title) {
		this.title = title;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/**
	 * @return the Atom XML of the feed
	 */
	public String getText() throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element feed = doc.createElementNS(ATOM, "feed");
			doc.appendChild(feed);
			add(feed, "id", id);
			add(feed, "title", title == null ? null : title.toString());
			add(feed, "updated", updated == null ? null : Instant.ofEpochMilli(updated.getTime()).toString());
			for (Entry ent : entries) {
				// Entries are written without their summary, links or categories, all of which
				// Restlet's Feed writes.
				Element e = add(feed, "entry", null);
				add(e, "id", ent.getId());
				add(e, "title", ent.getTitle() == null ? null : ent.getTitle().toString());
				add(e, "updated", ent.getUpdated() == null ? null : Instant.ofEpochMilli(ent.getUpdated().getTime()).toString());
				for (Person p : ent.getAuthors()) {
					add(add(e, "author", null), "name", p.getName());
				}
				Content cont = ent.getContent();
				if (cont != null && cont.getInlineContent() != null) {
					add(e, "content", cont.getInlineContent().getText())
							.setAttribute("type", String.valueOf(cont.getInlineContent().getMediaType()));
				}
			}
			StringWriter out = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IOException("The feed could not be written", e);
		}
	}

	/**
	 * Adds a child element, with its text when the text is not null.
	 */
	private static Element add(Element parent, String name, String text) {
		Element e = parent.getOwnerDocument().createElementNS(ATOM, name);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}
}
