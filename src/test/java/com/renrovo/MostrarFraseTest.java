/*
 * Drives a category choice end to end under Robolectric: a tapped row makes the app load that
 * category's phrases from the local server, then MostrarFrase shows them one at a time, shares the
 * current one and closes. One server serves the whole class, and each test builds its own main
 * activity.
 */
package com.renrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorDatos;

@RunWith(RobolectricTestRunner.class)
public class MostrarFraseTest {

	/**
	 * Expected phrases of the first row; the ampersand and less-than sign check that text survives
	 * the server's XML escaping and the app's SAX parsing.
	 */
	private static final List<String> AMISTAD = Arrays.asList(
			"Un amigo es quien te conoce y aun así te quiere.",
			"Dos amigos & un café: cualquier pena < una risa.",
			"Los amigos de verdad se cuentan con los dedos de una mano, y sobran dedos.");
	private static final List<String> WHATSAPP = Arrays.asList(
			"Escribiendo... desde hace diez minutos.",
			"Visto a las tres de la mañana, y sin respuesta.");

	private static ServidorDatos servidor;

	@BeforeClass
	public static void arrancarServidor() throws Exception {
		servidor = new ServidorDatos(0);
		// La URL de la app no cambia: el proxy de la JVM lleva la petición al servidor local.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
	}

	@AfterClass
	public static void pararServidor() {
		servidor.parar();
	}

	/**
	 * JUnit makes a new instance per test, so each test starts from a fresh main activity.
	 */
	private ActivityPrincipal principal = Robolectric.buildActivity(ActivityPrincipal.class).setup().get();

	/** Taps the row as a user would and opens the activity that the app starts. */
	private MostrarFrase elegir(int fila) {
		((ListView) principal.findViewById(R.id.listViewCategorias)).performItemClick(null, fila, fila);
		Intent intent = shadowOf(principal).getNextStartedActivity();
		// The tap must start MostrarFrase explicitly; the new screen is then built with that very
		// intent.
		assertEquals(MostrarFrase.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MostrarFrase.class, intent).setup().get();
	}

	private static String frase(MostrarFrase pantalla) {
		return ((TextView) pantalla.findViewById(R.id.textViewFrase)).getText().toString();
	}

	@Test
	public void elegirCategoriaMuestraSusFrases() {
		assertTrue(AMISTAD.contains(frase(elegir(0))));
		assertTrue(WHATSAPP.contains(frase(elegir(22))));
	}

	@Test
	public void sinConexionAvisaYLaSiguienteEleccionFunciona() throws Exception {
		// Binding to port 0 and closing at once yields a port with no listener, so the request is
		// refused; the finally restores the real port even if the click throws.
		ServerSocket libre = new ServerSocket(0);
		libre.close();
		System.setProperty("http.proxyPort", String.valueOf(libre.getLocalPort()));
		try {
			((ListView) principal.findViewById(R.id.listViewCategorias)).performItemClick(null, 0, 0);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		}
		// A failed load starts no activity and shows a toast, and the next choice must still work.
		assertNull(shadowOf(principal).getNextStartedActivity());
		assertEquals("No se han podido cargar las frases.", ShadowToast.getTextOfLatestToast());
		assertTrue(AMISTAD.contains(frase(elegir(0))));
	}

	@Test
	public void otraFraseMuestraCadaFraseUnaVezYLuegoAvisa() {
		MostrarFrase pantalla = elegir(0);
		Set<String> vistas = new HashSet<String>();
		vistas.add(frase(pantalla));
		// The first phrase plus size - 1 more clicks makes three draws; the set equals all three
		// phrases only if none repeats.
		for (int i = 1; i < AMISTAD.size(); i++) {
			pantalla.findViewById(R.id.button1).performClick();
			vistas.add(frase(pantalla));
		}
		assertEquals(new HashSet<String>(AMISTAD), vistas);
		pantalla.findViewById(R.id.button1).performClick();
		// One click past the last phrase shows the category's end notice in place of a phrase.
		assertEquals("No hay más frases en esta categoria.", frase(pantalla));
	}

	@Test
	public void categoriaSinFrasesAvisa() {
		// When the server has no phrase for row 2's category, the screen opens on this notice.
		assertEquals("No hay más frases que mostrar de momento.", frase(elegir(2)));
	}

	@Test
	public void menuCompartirEnviaLaFraseYVolverCierra() {
		MostrarFrase pantalla = elegir(0);
		shadowOf(pantalla).clickMenuItem(R.id.action_compartir);
		Intent selector = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		// The shared text must equal the phrase on screen.
		assertEquals(frase(pantalla), envio.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(pantalla).clickMenuItem(R.id.volver);
		assertTrue(pantalla.isFinishing());
	}

}
