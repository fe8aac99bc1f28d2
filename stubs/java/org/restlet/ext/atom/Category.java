/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

/**
 * An Atom category.
 */
public class Category {

	private final String term;

	Category(String term) {
		this.term = term;
	}

	public String getTerm() {
		return term;
	}
}
