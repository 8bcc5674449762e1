/*
 * Stand-in for the web search API (WebSearchService/V1/webSearch) and for the web pages that the
 * check fetches. It is not part of the program: start it with `java stubs/WebStub.java [PORT]`
 * from the repository root and run the programs with -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT, so that every http:// request reaches it with its full URL.
 *
 * - .../WebSearchService/V1/webSearch?results=N&query=Q answers a <ResultSet> of the pages under
 *   stubs/web/ whose text matches Q (terms joined by " OR " and " AND ", groups in parentheses).
 * - any other URL serves stubs/web/HOST/PATH (index.html for a path ending in /), or 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WebStub {
	static final Path ROOT = Paths.get("stubs", "web");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", WebStub::handle);
		server.start();
		System.err.println("WebStub listening on localhost:" + port + ", pages in " + ROOT.toAbsolutePath());
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/WebSearchService/V1/webSearch")) {
				answer(ex, 200, "text/xml; charset=UTF-8", search(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = ex.getRequestURI().getHost();
			Path file = ROOT.resolve(host.replaceAll(":.*$", "") + (path.endsWith("/") ? path + "index.html" : path));
			if (Files.isRegularFile(file)) {
				answer(ex, 200, "text/html", Files.readAllBytes(file));
			} else {
				answer(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The pages whose text matches the query, in URL order, as a ResultSet. */
	static String search(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String query = normalize(params.getOrDefault("query", ""));
		int max = Integer.parseInt(params.getOrDefault("results", "10"));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ResultSet>\n");
		int count = 0;
		for (Path file : pages()) {
			if (count >= max) break;
			if (!matches(query, normalize(read(file).replaceAll("<[^>]*>", " ")))) continue;
			count++;
			xml.append("<Result><Url>").append(escape(urlOf(file))).append("</Url>")
				.append("<ModificationDate>").append(dateFormat.format(new Date(Files.getLastModifiedTime(file).toMillis()))).append("</ModificationDate>")
				.append("<MimeType>text/html</MimeType></Result>\n");
		}
		return xml.append("</ResultSet>\n").toString();
	}

	/** OR of groups, each group an AND of terms; parentheses only group. An empty query matches nothing. */
	static boolean matches(String query, String text) {
		if (query.isBlank()) return false;
		for (String group : query.split(" or ")) {
			boolean all = true;
			for (String term : group.replaceAll("[()]", "").split(" and ")) {
				all &= text.contains(term.trim());
			}
			if (all) return true;
		}
		return false;
	}

	static String normalize(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFKC).toLowerCase();
	}

	static List<Path> pages() throws IOException {
		try (Stream<Path> files = Files.walk(ROOT)) {
			return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}

	static String urlOf(Path file) {
		String rel = ROOT.relativize(file).toString().replace('\\', '/');
		return "http://" + rel.replaceAll("index\\.html$", "");
	}

	/** A page in UTF-8, or else in Shift_JIS. */
	static String read(Path file) throws IOException {
		byte[] bytes = Files.readAllBytes(file);
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, Charset.forName("Shift_JIS"));
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
