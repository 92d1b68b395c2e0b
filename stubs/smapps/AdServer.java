package smapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server (see README), on this machine only. It answers /status with the status
 * word it was started with, /ad with a plain ad, and anything else with OK; it prints each request,
 * its path and form fields, and keeps them in requests.
 * Usage: java -cp target/classes smapps.AdServer ON|OFF [port, 8765 by default]
 */
public final class AdServer {
	public static volatile String status = "ON";
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String path = exchange.getRequestURI().getPath();
			String request = path + (form.hasNext() ? " " + form.next() : "");
			requests.add(request);
			System.out.println(request);
			byte[] body = (path.equals("/status") ? status : path.equals("/ad") ? "AD" : "OK").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		status = args.length > 0 ? args[0] : "ON";
		start(args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("ad server stand-in on port " + (args.length > 1 ? args[1] : "8765") + ", status " + status);
	}
}
