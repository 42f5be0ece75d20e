/*
 * Stand-in for the wallpaper server: serves the files under stubs/server/files by the request's
 * URL path, whatever the host name. Started as the JVM's HTTP proxy on loopback, it answers the
 * app's own URLs as they are written.
 */
package wallpaper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WallpaperServer {

	private final HttpServer server;

	private WallpaperServer(File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	/** Starts the server and points http.proxyHost and http.proxyPort at it. */
	public static WallpaperServer startAsProxy() throws IOException {
		WallpaperServer stand_in = new WallpaperServer(new File("stubs/server/files"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stand_in.server.getAddress().getPort()));
		return stand_in;
	}

	public void stop() {
		server.stop(0);
	}
}
