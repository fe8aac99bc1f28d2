/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An Atom entry.
 */
public class Entry {

	private String id;

	private Text title;

	private Date updated;

	private String summary;

	private Content content;

	private final List<Person> authors = new ArrayList<Person>();

	private final List<Category> categories = new ArrayList<Category>();

	final List<Link> links = new ArrayList<Link>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Text getTitle() {
		return title;
	}

	public void setTitle(Text title) {
		this.title = title;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	/**
	 * @return the summary, or null when the entry has none
	 */
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public List<Person> getAuthors() {
		return authors;
	}

	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * @return the first link with that relation, or null
	 */
	public Link getLink(Relation rel) {
		for (Link l : links) {
			if (l.getRel().equals(rel)) {
				return l;
			}
		}
		return null;
	}
}
