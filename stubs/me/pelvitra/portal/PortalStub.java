// Stand-in for the PelviTra portal, which can't be had here: on 127.0.0.1 it serves the form lists
// it is given and keeps each patient posted to it, answering it back with a new id.
package me.pelvitra.portal;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import org.json.*;

public class PortalStub {
    public final List<JSONObject> patients = new Vector<>();
    public final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public PortalStub(JSONObject lists) throws IOException {
        server.createContext("/api/mobile/patient-form", exchange -> answer(exchange, lists));
        server.createContext("/api/mobile/patients", exchange -> {
            try {
                JSONObject patient = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                patients.add(patient.put("id", patients.size() + 1));
                answer(exchange, patient);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
