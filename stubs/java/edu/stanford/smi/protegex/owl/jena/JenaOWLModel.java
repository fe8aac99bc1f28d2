/*
 * Stand-in for the Protege-OWL 3 API, which no registry serves: only the members the client calls,
 * kept over an Apache Jena model. Each node is wrapped by what it is in RDF: a URI class is an
 * OWLNamedClass, an owl:intersectionOf class an OWLIntersectionClass, an owl:someValuesFrom or
 * owl:hasValue restriction an OWLSomeValuesFrom or an OWLHasValue.
 */
package edu.stanford.smi.protegex.owl.jena;

import edu.stanford.smi.protegex.owl.model.OWLClass;
import edu.stanford.smi.protegex.owl.model.OWLHasValue;
import edu.stanford.smi.protegex.owl.model.OWLIntersectionClass;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.OWLObjectProperty;
import edu.stanford.smi.protegex.owl.model.OWLProperty;
import edu.stanford.smi.protegex.owl.model.OWLRestriction;
import edu.stanford.smi.protegex.owl.model.OWLSomeValuesFrom;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSClass;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;
import edu.stanford.smi.protegex.owl.model.impl.DefaultOWLDataRange;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.ResIterator;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

/**
 * An OWL model held in a Jena model.
 */
public class JenaOWLModel implements OWLModel {

	/**
	 * Namespace of the classes created by createOWLNamedClass.
	 */
	static final String NEW_NS = "urn:osclient:query#";

	final Model model;

	public JenaOWLModel(Model model) {
		this.model = model;
	}

	/**
	 * Writes the model in the given Jena language, such as "RDF/XML".
	 */
	public void save(OutputStream out, String language, Collection errors) {
		model.write(out, language);
	}

	static String localName(String uri) {
		return uri.substring(Math.max(uri.lastIndexOf('#'), uri.lastIndexOf('/')) + 1);
	}

	private Resource find(String name, Resource... types) {
		for (Resource type : types) {
			for (ResIterator it = model.listSubjectsWithProperty(RDF.type, type); it.hasNext();) {
				Resource r = it.next();
				// Only the local name after the last '#' or '/' is compared, in any namespace, so
				// a prefixed name such as p:Person never matches here, unlike Protege-OWL, which
				// resolves the prefix to a namespace.
				if (r.isURIResource() && localName(r.getURI()).equals(name)) {
					return r;
				}
			}
		}
		return null;
	}

	public OWLNamedClass getOWLNamedClass(String name) {
		Resource r = find(name, OWL.Class);
		return r == null ? null : new NamedClass(this, r);
	}

	public OWLObjectProperty getOWLObjectProperty(String name) {
		Resource r = find(name, OWL.ObjectProperty);
		return r == null ? null : new Prop(this, r);
	}

	public OWLProperty getOWLDatatypeProperty(String name) {
		Resource r = find(name, OWL.DatatypeProperty);
		return r == null ? null : new Prop(this, r);
	}

	public OWLProperty getOWLProperty(String name) {
		Resource r = find(name, OWL.ObjectProperty, OWL.DatatypeProperty);
		return r == null ? null : new Prop(this, r);
	}

	public RDFResource getRDFResource(String name) {
		for (ResIterator it = model.listSubjects(); it.hasNext();) {
			Resource r = it.next();
			if (r.isURIResource() && localName(r.getURI()).equals(name)) {
				return value(r);
			}
		}
		return null;
	}

	public Collection<OWLNamedClass> getUserDefinedOWLNamedClasses() {
		List<OWLNamedClass> list = new ArrayList<OWLNamedClass>();
		for (ResIterator it = model.listSubjectsWithProperty(RDF.type, OWL.Class); it.hasNext();) {
			Resource r = it.next();
			if (r.isURIResource() && !r.getURI().startsWith(OWL.NS) && !r.getURI().startsWith(RDFS.getURI())
					&& !r.getURI().startsWith(RDF.getURI())) {
				list.add(new NamedClass(this, r));
			}
		}
		return list;
	}

	public OWLNamedClass createOWLNamedClass(String name) {
		// The new class always gets the fixed NEW_NS namespace here, whereas Protege-OWL puts a
		// class created from an unprefixed name into the model's default namespace.
		return new NamedClass(this, model.createResource(NEW_NS + name, OWL.Class));
	}

	public OWLIntersectionClass createOWLIntersectionClass() {
		Resource r = model.createResource(OWL.Class);
		r.addProperty(OWL.intersectionOf, model.createList());
		return new Intersection(this, r);
	}

	public OWLSomeValuesFrom createOWLSomeValuesFrom(RDFProperty property, RDFSClass filler) {
		Resource r = model.createResource(OWL.Restriction);
		r.addProperty(OWL.onProperty, node(property));
		r.addProperty(OWL.someValuesFrom, node(filler));
		return new SomeValues(this, r);
	}

