/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.data;

import java.net.URI;

/**
 * A URI reference, absolute or relative.
 */
public class Reference {

	private final String uri;

	public Reference(String uri) {
		this.uri = uri;
	}

	public boolean isAbsolute() {
		return URI.create(uri).isAbsolute();
	}

	public String toString() {
		return uri;
	}
}
