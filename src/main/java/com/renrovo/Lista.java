/*
 * Holds one category's phrases in static state and hands them out at random without repeats.
 * añadirLista must run first, since it replaces the map and clears the record of used positions.
 */
package com.renrovo;

import java.util.ArrayList;
import java.util.TreeMap;

public class Lista {

	private static TreeMap<Integer, String> listaFrases;
	private static ArrayList<Integer> listaIndicesObtenidos;
	private static int tamañoFrases=0;

	public static void añadirLista(TreeMap<Integer, String> lista) {

		listaFrases = lista;
		listaIndicesObtenidos = new ArrayList<Integer>();
		tamañoFrases=listaFrases.size();
		
	}

	/**
	 * Picks a position from 0 to size−1, for example 0.73 × 4 = 2.92, floored to 2. Taken
	 * positions are retried until all are used, and "\r" entries are skipped. A missing key or an
	 * unset map throws, and the exception is caught here.
	 */
	public static String obtenerFrase() {

		double x = Math.random();
		String frase;
		
		try {
			// número aleatorio para obtener frase
			x *= tamañoFrases;
			x = Math.floor(x);
			int posicion = ((int) x);
			if(!listaIndicesObtenidos.contains(posicion)){
				listaIndicesObtenidos.add(posicion);
				frase=listaFrases.get(posicion);
				if(frase.equals("\r")){
					frase=obtenerFrase();
				}
			}else if(listaIndicesObtenidos.size()<listaFrases.size()){
				frase=obtenerFrase(); // reintentamos si aun quedan frases por mostrar
			}else{
				frase = "No hay más frases en esta categoria.";
			}
		} catch (Exception e) {
			frase = "No hay más frases que mostrar de momento.";
		}
		return frase;
	}

}
