package com.tallavia.stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the weather service of Iris's weather widget (the service behind
 * R.string.weather_api_url). A plain HTTP server on loopback that answers the request
 * WeatherManager builds, GET {base}{key}/{lat},{lon}?units=us|si&lang=..&exclude=.., with
 * {"latitude":..,"longitude":..,"currently":{"temperature":..,"summary":..,"icon":..}} for the
 * nearest place of a small table (weather-table.csv: latitude, longitude, degrees Celsius, icon,
 * summary, city); units=us gives degrees Fahrenheit. Point the "weatherApiUrl" setting at url().
 * The device's GPS and geocoder stand-ins (Gps, ShadowTableGeocoder) take their places from the
 * same table.
 */
public final class WeatherServer {
	static final class Place {
		double latitude, longitude, celsius;
		String icon, summary, city;
	}

	private final List<Place> table;
	private final HttpServer server;

	public WeatherServer(final InputStream tableFile) throws IOException {
		table = read(tableFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts a server on the table that ships with the stand-in. */
	public static WeatherServer start() throws IOException {
		try (InputStream in = WeatherServer.class.getResourceAsStream("weather-table.csv")) {
			return new WeatherServer(in);
		}
	}

	/** The places of the table that ships with the stand-in. */
	static List<Place> places() throws IOException {
		try (InputStream in = WeatherServer.class.getResourceAsStream("weather-table.csv")) {
			return read(in);
		}
	}

	private static List<Place> read(final InputStream tableFile) throws IOException {
		final List<Place> table = new ArrayList<Place>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(tableFile, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			final String[] f = line.split(",", 6);
			final Place place = new Place();
			place.latitude = Double.parseDouble(f[0].trim());
			place.longitude = Double.parseDouble(f[1].trim());
			place.celsius = Double.parseDouble(f[2].trim());
			place.icon = f[3].trim();
			place.summary = f[4].trim();
			place.city = f.length > 5 ? f[5].trim() : "";
			table.add(place);
		}
		return table;
	}

	/** The base address, to which the app appends its key and the location. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final String query = exchange.getRequestURI().getQuery();
		final String[] segments = path.split("/");
		int status = 200;
		String body;
		try {
			final String[] latLon = segments[segments.length - 1].split(",");
			final double latitude = Double.parseDouble(latLon[0]);
			final double longitude = Double.parseDouble(latLon[1]);
			if (segments.length < 3 || segments[segments.length - 2].isEmpty()) {
				status = 403;
				body = "{\"code\":403,\"error\":\"permission denied\"}";
			} else {
				final Place place = nearest(table, latitude, longitude);
				final boolean us = query != null && query.contains("units=us");
				final double temperature = us ? place.celsius * 9 / 5 + 32 : place.celsius;
				body = String.format(Locale.US,
						"{\"latitude\":%s,\"longitude\":%s,\"currently\":{\"temperature\":%.2f,\"summary\":\"%s\",\"icon\":\"%s\"}}",
						latitude, longitude, temperature, place.summary.replace("\"", "\\\""), place.icon);
			}
		} catch (final RuntimeException e) {
			status = 400;
			body = "{\"code\":400,\"error\":\"The given location is invalid.\"}";
		}
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Place nearest(final List<Place> table, final double latitude, final double longitude) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (final Place place : table) {
			// great-circle angle between the two points
			final double a = Math.sin(Math.toRadians(place.latitude - latitude) / 2);
			final double b = Math.sin(Math.toRadians(place.longitude - longitude) / 2);
			final double h = a * a + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(place.latitude)) * b * b;
			if (h < bestDistance) {
				bestDistance = h;
				best = place;
			}
		}
		return best;
	}
}
