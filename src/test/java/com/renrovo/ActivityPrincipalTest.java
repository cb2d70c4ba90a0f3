/*
 * Checks the main screen under Robolectric: the category rows with their labels and images, the ad
 * banner, the share and store menu items, and the dialog that back raises. Each test gets a fresh
 * activity from iniciar, and none of them picks a category, so none needs the data server.
 */
package com.renrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityPrincipalTest {

	private static final String TIENDA = "https://play.google.com/store/apps/";

	private ActivityPrincipal actividad;

	@Before
	public void iniciar() {
		// setup() takes the activity through create, start and resume, so its list adapter and
		// banner exist before any assertion runs.
		actividad = Robolectric.buildActivity(ActivityPrincipal.class).setup().get();
	}

	@Test
	public void muestraLasCategoriasConSuImagenYElBanner() {
		String[] nombres = { "Amistad", "Amor", "Bonitas", "Buenas", "Célebres", "Chistes Cortos",
				"De Dios", "De la Vida", "Desamor", "Felicidad", "Graciosas", "Motivadoras", "Odio",
				"Para Reflexionar", "Para Tatuajes", "Películas", "Pensamientos", "Proverbios Chinos",
				"Refranes", "Románticas", "Sabias", "Tristeza", "Whatsapp" };
		int[] imagenes = { R.drawable.im_amistad, R.drawable.im_amor, R.drawable.im_bonitas,
				R.drawable.im_buenas, R.drawable.im_celebres, R.drawable.im_graciosas,
				R.drawable.im_dios, R.drawable.im_buenas, R.drawable.im_llorar,
				R.drawable.im_felicidad, R.drawable.im_chistes, R.drawable.im_motivadoras,
				R.drawable.im_odio, R.drawable.im_reflexionar, R.drawable.im_tatuajes,
				R.drawable.im_peliculas, R.drawable.im_pensamientos, R.drawable.im_chino,
				R.drawable.im_refranes, R.drawable.im_romanticas, R.drawable.im_sabias,
				R.drawable.im_tristeza, R.drawable.im_wasap };
		ListView lista = (ListView) actividad.findViewById(R.id.listViewCategorias);
		ListAdapter adaptador = lista.getAdapter();
		// Exactly 23 rows, the length of both arrays, so an extra or missing category fails even
		// though the loop below walks only the expected ones.
		assertEquals(23, adaptador.getCount());
		for (int i = 0; i < nombres.length; i++) {
			// A null convertView makes the adapter inflate a new row, so each row is built and
			// checked on its own.
			View fila = adaptador.getView(i, null, lista);
			assertEquals(nombres[i], ((TextView) fila.findViewById(R.id.nombre)).getText().toString());
			ImageView imagen = (ImageView) fila.findViewById(R.id.imagen);
			// Robolectric records the resource id a drawable was loaded from, so the image is
			// compared by resource and not by pixels.
			assertEquals(imagenes[i], shadowOf(imagen.getDrawable()).getCreatedFromResId());
		}
		LinearLayout banner = (LinearLayout) actividad.findViewById(R.id.bannerLayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void compartirAbreElSelectorConElEnlaceDeLaApp() {
		shadowOf(actividad).clickMenuItem(R.id.action_compartir);
		Intent selector = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		assertEquals("Compartir Aplicación", selector.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent under EXTRA_INTENT; only the end of its text is
		// pinned.
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith(TIENDA + "details?id=com.renrovo"));
	}

	@Test
	public void masAppsYCalificarAbrenLaTienda() {
		shadowOf(actividad).clickMenuItem(R.id.mas_apps);
		Intent pagina = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pagina.getAction());
		assertEquals(TIENDA + "developer?id=Sample+Studio", pagina.getDataString());
		// Each getNextStartedActivity call takes the next queued intent, so this check sees only
		// the rate item's intent.
		shadowOf(actividad).clickMenuItem(R.id.calificar);
		pagina = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pagina.getAction());
		assertEquals(TIENDA + "details?id=com.renrovo", pagina.getDataString());
	}

	/**
	 * Presses back, expects the latest dialog to be the AlertDialog titled Aplicaciones with the
	 * given label on the given button, and clicks it; idling the main looper lets work posted by
	 * the click run before the caller asserts.
	 */
	private void pulsarAtras(int boton, String texto) {
		actividad.onBackPressed();
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Aplicaciones", shadowOf(dialogo).getTitle().toString());
		assertEquals(texto, dialogo.getButton(boton).getText().toString());
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void atrasNoCierraLaActividad() {
		// The positive button reads No; after it the activity is expected to be finishing.
		pulsarAtras(DialogInterface.BUTTON_POSITIVE, "No");
		assertTrue(actividad.isFinishing());
	}

	@Test
	public void atrasSiAbreLasAplicacionesDelDesarrollador() {
		pulsarAtras(DialogInterface.BUTTON_NEGATIVE, "Sí");
		Intent pagina = shadowOf(actividad).getNextStartedActivity();
		assertEquals(TIENDA + "developer?id=Sample+Studio", pagina.getDataString());
		assertFalse(actividad.isFinishing());
	}

}
