// Stand-in for the PelviTra portal, which can't be had here: serves form lists, keeps patients.
package me.pelvitra.portal;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

public class PortalStub {
  public final List<String> patients = new Vector<>();
  public final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

  public PortalStub(String lists) throws IOException {
    server.createContext("/api/mobile/patient-form", exchange -> answer(exchange, lists));
    server.createContext("/api/mobile/patients", exchange -> {
      patients.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
      answer(exchange, "{\"id\":" + patients.size() + "}");
    });
    server.start();
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] body = json.getBytes("UTF-8");
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }
}
