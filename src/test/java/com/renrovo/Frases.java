/*
 * Gives a person at the keyboard a text-mode run of the app: it starts the local data server,
 * routes the JVM's HTTP traffic to it, builds ActivityPrincipal and then reads one command a line.
 * ejecutar turns a command into a click or key on the activity on top of a stack of controllers,
 * actualizar settles the looper and moves activities on and off that stack, and mostrar with texto
 * prints the resulting screen as lines of text.
 */
package com.renrovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorDatos;

/**
 * The start (./frases): runs ActivityPrincipal under Robolectric with the stub data server, and
 * plays the device's part for a person at the keyboard, one typed command a line. Its name keeps
 * surefire from running it as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Frases {

	/**
	 * Printed whenever a line is not understood; the menu names are resource id names that
	 * ejecutar resolves at run time.
	 */
	private static final String ORDENES = "Órdenes: ver N | otra | menu ID (action_compartir, mas_apps, calificar, volver) | atras | boton TEXTO | salir";
	private static final int[] BOTONES = { DialogInterface.BUTTON_POSITIVE,
			DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

	/**
	 * Activity controllers, newest on top; commands go to the top one, and the run ends when the
	 * stack empties.
	 */
	private final Deque<ActivityController<? extends Activity>> pila = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * Toasts already printed, so each rise in the toast count is reported once.
	 */
	private int avisos = 0;

	public static void main(String[] args) {
		// Runs itself through JUnit so the Robolectric runner sets up the Android environment; the
		// exit status is 0 only if the run succeeded.
		Result resultado = new JUnitCore().run(Frases.class);
		for (Failure fallo : resultado.getFailures()) {
			System.err.println(fallo.getTrace());
		}
		System.exit(resultado.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void dispositivo() throws Exception {
		ServidorDatos servidor = new ServidorDatos(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// With the proxy on the server's port, any plain-HTTP request the app makes lands on the
		// local server, which answers by path.
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		try {
			pila.push(Robolectric.buildActivity(ActivityPrincipal.class).setup());
			mostrar();
			BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in,
					StandardCharsets.UTF_8));
			String linea;
			while (!pila.isEmpty() && (linea = entrada.readLine()) != null
					&& !linea.trim().equals("salir")) {
				System.out.println("> " + linea);
				// Splits at the first space only, so the argument keeps its spaces, as in a button
				// label; an unknown command prints the help and skips the refresh.
				if (ejecutar(linea.trim().split(" ", 2))) {
					actualizar();
				} else {
					System.out.println(ORDENES);
				}
			}
		} finally {
			servidor.parar();
		}
	}

	private boolean ejecutar(String[] orden) {
		Activity arriba = pila.peek().get();
		String argumento = orden.length > 1 ? orden[1] : "";
		switch (orden[0]) {
		case "ver":
			ListView lista = (ListView) arriba.findViewById(R.id.listViewCategorias);
			// Rejects a missing list, a non-numeric argument and an index past the last row; with
			// 23 rows, ver 23 prints the help.
			if (lista == null || !argumento.matches("\\d+") || Integer.parseInt(argumento) >= lista.getCount()) {
				return false;
			}
			lista.performItemClick(null, Integer.parseInt(argumento), 0);
			return true;
		case "otra":
			View otra = arriba.findViewById(R.id.button1);
			if (otra == null) {
				return false;
			}
			otra.performClick();
			return true;
		case "menu":
			// An unknown name resolves to 0 and is still passed on; the command counts as
			// understood.
			shadowOf(arriba).clickMenuItem(arriba.getResources().getIdentifier(argumento, "id",
					arriba.getPackageName()));
			return true;
		case "atras":
			arriba.onBackPressed();
			return true;
		case "boton":
			AlertDialog dialogo = dialogoAbierto();
			// Clicks whichever of the three buttons has exactly the given label; with no dialog or
			// no match nothing happens, yet the command still counts as done.
			for (int boton : BOTONES) {
				if (dialogo != null && dialogo.getButton(boton).getText().toString().equals(argumento)) {
					dialogo.getButton(boton).performClick();
				}
			}
			return true;
		default:
			return false;
		}
	}

	/** Starts the app's activities that were asked for, prints the others' intents, and closes what finished. */
	private void actualizar() throws Exception {
		// Runs posted work first, so toasts and activity starts caused by the command are visible
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > avisos) {
			avisos = ShadowToast.shownToastCount();
			System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
		}
		Intent intent;
		// Peeks afresh on each turn, so intents started by an activity just pushed are drained
		// too.
		while ((intent = shadowOf(pila.peek().get()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				// An explicit intent names one of the app's activities: the current one is paused
				// and the named class is built with that intent, as a real start would do.
				pila.peek().pause();
				pila.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup());
			} else {
				// Implicit intents, such as share choosers or store pages, have no activity here
				// and are only printed.
				System.out.println("Intent enviado: " + describir(intent));
			}
		}
		// Pops each finishing activity through pause, stop and destroy, resuming the one beneath,
		// which may itself be finishing.
		while (!pila.isEmpty() && pila.peek().get().isFinishing()) {
			pila.pop().pause().stop().destroy();
			if (!pila.isEmpty()) {
				pila.peek().resume();
			}
		}
		if (pila.isEmpty()) {
			System.out.println("La aplicación se ha cerrado.");
		} else {
			mostrar();
		}
	}

	/** The dialog open on screen, or null. */
	private static AlertDialog dialogoAbierto() {
		Dialog dialogo = ShadowDialog.getLatestDialog();
		return dialogo instanceof AlertDialog && dialogo.isShowing() ? (AlertDialog) dialogo : null;
	}

	private static String describir(Intent intent) {
		// Action first, then type, data and each extra when present; an Intent extra, such as a
		// chooser's wrapped intent, is described recursively in brackets.
		StringBuilder texto = new StringBuilder("acción=" + intent.getAction());
		if (intent.getType() != null) {
			texto.append(" tipo=").append(intent.getType());
		}
		if (intent.getData() != null) {
			texto.append(" datos=").append(intent.getDataString());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String clave : extras.keySet()) {
				Object valor = extras.get(clave);
				texto.append(" ").append(clave).append("=")
						.append(valor instanceof Intent ? "[" + describir((Intent) valor) + "]" : valor);
			}
		}
		return texto.toString();
	}

	private void mostrar() {
		Activity arriba = pila.peek().get();
		System.out.println("== " + arriba.getClass().getSimpleName() + " ==");
		mostrar(arriba.findViewById(android.R.id.content));
		AlertDialog dialogo = dialogoAbierto();
		if (dialogo != null) {
			System.out.println("-- Diálogo: " + shadowOf(dialogo).getTitle() + " --");
			System.out.println(shadowOf(dialogo).getMessage());
			for (int boton : BOTONES) {
				Button vista = dialogo.getButton(boton);
				if (vista.getVisibility() == View.VISIBLE) {
					System.out.println("[" + vista.getText() + "]");
				}
			}
		}
	}

	private static void mostrar(View vista) {
		if (vista instanceof ListView) {
			ListAdapter adaptador = ((ListView) vista).getAdapter();
			// Every adapter row is built with a null convertView and numbered; that number is the
			// argument for ver.
			for (int i = 0; i < adaptador.getCount(); i++) {
				System.out.println(i + ": " + texto(adaptador.getView(i, null, (ListView) vista)));
			}
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				mostrar(((ViewGroup) vista).getChildAt(i));
			}
		} else {
			System.out.println(texto(vista));
		}
	}

	/** One line for a view: its texts, a button's label in brackets, an image's resource name. */
	private static String texto(View vista) {
		if (vista instanceof ViewGroup) {
			StringBuilder texto = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				texto.append(texto.length() > 0 ? " " : "").append(texto(((ViewGroup) vista).getChildAt(i)));
			}
			return texto.toString();
		} else if (vista instanceof Button) {
			return "[" + ((Button) vista).getText() + "]";
		} else if (vista instanceof TextView) {
			return ((TextView) vista).getText().toString();
		} else if (vista instanceof ImageView) {
			return "(" + vista.getResources().getResourceEntryName(
					shadowOf(((ImageView) vista).getDrawable()).getCreatedFromResId()) + ")";
		} else if (vista instanceof AdView) {
			return "[banner de anuncio]";
		}
		return "";
	}

}
