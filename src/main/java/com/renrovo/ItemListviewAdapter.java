package com.renrovo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Inflates the row layout for each entry and hands both to onEntrada, which fills the row.
 */
public abstract class ItemListviewAdapter extends BaseAdapter {

	private ArrayList<?> entradas;
	private int R_layout_IdView;
	private Context contexto;

	public ItemListviewAdapter(Context contexto, int R_layout_IdView, ArrayList<?> entradas) {
		this.contexto = contexto;
		this.R_layout_IdView = R_layout_IdView;
		this.entradas = entradas;
	}

	@Override
	public View getView(int posicion, View view, ViewGroup pariente) {
		// Se reutiliza la vista de fila que el ListView devuelve, si la hay.
		if (view == null) {
			view = LayoutInflater.from(contexto).inflate(R_layout_IdView, pariente, false);
		}
		onEntrada(entradas.get(posicion), view);
		return view;
	}

	@Override
	public int getCount() {
		return entradas.size();
	}

	@Override
	public Object getItem(int posicion) {
		return entradas.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		return posicion;
	}

	/** Fills the row view with the entry's data. */
	public abstract void onEntrada(Object entrada, View view);

}