	public OWLHasValue createOWLHasValue(RDFProperty property, Object value) {
		Resource r = model.createResource(OWL.Restriction);
		r.addProperty(OWL.onProperty, node(property));
		if (value instanceof RDFResource) {
			r.addProperty(OWL.hasValue, node((RDFResource) value));
		} else {
			r.addProperty(OWL.hasValue, value.toString());
		}
		return new HasValue(this, r);
	}

	/**
	 * The node of a resource in this model. A named resource of another model is referred to by
	 * its URI, with the types it has there.
	 */
	Resource node(RDFResource resource) {
		Res r = (Res) resource;
		if (r.owner == this || !r.res.isURIResource()) {
			return r.res;
		}
		for (Iterator<Statement> it = r.res.listProperties(RDF.type); it.hasNext();) {
			model.add(model.createResource(r.res.getURI()), RDF.type, it.next().getObject());
		}
		return model.createResource(r.res.getURI());
	}

	/**
	 * Wraps a node where a class is expected.
	 */
	RDFSClass wrap(RDFNode n) {
		if (n == null) {
			return null;
		}
		Resource r = n.asResource();
		if (r.isURIResource()) {
			return new NamedClass(this, r);
		} else if (r.hasProperty(OWL.intersectionOf)) {
			return new Intersection(this, r);
		} else if (r.hasProperty(OWL.someValuesFrom)) {
			return new SomeValues(this, r);
		} else if (r.hasProperty(OWL.hasValue)) {
			return new HasValue(this, r);
		}
		return new ClassRes(this, r);
	}

	/**
	 * Wraps a value: a literal as its String, an individual as an RDFResource.
	 */
	RDFResource value(Resource r) {
		return r.isAnon() || r.hasProperty(RDF.type, OWL.Class) ? wrap(r) : new Res(this, r);
	}

	Object value(RDFNode n) {
		return n.isLiteral() ? n.asLiteral().getLexicalForm() : value(n.asResource());
	}

	List<RDFSClass> list(Resource head) {
		List<RDFSClass> l = new ArrayList<RDFSClass>();
		for (RDFNode n : head.as(RDFList.class).asJavaList()) {
			l.add(wrap(n));
		}
		return l;
	}

	/**
	 * A resource of the model.
	 */
	public static class Res implements RDFResource {
		final JenaOWLModel owner;
		final Resource res;

		Res(JenaOWLModel owner, Resource res) {
			this.owner = owner;
			this.res = res;
		}

		public String getLocalName() {
			return res.isURIResource() ? localName(res.getURI()) : null;
		}

		public boolean equals(Object o) {
			return o instanceof Res && ((Res) o).res.equals(res);
		}

		public int hashCode() {
			return res.hashCode();
		}

		public String toString() {
			return getLocalName();
		}
	}

	/**
	 * Any class; an anonymous one other than an intersection or a restriction, such as a union.
	 */
	public static class ClassRes extends Res implements OWLClass {
		ClassRes(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public Collection<RDFSNamedClass> getNamedSubclasses() {
			return getNamedSubclasses(false);
		}

		public Collection<RDFSNamedClass> getNamedSubclasses(boolean transitive) {
			Collection<RDFSNamedClass> sub = new LinkedHashSet<RDFSNamedClass>();
			for (ResIterator it = owner.model.listSubjectsWithProperty(RDFS.subClassOf, res); it.hasNext();) {
				Resource r = it.next();
				if (r.isURIResource()) {
					NamedClass nc = new NamedClass(owner, r);
					sub.add(nc);
					if (transitive) {
						sub.addAll(nc.getNamedSubclasses(true));
					}
				}
			}
			return sub;
		}

		public String getParsableExpression() {
			Resource union = res.getPropertyResourceValue(OWL.unionOf);
			if (union == null) {
				return getLocalName();
			}
			String exp = null;
			for (RDFSClass c : owner.list(union)) {
				exp = (exp == null) ? c.getParsableExpression() : exp + " | " + c.getParsableExpression();
			}
			return exp;
		}

		/**
		 * The instances of this class and of its named subclasses.
		 */
		public List<RDFResource> getInstances() {
			List<RDFResource> l = new ArrayList<RDFResource>();
			List<Resource> classes = new ArrayList<Resource>();
			classes.add(res);
			for (RDFSNamedClass c : getNamedSubclasses(true)) {
				classes.add(((Res) c).res);
			}
			for (Resource c : classes) {
				for (ResIterator it = owner.model.listSubjectsWithProperty(RDF.type, c); it.hasNext();) {
					l.add(new Res(owner, it.next()));
				}
			}
			return l;
		}
	}

