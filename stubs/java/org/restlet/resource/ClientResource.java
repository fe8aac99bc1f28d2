/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.restlet.data.MediaType;
import org.restlet.data.Reference;
import org.restlet.data.Status;
import org.restlet.representation.Representation;

/**
 * A resource on a server. A request does not throw on an error status: it sets the status, and a
 * server that can't be reached gives status 0.
 */
public class ClientResource {

	private final String uri;

	private Status status;

	private Representation responseEntity;

	public ClientResource(String uri) {
		this.uri = uri;
	}

	public Representation get() {
		return handle("GET", null);
	}

	/**
	 * Sends the text of a representation (a Feed as Atom XML).
	 */
	public Representation post(Object entity) {
		return handle("POST", (Representation) entity);
	}

	public Status getStatus() {
		return status;
	}

	public Representation getResponseEntity() {
		return responseEntity;
	}

	private Representation handle(String method, Representation entity) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
			con.setRequestMethod(method);
			if (entity != null) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", entity.getMediaType() + "; charset=UTF-8");
				try (OutputStream out = con.getOutputStream()) {
					out.write(entity.getText().getBytes(StandardCharsets.UTF_8));
				}
			}
			status = new Status(con.getResponseCode());
			InputStream in = status.isSuccess() ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(body);
				in.close();
			}
			String location = con.getHeaderField("Content-Location");
			String type = con.getContentType();
			responseEntity = new Representation(body.toString(StandardCharsets.UTF_8),
					type == null ? null : new MediaType(type), location == null ? null : new Reference(location));
		} catch (IOException e) {
			status = new Status(0);
			responseEntity = new Representation(e.toString(), MediaType.TEXT_PLAIN, null);
		}
		return responseEntity;
	}
}
