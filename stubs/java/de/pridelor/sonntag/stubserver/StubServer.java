package de.pridelor.sonntag.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stands in for the outside sign-in/entitlement server and the analytics server, on 127.0.0.1.
 * <p>
 * Input, one entry a line ('#' starts a comment):
 * <pre>
 * account EMAIL PASSWORD
 * entitlement EMAIL|* PRODUCT_ID TYPE [SUBSCRIBER_ID SUBSCRIBER_TYPE]
 * </pre>
 * '*' gives the entitlement to every caller, signed in or not.
 * <ul>
 * <li>.../SignInWithCredentials: the credentials as query parameters emailAddress and password
 * (version 1) or as a POSTed {@code <credentials><emailAddress/><password/></credentials>} body
 * (version 2). A known account gets {@code <result httpResponseCode="200" errorCode=""><authToken>T</authToken></result>}
 * with a new token, anything else {@code <result httpResponseCode="401" errorCode="InvalidCredentials"/>}.</li>
 * <li>.../entitlements?authToken=T: {@code <entitlements><entitlement productId=".." type=".."
 * subscriberId=".." subscriberType=".."/></entitlements>} for the token's account and '*'; without
 * a token only '*'; an unknown token gets HTTP 401.</li>
 * <li>/analytics?...: records the hit's query variables (getAnalyticsHits) and answers 200.</li>
 * </ul>
 * Run by hand: {@code java -cp target/classes de.pridelor.sonntag.stubserver.StubServer 8421 input.txt}.
 */
public class StubServer implements HttpHandler {
	private final HttpServer _server;
	private final Map<String, String> _passwords = new HashMap<String, String>();
	private final Map<String, List<String[]>> _entitlements = new HashMap<String, List<String[]>>();
	private final Map<String, String> _tokens = new ConcurrentHashMap<String, String>();
	private final List<Map<String, String>> _analyticsHits = new CopyOnWriteArrayList<Map<String, String>>();

	private StubServer(int port, String input) throws IOException {
		for (String line : input.split("\n")) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			if (words[0].equals("account")) {
				_passwords.put(words[1], words[2]);
			} else if (words[0].equals("entitlement")) {
				if (!_entitlements.containsKey(words[1])) {
					_entitlements.put(words[1], new ArrayList<String[]>());
				}
				_entitlements.get(words[1]).add(words);
			}
		}
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this);
		_server.start();
	}

	/**
	 * Starts a server on 127.0.0.1:port serving the accounts and entitlements of the input.
	 */
	public static StubServer start(int port, String input) throws IOException {
		return new StubServer(port, input);
	}

	public void stop() {
		_server.stop(0);
	}

	/**
	 * The query variables of each /analytics hit, oldest first.
	 */
	public List<Map<String, String>> getAnalyticsHits() {
		return Collections.unmodifiableList(_analyticsHits);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		try {
			if (path.endsWith("/SignInWithCredentials")) {
				String email = query.get("emailAddress");
				String password = query.get("password");
				if (body.length > 0) {
					Document credentials = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(body));
					email = credentials.getElementsByTagName("emailAddress").item(0).getTextContent();
					password = credentials.getElementsByTagName("password").item(0).getTextContent();
				}
				if (password != null && password.equals(_passwords.get(email))) {
					String token = UUID.randomUUID().toString();
					_tokens.put(token, email);
					send(exchange, 200, "<result httpResponseCode=\"200\" errorCode=\"\"><authToken>" + token
							+ "</authToken></result>");
				} else {
					send(exchange, 200, "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>");
				}
			} else if (path.endsWith("/entitlements")) {
				String token = query.get("authToken");
				if (token != null && !_tokens.containsKey(token)) {
					send(exchange, 401, "<result httpResponseCode=\"401\" errorCode=\"InvalidToken\"/>");
					return;
				}
				StringBuilder xml = new StringBuilder("<entitlements>");
				List<String[]> granted = new ArrayList<String[]>();
				addAll(granted, _entitlements.get("*"));
				addAll(granted, token == null ? null : _entitlements.get(_tokens.get(token)));
				for (String[] words : granted) {
					xml.append("<entitlement productId=\"").append(words[2]).append("\" type=\"").append(words[3])
							.append("\" subscriberId=\"").append(words.length > 4 ? words[4] : "")
							.append("\" subscriberType=\"").append(words.length > 5 ? words[5] : "").append("\"/>");
				}
				send(exchange, 200, xml.append("</entitlements>").toString());
			} else if (path.startsWith("/analytics")) {
				_analyticsHits.add(query);
				send(exchange, 200, "");
			} else {
				send(exchange, 404, "");
			}
		} catch (Exception e) {
			send(exchange, 400, "<result httpResponseCode=\"400\" errorCode=\"BadRequest\"/>");
		}
	}

	private static void addAll(List<String[]> to, List<String[]> from) {
		if (from != null) {
			to.addAll(from);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> variables = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				variables.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return variables;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * args: port and the input file.
	 */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
		System.out.println("Stand-in server on 127.0.0.1:" + args[0]);
	}
}
