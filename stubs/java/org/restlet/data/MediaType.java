/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.data;

/**
 * A media type, such as application/xml.
 */
public class MediaType {

	public static final MediaType APPLICATION_XML = new MediaType("application/xml");

	public static final MediaType TEXT_PLAIN = new MediaType("text/plain");

	private final String name;

	public MediaType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
