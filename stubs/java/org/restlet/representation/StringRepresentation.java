/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.representation;

import org.restlet.data.MediaType;

/**
 * A representation of a given text.
 */
public class StringRepresentation extends Representation {

	public StringRepresentation(CharSequence text, MediaType mediaType) {
		super(text.toString(), mediaType, null);
	}
}
