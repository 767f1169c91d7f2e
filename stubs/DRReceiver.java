// Stand-in for the server that DRClient sends to: nothing here provides one.
// Run: java stubs/DRReceiver.java PORT. On 127.0.0.1 it answers every request on /dr
// with status 200 and a line of what it received: method, raw query and body.
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class DRReceiver {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/dr", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String line = exchange.getRequestMethod() + " query=" + exchange.getRequestURI().getRawQuery()
					+ " body=" + body;
			System.out.println(line);
			byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}
}