	/**
	 * A class with a URI.
	 */
	public static class NamedClass extends ClassRes implements OWLNamedClass {
		NamedClass(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public RDFSClass getDefinition() {
			return owner.wrap(res.getPropertyResourceValue(OWL.equivalentClass));
		}

		public void setDefinition(RDFSClass definition) {
			res.removeAll(OWL.equivalentClass);
			res.addProperty(OWL.equivalentClass, owner.node(definition));
		}

		/**
		 * The object of the first restriction on the property that has the given kind, looked for
		 * in this class and then in its named superclasses, nearest first.
		 */
		private RDFNode restriction(RDFProperty property, Property kind) {
			Resource prop = owner.node(property);
			List<Resource> level = new ArrayList<Resource>();
			level.add(res);
			while (!level.isEmpty()) {
				List<Resource> next = new ArrayList<Resource>();
				for (Resource c : level) {
					for (Iterator<Statement> it = c.listProperties(RDFS.subClassOf); it.hasNext();) {
						Resource sup = it.next().getResource();
						if (sup.isURIResource()) {
							next.add(sup);
						} else if (sup.hasProperty(OWL.onProperty, prop) && sup.hasProperty(kind)) {
							return sup.getProperty(kind).getObject();
						}
					}
				}
				level = next;
			}
			return null;
		}

		public RDFResource getSomeValuesFrom(RDFProperty property) {
			return owner.wrap(restriction(property, OWL.someValuesFrom));
		}

		public Object getHasValue(RDFProperty property) {
			RDFNode n = restriction(property, OWL.hasValue);
			return n == null ? null : owner.value(n);
		}

		public Collection<OWLRestriction> getRestrictions(RDFProperty property, boolean inherited) {
			Resource prop = owner.node(property);
			Collection<OWLRestriction> l = new ArrayList<OWLRestriction>();
			for (Iterator<Statement> it = res.listProperties(RDFS.subClassOf); it.hasNext();) {
				Resource sup = it.next().getResource();
				if (sup.hasProperty(OWL.onProperty, prop)) {
					l.add((OWLRestriction) owner.wrap(sup));
				} else if (inherited && sup.isURIResource()) {
					l.addAll(new NamedClass(owner, sup).getRestrictions(property, true));
				}
			}
			return l;
		}
	}

	/**
	 * An owl:intersectionOf class.
	 */
	public static class Intersection extends ClassRes implements OWLIntersectionClass {
		Intersection(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public Collection<RDFSClass> getOperands() {
			return owner.list(res.getPropertyResourceValue(OWL.intersectionOf));
		}

		public Iterator<RDFSClass> listOperands() {
			return getOperands().iterator();
		}

		public Collection<RDFSNamedClass> getNamedOperands() {
			Collection<RDFSNamedClass> l = new ArrayList<RDFSNamedClass>();
			for (RDFSClass c : getOperands()) {
				if (c instanceof RDFSNamedClass) {
					l.add((RDFSNamedClass) c);
				}
			}
			return l;
		}

		public void addOperand(RDFSClass operand) {
			RDFList l = res.getPropertyResourceValue(OWL.intersectionOf).as(RDFList.class);
			RDFList updated = l.with(owner.node(operand));
			res.removeAll(OWL.intersectionOf);
			res.addProperty(OWL.intersectionOf, updated);
		}
	}

	/**
	 * An owl:Restriction.
	 */
	public static class Restriction extends ClassRes implements OWLRestriction {
		Restriction(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public RDFProperty getOnProperty() {
			return new Prop(owner, res.getPropertyResourceValue(OWL.onProperty));
		}
	}

	/**
	 * An owl:someValuesFrom restriction.
	 */
	public static class SomeValues extends Restriction implements OWLSomeValuesFrom {
		SomeValues(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public RDFResource getSomeValuesFrom() {
			return owner.wrap(res.getPropertyResourceValue(OWL.someValuesFrom));
		}
	}

	/**
	 * An owl:hasValue restriction.
	 */
	public static class HasValue extends Restriction implements OWLHasValue {
		HasValue(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public Object getHasValue() {
			return owner.value(res.getProperty(OWL.hasValue).getObject());
		}
	}

	/**
	 * An object or datatype property.
	 */
	public static class Prop extends Res implements OWLObjectProperty {
		Prop(JenaOWLModel owner, Resource res) {
			super(owner, res);
		}

		public RDFSClass getDomain(boolean includingSuperproperties) {
			// includingSuperproperties is ignored here and only this property's own rdfs:domain is
			// wrapped, whereas Protege-OWL, given true, also takes the domains of superproperties.
			return owner.wrap(res.getPropertyResourceValue(RDFS.domain));
		}

		public RDFResource getRange(boolean includingSuperproperties) {
			Resource range = res.getPropertyResourceValue(RDFS.range);
			if (range != null && range.hasProperty(OWL.oneOf)) {
				List<String> values = new ArrayList<String>();
				for (RDFNode n : range.getPropertyResourceValue(OWL.oneOf).as(RDFList.class).asJavaList()) {
					values.add(n.asLiteral().getLexicalForm());
				}
				return new DefaultOWLDataRange(values);
			}
			return owner.wrap(range);
		}
	}
}
