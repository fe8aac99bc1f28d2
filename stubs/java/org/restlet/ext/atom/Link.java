/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

import org.restlet.data.Reference;

/**
 * An Atom link.
 */
public class Link {

	private final Relation rel;

	private final Reference href;

	Link(Relation rel, Reference href) {
		this.rel = rel;
		this.href = href;
	}

	public Relation getRel() {
		return rel;
	}

	public Reference getHref() {
		return href;
	}
}
