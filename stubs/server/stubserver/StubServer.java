// Stand-in for the app's outside servers, one small HTTP server on this machine: the YouTube
// playlist feed (gdata.youtube.com), its thumbnail host (i.ytimg.com), the app backend
// (https://www.appbackend.example) and the monument API (api.example). The app's URLs stay as
// written: the JVM's http.proxyHost/http.proxyPort point here, and a proxy request carries the
// absolute URI, so its host and path tell the services apart. https.proxyHost/https.proxyPort point
// at tunnel(): it ends TLS with a certificate of its own (trusted through tls) and hands the request
// on to this server, where it comes with its host in the Host header.
// Data folder: playlists/<playlist id>.txt (one "video id<TAB>title" line per video, in order),
// thumbnails/<video id>.png, monuments/<package name>.json (that package's list of monuments).
// Run: java stubs/server/stubserver/StubServer.java [port] [data folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
	public static SSLContext tls;

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Stand-in servers on 127.0.0.1:" + server.getAddress().getPort() + ", their https proxy on 127.0.0.1:" + tunnel(server));
	}

	public static HttpServer start(int port, File data) throws IOException {
		Map<String, String> registrations = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, data, registrations);
			} catch (RuntimeException e) {
				send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	//Returns the port of the https proxy for server; its certificate, made once by keytool, is for www.appbackend.example
	public static int tunnel(HttpServer server) throws Exception {
		if (tls == null) {
			File store = new File(System.getProperty("java.io.tmpdir"), "stand-in-" + ProcessHandle.current().pid() + ".p12");
			store.delete();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(), "-storepass", "stand-in",
					"-keyalg", "RSA", "-dname", "CN=stand-in", "-ext", "SAN=dns:www.appbackend.example").start().waitFor();
			KeyStore keys = KeyStore.getInstance(store, "stand-in".toCharArray());
			store.delete();
			KeyManagerFactory key_managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			key_managers.init(keys, "stand-in".toCharArray());
			TrustManagerFactory trust_managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust_managers.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(key_managers.getKeyManagers(), trust_managers.getTrustManagers(), null);
		}
		ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = proxy.accept();
				daemon(() -> {
					//The CONNECT request's head, then TLS and the plain request to server
					InputStream in = client.getInputStream();
					String head = "";
					for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; )
						head += (char)c;
					// Every CONNECT gets 200, and the tunnel always leads to this one server,
					// whatever host and port the request names, where a real HTTPS proxy would
					// connect to the named host.
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					SSLSocket secure = (SSLSocket)tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
					secure.setUseClientMode(false);
					Socket plain = new Socket(server.getAddress().getAddress(), server.getAddress().getPort());
					daemon(() -> pipe(plain, secure));
					pipe(secure, plain);
				});
			}
		});
		return proxy.getLocalPort();
	}

	interface Work {
		void run() throws Exception;
	}

	static void daemon(Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	static void pipe(Socket from, Socket to) throws IOException {
		try (from; to) {
			from.getInputStream().transferTo(to.getOutputStream());
		}
	}

	static void handle(HttpExchange exchange, File data, Map<String, String> registrations) throws IOException {
		URI uri = exchange.getRequestURI();
		String service = (uri.getHost() != null ? "http://" + uri.getHost() : "https://" + exchange.getRequestHeaders().getFirst("Host")) + uri.getPath();
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null)
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		if (service.startsWith("http://gdata.youtube.com/feeds/api/playlists/")) {
			String id = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
			File playlist = new File(data, "playlists/" + id + ".txt");
			if (!playlist.isFile()) {
				sendJson(exchange, 404, "{\"error\":\"unknown playlist\"}");
				return;
			}
			List<String> videos = Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8);
			videos.removeIf(String::isBlank);
			int count = Math.min(videos.size(), Integer.parseInt(query.getOrDefault("max-results", "25")));
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < count; i++) {
				String[] video = videos.get(i).split("\t", 2);
				items.append(i > 0 ? "," : "").append("{\"video\":{\"id\":").append(quote(video[0]))
						.append(",\"title\":").append(quote(video[1]))
						.append(",\"thumbnail\":{\"hqDefault\":").append(quote("http://i.ytimg.com/vi/" + video[0] + "/hqdefault.png")).append("}}}");
			}
			sendJson(exchange, 200, "{\"data\":{\"id\":" + quote(id) + ",\"totalItems\":" + videos.size() + ",\"items\":[" + items + "]}}");
		} else if (service.startsWith("http://i.ytimg.com/vi/")) {
			File image = new File(data, "thumbnails/" + uri.getPath().split("/")[2] + ".png");
			if (image.isFile())
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			else
				send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		} else if (service.equals("https://www.appbackend.example/hotapp_videos")) {
			String uid = query.get("uid"), package_name = query.get("package_name");
			if (uid == null || package_name == null) {
				sendJson(exchange, 400, "{\"success\":false,\"error\":\"uid and package_name are required\"}");
				return;
			}
			boolean is_new = registrations.put(uid, package_name + " " + query.get("app_type")) == null;
			sendJson(exchange, 200, "{\"success\":true,\"new_user\":" + is_new + "}");
		} else if (service.equals("http://api.example/hotapp_videos/monument")) {
			File monuments = new File(data, "monuments/" + query.get("id") + ".json");
			sendJson(exchange, 200, "{\"monuments\":" + (monuments.isFile() ? Files.readString(monuments.toPath()) : "[]") + "}");
		} else {
			send(exchange, 404, "text/plain", ("no service at " + service).getBytes(StandardCharsets.UTF_8));
		}
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
