// Stand-in for the app's servers (member centre, operation, finance and PHP user centre): a small
// HTTP server on this machine that answers the endpoints the app calls, in the envelope its callers
// parse ({"err":"0","msg":…,"data":…}), from what it keeps in memory (Store).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** One endpoint: gets the request's parameters, returns the envelope to send. */
	public interface Endpoint {
		Map<String, Object> answer(Map<String, String> params);
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** Each endpoint's latest request: its parameters, and its URL's query alone. */
	public final Map<String, Map<String, String>> sent = new HashMap<String, Map<String, String>>();
	public final Map<String, String> queries = new HashMap<String, String>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private HttpServer http;

	public StubServer() {
		Endpoints.register(this);
		AccountEndpoints.register(this);
		HongbaoIdentityEndpoints.register(this);
		WalletEndpoints.register(this);
		PartnerGroundEndpoints.register(this);
		AppointmentTeamEndpoints.register(this);
		TeachEndpoints.register(this);
		PersonEndpoints.register(this);
		TopicEndpoints.register(this);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Starts on 127.0.0.1 at the given port (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data")) {
			parse(new String(body, "UTF-8"), params);
		} else {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		}
		String path = exchange.getRequestURI().getPath();
		String name = params.containsKey("a") ? params.get("a") : path.substring(path.lastIndexOf('/') + 1);
		sent.put(name, params);
		queries.put(name, exchange.getRequestURI().getRawQuery());
		Endpoint endpoint = endpoints.get(name);
		Map<String, Object> answer;
		int code = 200;
		if (endpoint == null) {
			code = 404;
			answer = fail("404", "no such endpoint: " + name);
		} else {
			synchronized (store) {
				answer = endpoint.answer(params);
			}
		}
		boolean picture = answer.get("png") instanceof byte[];
		byte[] out = picture ? (byte[]) answer.get("png") : gson.toJson(answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", picture ? "image/png" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Text fields of a multipart/form-data body; a file part gives only its file name. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
		String raw = new String(body, "ISO-8859-1");
		for (String part : raw.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			String value = part.substring(end + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				params.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("err", "0");
		answer.put("msg", "成功");
		answer.put("data", data);
		return answer;
	}

	public static Map<String, Object> fail(String err, String msg) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("err", err);
		answer.put("msg", msg);
		answer.put("data", null);
		return answer;
	}

	/** An answer sent as the PNG picture given instead of JSON. */
	public static Map<String, Object> png(byte[] picture) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("png", picture);
		return answer;
	}

	/** Runs the server on the port given (default 8089) until stopped. */
	public static void main(String[] args) throws IOException {
		int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("server stand-in on http://127.0.0.1:" + port);
	}
}
