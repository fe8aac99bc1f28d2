/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

/**
 * The relation of a link.
 */
public class Relation {

	public static final Relation ALTERNATE = new Relation("alternate");

	private final String name;

	public Relation(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof Relation && ((Relation) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
