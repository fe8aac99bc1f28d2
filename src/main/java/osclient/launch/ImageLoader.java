package osclient.launch;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {
	
	/*getImageIcon intenta encontrar el recurso en la raiz del classpath primero,
	 * si no lo encuentra intenta buscarlo como si fuera una ruta en un directorio cualquiera (y eso no
	 * funciona cuando se empaqueta el .jar)
	 * Si el nombre es null devuelve un ImageIcon vacio
	*/
	public static ImageIcon getImageIcon(String name){
		URL u = null;
		if (name==null) return new ImageIcon("");
		// The leading slash makes the lookup start at the classpath root, not this class's
		// package.
		u = ImageLoader.class.getResource("/"+name);
		if(u == null) return new ImageIcon(name);
		else return new ImageIcon(u);
	}
}
