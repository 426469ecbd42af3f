// Stand-in for the app's backend server: an HTTP server on 127.0.0.1 with its data in memory.
package memoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class MemoServer {
	interface Api {
		Object Handle(Req r) throws Exception;
	}

	static class Req {
		JSONObject body;
		byte[] raw;
		String base;
		AccountApi.User user;
	}

	static class Answer extends Exception {
		final JSONObject body;

		Answer(int code, String message, Object data) {
			super(message);
			body = Envelope(code, message, data);
		}
	}

	static final Map<String, Api> routes = new HashMap<String, Api>();
	private static HttpServer server;

	public static void main(String[] args) {
		Start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	// Does nothing if the port is taken: a server started earlier (maybe from another class loader) is answering.
	public static synchronized void Start(int port) {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			return;
		}
		AccountApi.Register();
		MemoApi.Register();
		GroupApi.Register();
		WeChatApi.Register();
		server.createContext("/", MemoServer::Serve);
		server.start();
		Log("listening on http://127.0.0.1:" + port + "/");
	}

	private static void Serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.raw = ex.getRequestBody().readAllBytes();
		r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		Object out;
		try {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			r.body = type != null && type.startsWith("application/json") ? new JSONObject(new String(r.raw, StandardCharsets.UTF_8)) : new JSONObject();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					String[] p = kv.split("=", 2);
					r.body.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
				}
			}
			Api api = routes.get(ex.getRequestURI().getPath().substring(1));
			out = api == null ? Envelope(404, "no such api", null) : api.Handle(r);
		} catch (Answer a) {
			out = a.body;
		} catch (Exception e) {
			out = Envelope(500, e.toString(), null);
		}
		byte[] b = out instanceof byte[] ? (byte[]) out : out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static JSONObject Envelope(int code, String message, Object data) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data);
		} catch (Exception e) {
		}
		return o;
	}

	static JSONObject Ok(Object data) {
		return Envelope(200, "ok", data);
	}

	static String NewUid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String Now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	static void Log(String s) {
		System.out.println("[memoserver] " + s);
	}
}
