package com.tallavia.stubs.startup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence server of Iris's start (the servers behind R.string.license_server_url
 * and R.string.license_keys_url). A plain HTTP server on loopback that refuses every request
 * (403): it holds no licence and signs none. Point the "licenseServerUrl" and "licenseKeysUrl"
 * settings at licenseUrl() and keysUrl().
 */
public final class LicenseServer {
	private final HttpServer server;

	public LicenseServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "no licence for this device\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	private String base() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public String licenseUrl() {
		return base() + "/portable/license/";
	}

	public String keysUrl() {
		return base() + "/keys/";
	}

	public void stop() {
		server.stop(0);
	}
}
