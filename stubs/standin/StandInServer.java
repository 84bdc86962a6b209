/*
 * Two handlers on one HttpServer, bound to loopback only, answer the ad list and the GIF requests.
 * Each handler rereads its data file or folder on every request and sends its answer through the
 * shared reply helper. The constructor only registers the handlers, so callers must call start()
 * before any request is served, and stop() ends the server with no wait.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the ad server behind MyLocalAdsService.HOST_URL and for the GIF collection's server,
 * on this machine (the hosts file beside it points their host names here).
 * POST /prank_adservice/getallads.php answers {"success":1,"data":[{app_name, package_name,
 * app_icon}...]} from a data file of lines "app_name|package_name|app_icon", leaving out the asking
 * packagename's own entry. GET /gifs/ answers the JSON array of the folder's GIF files, each with
 * its title and address, and GET /gifs/NAME serves the file.
 */
public class StandInServer {
    private final HttpServer server;

    public StandInServer(int port, final File adsFile, final File gifFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/prank_adservice/getallads.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String asking = formField(exchange.getRequestBody(), "packagename");
                JSONArray data = new JSONArray();
                BufferedReader lines = new BufferedReader(new FileReader(adsFile));
                try {
                    for (String line; (line = lines.readLine()) != null; ) {
                        String[] app = line.split("\\|", -1);
                        if (app.length == 3 && !app[1].equals(asking))
                            data.put(new JSONObject().put("app_name", app[0]).put("package_name", app[1]).put("app_icon", app[2]));
                    }
                    reply(exchange, "application/json", new JSONObject().put("success", 1).put("data", data).toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    lines.close();
                }
            }
        });
        server.createContext("/gifs/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/gifs/".length());
                if (!name.isEmpty()) {
                    File gif = new File(gifFolder, new File(name).getName());
                    if (gif.isFile())
                        reply(exchange, "image/gif", Files.readAllBytes(gif.toPath()));
                    else
                        reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                JSONArray gifs = new JSONArray();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/gifs/";
                try {
                    for (File gif : gifFolder.listFiles()) {
                        if (gif.getName().toLowerCase().endsWith(".gif"))
                            gifs.put(new JSONObject().put("title", gif.getName().replaceAll("(?i)\\.gif$", ""))
                                    .put("url", base + gif.getName()));
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                reply(exchange, "application/json", gifs.toString().getBytes("UTF-8"));
            }
        });
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static String formField(InputStream body, String field) throws IOException {
        String form = new String(body.readAllBytes(), "UTF-8");
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals(field))
                return URLDecoder.decode(kv[1], "UTF-8");
        }
        return null;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        reply(exchange, 200, type, body);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
