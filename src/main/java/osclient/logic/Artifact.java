package osclient.logic;

import java.util.Iterator;
import java.util.Vector;

/**
 * It represents an artifact, as part of a task (and indirectly of a query).
 *
 */
public class Artifact {

	String name;
	String baseName;
	String mimeType;
	String tipodoc;
	String basetipodoc;
	Vector<String> encloses;
	
	
	
	/**
	 * Constructor. It does not define a IODataFormat, i.e., it accepts any type of data.
	 * @param n the name of the artifact.
	 */
	public Artifact(final String n){
		name=n;
		baseName=n;
	}
	
	/**
	 * Constructor. It defines a IODataFormat, i.e., it has a media type.
	 * @param n the name of the artifact.
	 * @param m the media type of the artifact.
	 */
	public Artifact(final String n, final String m){
		// The one-argument constructor leaves these same fields null by default, so the two
		// constructors differ only in mimeType.
		name=n;
		baseName=n;
		mimeType=m;
		tipodoc=null;
		basetipodoc=null;
		encloses=null;
	}
	
	/**
	 * Does it have a IODataFormat?, i.e., it has a media type? 
	 * @return a boolean value that indicates if it has a IODataFormat or not.
	 */
	public boolean hasMimeType(){
		if (mimeType!=null) return true;
		return false;
	}
	
	/**
	 * Get the name of the artifact.
	 * @return the name of the artifact.
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Get the name of the base artifact (i.e. the parent in the ontology).
	 * @return the name of the base artifact.
	 */
	public String getBaseName(){
		return baseName;
	}
	
	/**
	 * Get the media type of the IODataFormat.
	 * @return the media type of the IODataFormat.
	 */
	public String getMime(){
		if (hasMimeType()) return mimeType;
		else return null;
	}
	
	/**
	 * Get the name of the base document,
	 * i.e. the parent in the ontology.
	 * @return The name of the base string.
	 */
	public String getBaseTipoDoc(){
		return basetipodoc;
	}
	
	
	/**
	 * Get the internal name of the asset that the artifact refers to.
	 * @return the internal name of the asset.
	 */
	public String getTipoDoc(){
		return tipodoc;
	}
	
	/**
	 * Get the enclosed media types, in case of composite artifacts (i.e. it represents a set or list).
	 * @return a vector with the enclosed media types.
	 */
	public Vector<String> getEncloses(){
		return encloses;
	}
	
	/**
	 * Get the enclosed types, in case of composite artifacts (i.e. it represents a set or list),
	 * split into HTML lines of limited length.
	 * @return a string with the types enclosed for composite artifacts.
	 */
	public String getFormattedEncloses(){
		// The types are joined with ", " and wrapped into HTML lines of at most 25 characters,
		// breaking at the last space in each window. An empty list, like a missing one, gives null.
		if (encloses!=null && !encloses.isEmpty()){
			String tip=null;
			for (String el:encloses){
				if (tip==null) tip=el;
				else {
					tip=tip+", "+el;
				}
			}
			
			int cant=25;
			// A joined string shorter than 25 characters is returned as plain text, without the
			// html wrapper.
			if (tip.length()<cant) return tip;
			
			int puntero=0;
			int newpuntero=cant;
			int longitud=tip.length();
			String sa=tip.substring(puntero, newpuntero);
			// The break falls at the last space, so each continuation line starts with that space.
			// For example, "text/plain, text/html, image/png" (32 characters) gives
			// "<html>text/plain, text/html,<br> image/png</html>". A window with no space after
			// its first character is cut at the line length.
			newpuntero=puntero+(sa.lastIndexOf(" ")>0 ? sa.lastIndexOf(" ") : cant);
			String tip2="<html>"+tip.substring(puntero,newpuntero);
			puntero=newpuntero;
			newpuntero=puntero+cant;
			while (puntero<longitud){		
				// The last piece, shorter than a full window, is appended whole.
				if (newpuntero<longitud){
					String saux=tip.substring(puntero, newpuntero);
					newpuntero=puntero+(saux.lastIndexOf(" ")>0 ? saux.lastIndexOf(" ") : cant);
					tip2=tip2+"<br>"+tip.substring(puntero, newpuntero);
				}
				else {				
					tip2=tip2+"<br>"+tip.substring(puntero, longitud);
				}
				puntero=newpuntero;
				newpuntero=puntero+cant;
			}
			tip2=tip2+"</html>";
			return tip2;
		}
		else return null;
	}
	
	
	/**
	 * Set the name of the artifact.
	 * @param n  the new name of the artifact.
	 */
	public void setName(final String n){
		name=n;
	}
	
