/*
 * Builds a SAX parser once per instance and, when leer is called, fetches a category's XML and
 * parses it on an AsyncTask thread into its Manejadordatos. The category comes from a static field
 * that setCategoria must set beforehand, and it stays 0 if never set. leer returns at once, so
 * callers learn the outcome only through ActivityPrincipal's flags.
 */
package com.renrovo;

import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XmlReaderDatos {
	
	private URL xmlUrl;
	private SAXParserFactory factory;
	private SAXParser lector;
	private Manejadordatos manejador;
	private static int categoria;
	
	public XmlReaderDatos() throws IOException, SAXException,
	ParserConfigurationException {
		// External entity resolution is turned off where the factory supports those features. When
		// it does not, the exception is swallowed and construction continues with the factory's
		// defaults.
		factory = SAXParserFactory.newInstance();
		// no se resuelven entidades externas del XML recibido
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// el parser no admite estas opciones
		} catch (ParserConfigurationException e) {
			// el parser no admite estas opciones
		}
		lector = factory.newSAXParser();
		manejador = new Manejadordatos();
	}
	
	public void leer() throws FileNotFoundException, IOException,SAXException {
		
		// The category number is appended as a query parameter, for example categoria=86 for "De
		// Dios".
		String dir="http://datos.example/obtenerDatos.php?categoria="+categoria;
				
		new RetrieveFeedTask().execute(dir);
				
	}
	
	public static void setCategoria(int categoria) {
		XmlReaderDatos.categoria = categoria;
	}
	
	
	/**
	 * As an inner class, it parses with the enclosing reader's parser and handler.
	 */
	class RetrieveFeedTask extends AsyncTask<String, Object, Object>{
		
	     @Override
	     protected Object doInBackground(String... params) {
		    try {
				
		    	xmlUrl=new URL(params[0]);
						
		        // Parsing fills manejador. Any error is printed and raises ActivityPrincipal's error flag.
		        lector.parse(xmlUrl.openConnection().getInputStream(),
				manejador);
				
				
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
				ActivityPrincipal.setErrorDatos(true);
			} catch (SAXException e) {
				
				e.printStackTrace();
				ActivityPrincipal.setErrorDatos(true);
			} catch (IOException e) {
				
				e.printStackTrace();
				ActivityPrincipal.setErrorDatos(true);
			}
			 return null;
	     }
	 }
	

}
