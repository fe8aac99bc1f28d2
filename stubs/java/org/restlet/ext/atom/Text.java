/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

import org.restlet.data.MediaType;

/**
 * An Atom text construct, kept as plain text.
 */
public class Text {

	private final String content;

	/**
	 * @param type not used: the text is written and read as plain text
	 */
	public Text(MediaType type, String content) {
		this.content = content;
	}

	public String toString() {
		return content;
	}
}
