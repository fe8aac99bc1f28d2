/*
 * Stand-in for the Restlet client, which no registry reachable here serves: only the members the
 * client calls, over the JDK's HttpURLConnection (so the JVM's http.proxyHost and http.proxyPort
 * apply) and the JDK's XML APIs.
 */
package org.restlet.data;

/**
 * The status of a response; code 0 when the server could not be reached.
 */
public class Status {

	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public boolean isSuccess() {
		return code >= 200 && code < 300;
	}
}