	/**
	 * Set the media type.
	 * @param m the media type.
	 */
	public void setMime(final String m){
		mimeType=m;
	}
	
	
	/**
	 * Set the name of the base document.
	 * @param t the name of the base document.
	 */
	public void setBaseTipoDoc(final String t){
		basetipodoc=t;
	}
	
	
	/**
	 * Set the internal name of the asset that the artifact refers to.
	 * @param t the internal name of the asset that the artifact refers to.
	 */
	public void setTipoDoc(final String t){
		tipodoc=t;
	}
	
	/**
	 * Add an enclosed media type.
	 * @param tm the media type that is enclosed.
	 */
	public void addEncloses(final String tm){
		// The list is created on first use, so a null list means no enclosed types.
		if (encloses==null) encloses=new Vector<String>();
		encloses.add(tm);
	}
	

	/**
	 * Add a set of enclosed media types.
	 * @param tm a vector with the media types enclosed.
	 */
	public void addEncloses(final Vector<String> tm){
		if (encloses==null) encloses=new Vector<String>();
		encloses.addAll(tm);
	}
	
	/**
	 * Set the enclosed media type, in case of composite artifacts (i.e. it represents a set or list).
	 * @param tm the mediatype enclosed.
	 */
	public void setEncloses(final String tm){
		// A null argument clears the enclosed types rather than adding a null entry.
		if (tm!=null){
			encloses=new Vector<String>();
			encloses.add(tm);
		}
		else encloses=null;
	}
	
	
	/**
	 * Set the enclosed media types, in case of composite artifacts (i.e. it represents a set or list).
	 * @param tm a vector with the media types enclosed.
	 */
	public void setEncloses(final Vector<String> tm){
		// This stores the caller's vector itself, so later changes to it show up here.
		// cloneArtifact copies it instead.
		encloses=tm;
	}
	
	
	/**
	 * Print out the artifact features in the java console.
	 */
	public void printout(){
		System.out.println("Tipo art: "+name);
		System.out.println("Tipo art base: "+baseName);
		if (mimeType!=null) System.out.println("mime: "+mimeType);
		if (tipodoc!=null) System.out.println("tipo doc: "+tipodoc);
		if (basetipodoc!=null) System.out.println("tipo basedoc: "+basetipodoc);
		if (encloses!=null){			
			Iterator<String> it=encloses.iterator();
			String enc="encloses: "+it.next();
			while(it.hasNext()){
				enc=enc+", "+it.next();
			}
			System.out.println(enc);
		}
	}
	
	/**
	 * Make a "deep" copy of the current artifact.
	 * @return the new clone of the artifact.
	 */
	public Artifact cloneArtifact(){
		// Every field is then set explicitly, so the null media type passed here is overwritten.
		Artifact a=new Artifact(name,null);
		a.baseName=baseName;
		a.mimeType=mimeType;
		a.tipodoc=tipodoc;
		a.basetipodoc=basetipodoc;
		if (encloses!=null){
			// A fresh vector keeps the clone's enclosed types independent of this artifact.
			Vector<String> v=new Vector<String>();
			Iterator<String> it=encloses.iterator();
			while (it.hasNext()){
				String el=it.next();
				v.add(el);
			}
			a.encloses=v;
		}
		return a;
	}	
}
