/*
 * Stand-in for the game's push-registration web server (the register and unregister pages that
 * ServerRegistrar posts reg_id to). It runs on this machine only, on 127.0.0.1 and a free port,
 * records the ids it is sent and answers 200. The app reaches it when the system property
 * "ghalatnameh.server" is set to url() before the app first posts (CommonUtilities).
 */
package com.dormerix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer {

	/** The ids posted to the register page, and to the unregister page, in order. */
	public final List<String> registered = new CopyOnWriteArrayList<String>();
	public final List<String> unregistered = new CopyOnWriteArrayList<String>();

	private final HttpServer server;

	public PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gcm/register_ghalatname.php", exchange -> record(exchange, registered));
		server.createContext("/gcm/unregister_ghalatname.php", exchange -> record(exchange, unregistered));
		server.start();
	}

	/** The base address, in place of http://server.example. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void record(HttpExchange exchange, List<String> ids) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.startsWith("reg_id=")) {
				ids.add(URLDecoder.decode(pair.substring("reg_id=".length()), StandardCharsets.UTF_8));
			}
		}
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}
}
