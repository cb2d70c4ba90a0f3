package com.renrovo;

/**
 * One row of the category list: the image resource and the label shown above it. The label is
 * kept as the very String given, because controlCategoria compares it by reference.
 */
public class ItemListview {

	private int idImagen;
	private String textoEncima;

	public ItemListview(int idImagen, String textoEncima) {
		this.idImagen = idImagen;
		this.textoEncima = textoEncima;
	}

	public int get_idImagen() {
		return idImagen;
	}

	public String get_textoEncima() {
		return textoEncima;
	}

}
