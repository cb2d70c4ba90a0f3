package com.renrovo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one phrase of the chosen category at a time, taken from Lista.
 */
public class MostrarFrase extends Activity {

	private TextView textoFrase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_mostrar_frase);

		textoFrase = (TextView) findViewById(R.id.textViewFrase);
		textoFrase.setText(Lista.obtenerFrase());
	}

	/** Called by the "Otra frase" button, through android:onClick in its layout. */
	public void otraFrase(View v) {
		textoFrase.setText(Lista.obtenerFrase());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mostrar_frase, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_compartir:
			// Se comparte la frase que se está mostrando.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textoFrase.getText()
					.toString());
			startActivity(Intent.createChooser(sharingIntent, "Compartir Frase"));
			return true;

		case R.id.volver:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}
	}

}
