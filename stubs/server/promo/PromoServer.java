// Stand-in for the promo server that the app fetches its exit-screen feed and the second remote's id from:
// a static file server on the JDK's HTTP server. The app reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so each request carries the whole URL; its path picks the file.
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {

	/** Serves each GET from the folder by the request's path, 404 for a file it lacks; port 0 takes a free one. */
	public static HttpServer start(int port, Path folder) throws IOException {
		Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: port and folder. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Promo server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[1]);
	}
}
