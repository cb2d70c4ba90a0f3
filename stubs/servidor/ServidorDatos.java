/*
 * Stand-in for the data server's obtenerDatos.php, which can't be had here. JDK only: it listens
 * on 127.0.0.1 and answers GET /obtenerDatos.php?categoria=N with <frases><frase>...</frase></frases>,
 * holding in file order the phrases that stubs/frases.txt lists for category N ("N<tab>frase" a line).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ServidorDatos {

	private final HttpServer servidor;

	/** Starts listening at once; a port of 0 takes any free one. */
	public ServidorDatos(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/obtenerDatos.php", this::responder);
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void responder(HttpExchange peticion) throws IOException {
		String categoria = "";
		for (String parte : String.valueOf(peticion.getRequestURI().getQuery()).split("&")) {
			if (parte.startsWith("categoria=")) {
				categoria = parte.substring("categoria=".length());
			}
		}
		StringBuilder xml = new StringBuilder("<frases>");
		for (String linea : Files.readAllLines(Paths.get("stubs/frases.txt"), StandardCharsets.UTF_8)) {
			String[] campos = linea.split("\t", 2);
			if (campos.length == 2 && campos[0].equals(categoria)) {
				xml.append("<frase>").append(campos[1].replace("&", "&amp;").replace("<", "&lt;")
						.replace(">", "&gt;")).append("</frase>");
			}
		}
		byte[] cuerpo = xml.append("</frases>").toString().getBytes(StandardCharsets.UTF_8);
		System.out.println("servidor: " + peticion.getRequestMethod() + " " + peticion.getRequestURI());
		peticion.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		peticion.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

}
