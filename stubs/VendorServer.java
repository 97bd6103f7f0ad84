/*
 * STAND-IN, not part of the product: the vendor's web server cannot be had, so this small server
 * answers in its place for trying the program by hand.
 *
 *   java stubs/VendorServer.java <port> <folder>
 *
 * Start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>; the JVM then sends
 * its requests here as to a proxy, with the full URL as request target (GET http://host/path ...).
 * HttpServer matches its contexts by the path of that URL, and getRequestURI() holds the full URL.
 *
 *   .../app/updates/version.txt  the contents of <folder>/version.txt (404 while it is missing)
 *   .../app/lizenz.cgi           every activation is refused: "1" (Lizenzcode falsch)
 */

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class VendorServer
{
	public static void main(String[] args) throws IOException
	{
		Path folder = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/app/updates/version.txt", exchange -> {
			Path file = folder.resolve("version.txt");
			if (Files.exists(file))
			{
				answer(exchange, 200, Files.readAllBytes(file));
			}
			else
			{
				answer(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/app/lizenz.cgi", exchange -> {
			try (InputStream in = exchange.getRequestBody())
			{
				System.out.println("activation: " + new String(in.readAllBytes()));
			}
			answer(exchange, 200, "1\n".getBytes());
		});
		server.start();
		System.out.println("VendorServer on 127.0.0.1:" + args[0] + ", version.txt from " + folder.toAbsolutePath());
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
