/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.representation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.restlet.data.MediaType;
import org.restlet.data.Reference;

/**
 * The body of a request or a response, kept as text.
 */
public class Representation {

	private String text;

	private MediaType mediaType;

	private Reference locationRef;

	public Representation(String text, MediaType mediaType, Reference locationRef) {
		this.text = text;
		this.mediaType = mediaType;
		this.locationRef = locationRef;
	}

	public String getText() throws IOException {
		return text;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public InputStream getStream() throws IOException {
		return new ByteArrayInputStream(getText().getBytes(StandardCharsets.UTF_8));
	}

	public Reader getReader() throws IOException {
		return new InputStreamReader(getStream(), StandardCharsets.UTF_8);
	}

	/**
	 * @return the Content-Location of a response, or null
	 */
	public Reference getLocationRef() {
		return locationRef;
	}
}
