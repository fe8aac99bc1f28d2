/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.ext.atom;

import org.restlet.data.Reference;
import org.restlet.representation.Representation;

/**
 * The content of an entry: inline, or out of line at a reference.
 */
public class Content {

	private Representation inlineContent;

	private Reference externalRef;

	public Representation getInlineContent() {
		return inlineContent;
	}

	public void setInlineContent(Representation inlineContent) {
		this.inlineContent = inlineContent;
	}

	public Reference getExternalRef() {
		return externalRef;
	}

	void setExternalRef(Reference externalRef) {
		this.externalRef = externalRef;
	}
}
