/*
 * STAND-IN for the commercial SMS gateway's g_Submit service, for local runs and tests only.
 * It is not the real gateway: it takes the posted form, checks the account and password against
 * its own settings and that the number and the text are there, prints what it got, and answers
 * XML whose State is 0 when it took the message, another code with the reason when not.
 *
 * Start: java stubs/SmsGateway.java [port [account [password]]]
 * (defaults 18090 ixrono ixrono-pwd, which src/main/resources/common-message.properties names)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		String account = args.length > 1 ? args[1] : "ixrono";
		String password = args.length > 2 ? args[2] : "ixrono-pwd";
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submitdata/service.asmx/g_Submit", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String state = "0", reason = "sent";
			if (!account.equals(form.get("sname")) || !password.equals(form.get("spwd"))) {
				state = "1";
				reason = "wrong account or password";
			} else if (form.getOrDefault("sdst", "").isBlank() || form.getOrDefault("smsg", "").isBlank()) {
				state = "2";
				reason = "number or text missing";
			}
			System.out.println("State " + state + " (" + reason + ") product " + form.get("sprdid")
					+ " to " + form.get("sdst") + ": " + form.get("smsg"));
			byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SubmitResult><State>" + state
					+ "</State><Reason>" + reason + "</Reason></SubmitResult>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("SMS gateway stand-in listening on port " + port);
	}
}
