/*
 * Stand-in for the bus operator's SOAP estimates service, which can't be reached here.
 *
 * A plain HTTP server that answers the two calls the app makes, from the app's own stop and line
 * data (src/main/assets) and the clock: every line runs all day, a bus leaving its first stop every
 * frequency(line) minutes and taking MINUTES_BETWEEN_STOPS from one stop to the next.
 *   GetEstimationByNode (tem:nodo): an a:PublicEstimation for each line through the stop, with
 *     a:linea and the minutes to its next two buses there, a:minutos1 and a:minutos2.
 *   GetVehiculos (tem:linea): an a:Vehiculo for each bus now on the line, with a:linea,
 *     a:latitud and a:longitud.
 * Start: java -cp target/classes estimates.EstimatesServer [port] [assets folder]
 */
package estimates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EstimatesServer {
    public static final int MINUTES_BETWEEN_STOPS = 2;

    private final Map<Integer, double[]> positions = new HashMap<>();
    private final Map<Integer, int[]> routes = new LinkedHashMap<>();
    private final Clock clock;
    private final HttpServer server;

    private EstimatesServer(int port, File assets, Clock clock) throws IOException {
        this.clock = clock;
        for (String line : Files.readAllLines(new File(assets, "paradas.csv").toPath())) {
            String[] row = line.split(";");
            if (row.length == 4) {
                positions.put(Integer.parseInt(row[0]), new double[] {Double.parseDouble(row[2]), Double.parseDouble(row[3])});
            }
        }
        for (String line : Files.readAllLines(new File(assets, "lineas.csv").toPath())) {
            String[] row = line.split(";");
            if (row.length == 3) {
                String[] stops = row[2].trim().split("\\s+");
                int[] route = new int[stops.length];
                for (int i = 0; i < route.length; i++) {
                    route[i] = Integer.parseInt(stops[i]);
                }
                routes.put(Integer.parseInt(row[0]), route);
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on localhost; port 0 takes a free one. */
    public static EstimatesServer start(int port, File assets, Clock clock) throws IOException {
        EstimatesServer estimates = new EstimatesServer(port, assets, clock);
        estimates.server.start();
        return estimates;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static int frequency(int line) {
        return 8 + 2 * (line % 4);
    }

    private double now() {
        return LocalTime.now(clock).toSecondOfDay() / 60.0;
    }

    private String estimations(int stop) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<Integer, int[]> line : routes.entrySet()) {
            int[] route = line.getValue();
            for (int i = 0; i < route.length; i++) {
                if (route[i] == stop) {
                    int frequency = frequency(line.getKey());
                    double sinceLastBus = ((now() - i * MINUTES_BETWEEN_STOPS) % frequency + frequency) % frequency;
                    long next = Math.round(sinceLastBus == 0 ? 0 : frequency - sinceLastBus);
                    xml.append("<a:PublicEstimation><a:linea>").append(line.getKey()).append("</a:linea><a:minutos1>").append(next)
                            .append("</a:minutos1><a:minutos2>").append(next + frequency).append("</a:minutos2></a:PublicEstimation>");
                    break;
                }
            }
        }
        return xml.toString();
    }

    private String vehicles(int line) {
        StringBuilder xml = new StringBuilder();
        int[] route = routes.get(line);
        if (route == null) {
            return "";
        }
        int frequency = frequency(line);
        double trip = (route.length - 1) * MINUTES_BETWEEN_STOPS;
        // Every bus that left the first stop no longer ago than a whole trip is on the line.
        for (double onLine = now() % frequency; onLine <= trip; onLine += frequency) {
            double stops = onLine / MINUTES_BETWEEN_STOPS;
            int from = Math.min((int) stops, route.length - 2);
            double part = stops - from;
            double[] a = positions.get(route[from]);
            double[] b = positions.get(route[from + 1]);
            xml.append("<a:Vehiculo><a:linea>").append(line).append("</a:linea><a:latitud>").append(a[0] + (b[0] - a[0]) * part)
                    .append("</a:latitud><a:longitud>").append(a[1] + (b[1] - a[1]) * part).append("</a:longitud></a:Vehiculo>");
        }
        return xml.toString();
    }

    private static int argument(String body, String name) {
        Matcher matcher = Pattern.compile("<tem:" + name + ">\\s*(-?\\d+)\\s*</tem:" + name + ">").matcher(body);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.substring(action.lastIndexOf('/') + 1);
        String result;
        int status = 200;
        if (method.equals("GetEstimationByNode")) {
            result = estimations(argument(body, "nodo"));
        } else if (method.equals("GetVehiculos")) {
            result = vehicles(argument(body, "linea"));
        } else {
            status = 500;
            method = "Fault";
            result = "<faultcode>s:Client</faultcode><faultstring>Unknown action " + action + "</faultstring>";
        }
        String reply = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + (status == 200 ? "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result xmlns:a=\"urn:estimates\">" + result
                + "</" + method + "Result></" + method + "Response>" : "<s:Fault>" + result + "</s:Fault>") + "</s:Body></s:Envelope>";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        EstimatesServer estimates = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085,
                new File(args.length > 1 ? args[1] : "src/main/assets"), Clock.systemDefaultZone());
        System.out.println("Estimates stand-in listening on " + estimates.url());
    }
}
