/*
 * Stand-in for the template server (office-server.example:8888), which can't be had here: a small
 * working HTTP server on this machine that serves the templates of a folder laid out as
 * <module>/<category>/<file>, each template optionally beside a <name>.png thumbnail. It answers
 * /api/getCatList?module=m (the category folders), /api/getTempletsList?module=m (every template of
 * the module) and /files/<module>/<category>/<file>. TemplateApi is pointed at it through the
 * system property "office.template.server".
 */
package example.officeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Each request is answered by handle: a known path with a module query, or an existing file under
 * /files/ whose path has no "..", gets 200 and the whole body; anything else gets 404 with no
 * body. The lists are JSON objects built by hand from the folders sorted by file name, with "sort"
 * counting in that order, so sort is 0, 1, 2 for three categories. Any .png file is skipped as a
 * template; a template's thumbnail is its same-named .png if one exists, or else the template file
 * itself.
 */
public final class TemplateServer {
    private final File root;
    private final HttpServer server;

    /** Serves the folder on a free port of this machine until stop. */
    public TemplateServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as "office.template.server". */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String module = query(uri, "module");
        byte[] body;
        if (path.equals("/api/getCatList") && module != null) {
            body = categories(module).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/getTempletsList") && module != null) {
            body = templates(module).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && !path.contains("..") && new File(root, path.substring(7)).isFile()) {
            body = Files.readAllBytes(new File(root, path.substring(7)).toPath());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String categories(String module) {
        StringBuilder json = new StringBuilder("{");
        File[] folders = sorted(new File(root, module));
        for (int i = 0; i < folders.length; i++) {
            json.append(i > 0 ? "," : "").append(quote(folders[i].getName())).append(":{\"sort\":").append(i)
                    .append(",\"name\":").append(quote(folders[i].getName())).append('}');
        }
        return json.append('}').toString();
    }

    private String templates(String module) {
        StringBuilder json = new StringBuilder("{");
        int sort = 0;
        for (File category : sorted(new File(root, module))) {
            for (File file : sorted(category)) {
                if (file.getName().endsWith(".png")) {
                    continue;
                }
                String dir = "/files/" + module + "/" + category.getName() + "/";
                String base = file.getName().replaceAll("\\.[^.]*$", "");
                String thumbnail = new File(category, base + ".png").isFile() ? dir + base + ".png" : dir + file.getName();
                json.append(sort > 0 ? "," : "").append(quote(category.getName() + "/" + file.getName()))
                        .append(":{\"title\":").append(quote(file.getName())).append(",\"size\":").append(file.length())
                        .append(",\"host\":").append(quote(getAddress())).append(",\"thumbnail_s\":").append(quote(thumbnail))
                        .append(",\"thumbnail_b\":").append(quote(thumbnail)).append(",\"download_url\":")
                        .append(quote(dir + file.getName())).append(",\"sort\":").append(sort++).append('}');
            }
        }
        return json.append('}').toString();
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String query(URI uri, String name) {
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
