/*
 * Stand-in for the app's registration server: listens on loopback, answers POST /register with 200
 * and keeps the ids it was sent. Run it with the port of R.string.registration_server_url.
 */
package com.my.photo.fancyframe.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistrationServer implements HttpHandler {

	private final HttpServer server;
	private final List<String> ids = new CopyOnWriteArrayList<String>();

	public RegistrationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/register", this);
		server.start();
	}

	public List<String> ids() {
		return ids;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			status = 400;
			for (String pair : read(exchange.getRequestBody()).split("&")) {
				if (pair.startsWith("regId=") && pair.length() > 6) {
					ids.add(URLDecoder.decode(pair.substring(6), "UTF-8"));
					status = 200;
				}
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 47231);
		System.out.println("registration server on 127.0.0.1");
	}
}
