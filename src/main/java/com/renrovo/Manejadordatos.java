package com.renrovo;

import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the server's answer: keeps the text of each frase element under 0, 1, 2... in
 * document order, and at the end of the document hands them to Lista and raises the flag that
 * ActivityPrincipal.verFrases waits for.
 */
public class Manejadordatos extends DefaultHandler {

	private TreeMap<Integer, String> frases;
	private StringBuilder texto;

	@Override
	public void startDocument() {
		frases = new TreeMap<Integer, String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atributos) {
		if (qName.equals("frase")) {
			texto = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int inicio, int longitud) {
		// El texto de una frase puede llegar en varios trozos.
		if (texto != null) {
			texto.append(ch, inicio, longitud);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("frase")) {
			frases.put(frases.size(), texto.toString());
			texto = null;
		}
	}

	@Override
	public void endDocument() {
		// The list is in place before the flag is raised.
		Lista.añadirLista(frases);
		ActivityPrincipal.setDatosCompleto(true);
	}

}
