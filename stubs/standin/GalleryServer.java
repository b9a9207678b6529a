package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the gallery server (gallery.example, photos.example), which can't be reached here.
 * It serves the image list at /published/list/BieberPic.php (a JSON array of id, date and imageUrl,
 * newest first), the images it lists under /images/, and takes uploads at
 * /published/list/upload.php (multipart part "file"), which go to the top of the list. It starts
 * with a few plain placeholder images. Runs bind it to 127.0.0.1 and resolve the two host names
 * there (jdk.net.hosts.file).
 */
public final class GalleryServer {
    private static final int[] PLACEHOLDER_COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN };

    private final HttpServer server;
    private final List<JSONObject> entries = new ArrayList<JSONObject>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private int nextId = 1;

    public GalleryServer(int port) throws IOException {
        for (int color : PLACEHOLDER_COLORS) {
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            add(png.toByteArray());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/published/list/BieberPic.php", this::list);
        server.createContext("/published/list/upload.php", this::upload);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The number of images listed. */
    public synchronized int size() {
        return entries.size();
    }

    private synchronized void add(byte[] image) {
        String id = String.valueOf(nextId++);
        images.put(id, image);
        try {
            entries.add(0, new JSONObject().put("id", id)
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("imageUrl", "http://gallery.example/images/" + id + ".png"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void list(HttpExchange exchange) throws IOException {
        String json;
        synchronized (this) {
            json = new JSONArray(entries).toString();
        }
        Multipart.answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Served as plain bytes: a client reads them as a stream, whatever the format. */
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] image;
        synchronized (this) {
            image = images.get(path.substring("/images/".length()).replace(".png", ""));
        }
        if (image == null) {
            Multipart.answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            Multipart.answer(exchange, 200, "application/octet-stream", image);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] file = Multipart.part(exchange, Multipart.body(exchange), "file");
        if (file == null || file.length == 0) {
            Multipart.answer(exchange, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        add(file);
        Multipart.answer(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }
}
