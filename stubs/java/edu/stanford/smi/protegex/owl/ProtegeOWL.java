/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model (see JenaOWLModel).
 */
package edu.stanford.smi.protegex.owl;

import edu.stanford.smi.protege.exception.OntologyLoadException;
import edu.stanford.smi.protegex.owl.jena.JenaOWLModel;

import java.io.InputStream;
import java.io.Reader;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;

/**
 * Creates OWL models, empty or read from RDF/XML.
 */
public class ProtegeOWL {

	public static JenaOWLModel createJenaOWLModel() throws OntologyLoadException {
		return new JenaOWLModel(ModelFactory.createDefaultModel());
	}

	public static JenaOWLModel createJenaOWLModelFromInputStream(InputStream is) throws OntologyLoadException {
		try {
			return new JenaOWLModel(ModelFactory.createDefaultModel().read(is, null, "RDF/XML"));
		} catch (RuntimeException e) {
			throw new OntologyLoadException("The ontology could not be read", e);
		}
	}

	public static JenaOWLModel createJenaOWLModelFromReader(Reader reader) throws OntologyLoadException {
		try {
			Model model = ModelFactory.createDefaultModel();
			return new JenaOWLModel(model.read(reader, null, "RDF/XML"));
		} catch (RuntimeException e) {
			throw new OntologyLoadException("The ontology could not be read", e);
		}
	}
}
