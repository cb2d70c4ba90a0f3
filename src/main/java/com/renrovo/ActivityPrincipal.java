/*
 * Shows a list of phrase categories with an ad banner and, when a row is tapped, turns its label
 * into a category number, starts a network read through XmlReaderDatos, and waits until a static
 * flag reports success or failure. Success opens MostrarFrase and failure shows a toast. The two
 * static volatile flags are the only link between the loading side and this activity. verFrases
 * lowers each flag as it consumes it, so every tap waits for a fresh result. The options menu and
 * the back dialog open store pages or a share chooser.
 */
package com.renrovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ActivityPrincipal extends Activity {

	private ListView categorias;
	private TextView texto_superior_entrada;
	/**
	 * Static so the loading side can raise it through setDatosCompleto without holding this
	 * activity. Volatile, because verFrases reads it in a busy loop on the main thread while the
	 * loading thread raises it.
	 */
	private static volatile boolean datosCompleto = false;
	/** Raised through setErrorDatos when the load fails, so that verFrases stops waiting. */
	private static volatile boolean errorDatos = false;
	/**
	 * Ends the wait loop in verFrases, and is set back to false after each wait so the next tap
	 * loops again.
	 */
	private boolean terminado=false;
	private AdView adView;
	/**
	 * Holds the reader for the latest tap, since operaciones builds a new one on each call.
	 */
	private XmlReaderDatos reader;

	/**
	 * Looks up the tapped row's label and stores the matching category number in XmlReaderDatos's
	 * static field, which leer then puts into the request. For example, tapping "De Dios" stores
	 * 86. The labels tested here must stay identical to the ones added in onCreate. A label that
	 * matches none of them falls to the last branch and gets 35, the same value as "Whatsapp".
	 */
	private void controlCategoria(int position) {
		int categoria;
		ItemListview seleccion = (ItemListview) (categorias
				.getItemAtPosition(position));
		if (seleccion.get_textoEncima() == "Amistad") {
			categoria = 7;
		} else if (seleccion.get_textoEncima() == "Amor") {
			categoria = 2;
		} else if (seleccion.get_textoEncima() == "Bonitas") {
			categoria = 85;
		} else if (seleccion.get_textoEncima() == "Buenas") {
			categoria = 45;
		} else if (seleccion.get_textoEncima() == "Célebres") {
			categoria = 43;
		} else if (seleccion.get_textoEncima() == "Chistes Cortos") {
			categoria = 27;
		} else if (seleccion.get_textoEncima() == "De Dios") {
			categoria = 86;
		} else if (seleccion.get_textoEncima() == "De la Vida") {
			categoria = 53;
		} else if (seleccion.get_textoEncima() == "Desamor") {
			categoria = 147;

		} else if (seleccion.get_textoEncima() == "Felicidad") {
			categoria = 22;
		} else if (seleccion.get_textoEncima() == "Graciosas") {
			categoria = 39;
		} else if (seleccion.get_textoEncima() == "Motivadoras") {
			categoria = 42;
		} else if (seleccion.get_textoEncima() == "Odio") {
			categoria = 38;
		} else if (seleccion.get_textoEncima() == "Para Reflexionar") {
			categoria = 49;
		} else if (seleccion.get_textoEncima() == "Para Tatuajes") {
			categoria = 47;
		} else if (seleccion.get_textoEncima() == "Películas") {
			categoria = 40;
		} else if (seleccion.get_textoEncima() == "Pensamientos") {
			categoria = 30;
		} else if (seleccion.get_textoEncima() == "Proverbios Chinos") {
			categoria = 60;
		} else if (seleccion.get_textoEncima() == "Refranes") {
			categoria = 52;
		} else if (seleccion.get_textoEncima() == "Románticas") {
			categoria = 44;
		} else if (seleccion.get_textoEncima() == "Sabias") {
			categoria = 87;
		} else if (seleccion.get_textoEncima() == "Tristeza") {
			categoria = 48;
		} else if (seleccion.get_textoEncima() == "Whatsapp") {
			categoria = 35;
		} else {
			categoria = 35;
		}
		// Must run before operaciones, because leer reads the static category when it builds the
		// request address.
		XmlReaderDatos.setCategoria(categoria);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_principal);

		/* inicializar listview */

		ArrayList<ItemListview> datos = new ArrayList<ItemListview>();
		// Each row pairs an image resource with the label that controlCategoria compares against,
		// so renaming a label here needs the same change there.
		datos.add(new ItemListview(R.drawable.im_amistad, "Amistad"));
		datos.add(new ItemListview(R.drawable.im_amor, "Amor"));
		datos.add(new ItemListview(R.drawable.im_bonitas, "Bonitas"));
		datos.add(new ItemListview(R.drawable.im_buenas, "Buenas"));
		datos.add(new ItemListview(R.drawable.im_celebres, "Célebres"));
		datos.add(new ItemListview(R.drawable.im_graciosas, "Chistes Cortos"));
		datos.add(new ItemListview(R.drawable.im_dios, "De Dios"));
		datos.add(new ItemListview(R.drawable.im_buenas, "De la Vida"));
		datos.add(new ItemListview(R.drawable.im_llorar, "Desamor"));
		datos.add(new ItemListview(R.drawable.im_felicidad, "Felicidad"));
		datos.add(new ItemListview(R.drawable.im_chistes, "Graciosas"));
		datos.add(new ItemListview(R.drawable.im_motivadoras, "Motivadoras"));
		datos.add(new ItemListview(R.drawable.im_odio, "Odio"));
		datos.add(new ItemListview(R.drawable.im_reflexionar,
				"Para Reflexionar"));
		datos.add(new ItemListview(R.drawable.im_tatuajes, "Para Tatuajes"));
		datos.add(new ItemListview(R.drawable.im_peliculas, "Películas"));
		datos.add(new ItemListview(R.drawable.im_pensamientos, "Pensamientos"));
		datos.add(new ItemListview(R.drawable.im_chino, "Proverbios Chinos"));
		datos.add(new ItemListview(R.drawable.im_refranes, "Refranes"));
		datos.add(new ItemListview(R.drawable.im_romanticas, "Románticas"));
		datos.add(new ItemListview(R.drawable.im_sabias, "Sabias"));
		datos.add(new ItemListview(R.drawable.im_tristeza, "Tristeza"));
		datos.add(new ItemListview(R.drawable.im_wasap, "Whatsapp"));

		categorias = (ListView) findViewById(R.id.listViewCategorias);

		categorias.setSelector(R.drawable.menu_listview);

		// The anonymous adapter fills each row's name and image views from its ItemListview, and
		// the null checks let a row still bind one view when the other is absent.
		categorias.setAdapter(new ItemListviewAdapter(this,
				R.layout.list_item_layout, datos) {
			@Override
			public void onEntrada(Object entrada, View view) {
				if (entrada != null) {
					// This field is overwritten for every bound row, so it only refers to the text
					// view of the row bound most recently.
					texto_superior_entrada = (TextView) view
							.findViewById(R.id.nombre);
					if (texto_superior_entrada != null)
						texto_superior_entrada
								.setText(((ItemListview) entrada)
										.get_textoEncima());
					ImageView imagen_entrada = (ImageView) view
							.findViewById(R.id.imagen);
					if (imagen_entrada != null)
						imagen_entrada.setImageResource(((ItemListview) entrada)
								.get_idImagen());
				}
			}
		});
		categorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				// Runs synchronously inside the click handler, so the handler returns only after
				// the load has been flagged complete or failed.
				verFrases(view, position);
								
			}
		});
		

		// The banner is built in code and appended to bannerLayout. The lifecycle methods below
		// use adView, so they rely on this having run in onCreate.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);

		layout.addView(adView);

		// Instancia un objeto AdRequest.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Carga el objeto adView con la solicitud de anuncio.
		adView.loadAd(adRequest);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_principal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		// Opens a chooser to share a plain-text message that promotes the app.
		case R.id.action_compartir:

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"Miles de Frases para Whatsapp\n\nhttps://play.google.com/store/apps/details?id=com.renrovo");
			startActivity(Intent.createChooser(sharingIntent,
					"Compartir Aplicación"));

			return true;

		// Opens the developer's store page in whichever app handles the view intent.
		case R.id.mas_apps:
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(myIntent);
			return true;

		// Opens this app's store page so the user can rate it.
		case R.id.calificar:
			Intent myIntent2 = new Intent(Intent.ACTION_VIEW);
			myIntent2
					.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.renrovo"));
			startActivity(myIntent2);
			return true;

		// Other items are left to the superclass.
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * The order matters: the category is set first, then the read is started, then this thread
	 * loops until the load is flagged complete or failed.
	 */
	public void verFrases(View v, int position){

		controlCategoria(position);

		operaciones();

		// espera activa hasta que la lectura de datos se marque como completa o fallida
		while(!terminado){

			// On success the flag is lowered before MostrarFrase starts, so a leftover true cannot
			// end the next tap's wait at once.
			if(ActivityPrincipal.datosCompleto){
				terminado=true;
				ActivityPrincipal.setDatosCompleto(false);
				Intent i = new Intent(ActivityPrincipal.this,MostrarFrase.class);			
				startActivity(i);
			}
			// Checked in the same pass as success, so if both flags are up both are consumed: the
			// next activity opens and the toast is shown.
			if(ActivityPrincipal.errorDatos){
				terminado=true;
				ActivityPrincipal.setErrorDatos(false);
				Toast.makeText(this, "No se han podido cargar las frases.", Toast.LENGTH_LONG).show();
			}

		}

		// Reset so the next call to verFrases waits again instead of skipping the loop.
		terminado=false;

	}

	/**
	 * Errors are printed and raise errorDatos, so that verFrases stops waiting.
	 */
	private void operaciones() {

		// If building the parser or starting the read throws here, errorDatos is raised before
		// verFrases enters its loop, so the loop ends on its first pass with the toast. Only these
		// synchronous failures are caught here, while failures during the background parse raise
		// the same flag from RetrieveFeedTask.
		try {
			reader = new XmlReaderDatos();
			reader.leer();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			setErrorDatos(true);
		} catch (SAXException saxe) {
			saxe.printStackTrace();
			setErrorDatos(true);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			setErrorDatos(true);
		}
	}

	/**
	 * These setters let other classes raise or clear the flags without holding an activity
	 * instance, and writes to the volatile fields become visible to the loop in verFrases.
	 */
	public static void setDatosCompleto(boolean completo) {
		ActivityPrincipal.datosCompleto = completo;
	}

	public static void setErrorDatos(boolean error) {
		ActivityPrincipal.errorDatos = error;
	}

	@Override
	public void onBackPressed() {

		// The positive button is labelled "No" and closes the activity. The negative button,
		// labelled "Sí", opens the developer's store page and leaves this activity open.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_action_notification_adb)
		.setTitle("Aplicaciones")
		.setMessage("¿Quieres ver que otras aplicaciones tenemos para ti?")
		.setPositiveButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		}).setNegativeButton("Sí", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// se muestran las demás aplicaciones

				Intent myIntent = new Intent(
						Intent.ACTION_VIEW);
				myIntent.setData(Uri
						.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
				startActivity(myIntent);
			}
		}).show();

	}

	/**
	 * The banner is paused before the superclass call and resumed after it in onResume, so it is
	 * inactive while the activity is out of the foreground.
	 */
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down, and adView is not used after this.
		adView.destroy();
		super.onDestroy();
	}

}
