/*
 * Wraps one Atom feed entry describing a tool, read with the Restlet Atom extension. The
 * constructor copies out the entry's id fragment, title, summary, content reference, alternate
 * link and category terms. The getters and toText then only read those copies.
 */
package osclient.logic;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.TreeSet;

import org.restlet.ext.atom.Category;
import org.restlet.ext.atom.Content;
import org.restlet.ext.atom.Entry;
import org.restlet.ext.atom.Relation;

public class ToolItem {

	private String id;
	private String toolName;
	private String toolDesc;
	private String toolURL;
	private String ontoolsearchURL;
	private Set<String> allToolTypes;
	private Set<String> directToolTypes;

	public ToolItem(Entry atomEntry) throws URISyntaxException, IOException {

		// The id is the fragment of the entry's id URI, the part after '#', or null if there is
		// none; an id that is not a valid URI throws URISyntaxException.
		URI idplus = new URI(atomEntry.getId());
		id = idplus.getFragment();

		toolName = atomEntry.getTitle().toString();
		toolDesc = atomEntry.getSummary();

		Content tcont = atomEntry.getContent();
		toolURL = tcont.getExternalRef().toString();
		ontoolsearchURL = atomEntry.getLink(Relation.ALTERNATE).getHref().toString();

		// A TreeSet sorts the category terms and drops duplicates, so toText lists each term once
		// in alphabetical order.
		directToolTypes = new TreeSet<String>();
		for (Category cat : atomEntry.getCategories()) {
			directToolTypes.add(cat.getTerm());
		}


	}

	public String getId() {
		return id;
	}

	public String getName() {
		return toolName;
	}

	public String getDesc() {
		return toolDesc;
	}

	public String getURL() {
		return toolURL;
	}

	public String getOntoolsearchURL() {
		return ontoolsearchURL;
	}

	public Set<String> getAllToolTypes() {
		return allToolTypes;
	}

	public Set<String> getDirectToolTypes() {
		return directToolTypes;
	}

	public String toText() {
		String dtypes = "";
		// Each term is preceded by a space; an empty set leaves the last line ending at its colon.
		for (String t : directToolTypes) {
			dtypes+=" "+t;
		}
		return "Tool name: "+toolName
		+"\nTool description: "+toolDesc
		+"\nTool URL: "+toolURL
		+"\nDirect tool types:"+dtypes;
	}

}
