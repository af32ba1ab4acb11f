// Stand-in for the app's backend: uploads (multipart field "img") and served files. Uploaded
// bytes are kept in the Store under "/upload/<n>.<ext>" and served back on GET; any other GET of
// an image path (.png/.jpg/.jpeg/.gif/.webp) gets a small generated placeholder PNG so image URLs
// in seed data load; other unknown files are 404.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer s) {
        s.route("home/userinfo/tupian", call -> upload(call, "jpg"));
        s.route("home/userinfo/video", call -> upload(call, "mp4"));
        s.route("home/tradition/voice", call -> upload(call, "mp3"));

        s.routeMatching(path -> path.startsWith("upload/"), call -> {
            byte[] bytes = call.store().file("/" + call.path());
            if (bytes == null) {
                if (isImage(call.path())) { // e.g. staff images of the seed under /upload/...
                    return Reply.raw("image/png", placeholderPng(call.path()));
                }
                System.err.println("[StubServer] 404 no stored file /" + call.path());
                return Reply.raw(404, "text/plain; charset=utf-8", ("no file /" + call.path()).getBytes("UTF-8"));
            }
            return Reply.raw(contentType(call.path()), bytes);
        });
        s.routeMatching(FileRoutes::isImage, call -> Reply.raw("image/png", placeholderPng(call.path())));
    }

    /** {"state":1,"msg":"","data":{"lujing":"/upload/<n>.<ext>"}} for the file in field "img". */
    private static Object upload(Call call, String defaultExt) {
        Call.Upload img = call.file("img");
        if (img == null) {
            return Reply.fail("没有上传文件");
        }
        String ext = img.extension();
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = defaultExt;
        }
        String path = call.store().putFile(ext, img.bytes);
        return Reply.ok(Reply.obj("lujing", path));
    }

    static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".webp");
    }

    static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        int dot = p.lastIndexOf('.');
        String ext = dot >= 0 ? p.substring(dot + 1) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mp3":
                return "audio/mpeg";
            case "amr":
                return "audio/amr";
            case "aac":
                return "audio/aac";
            case "wav":
                return "audio/wav";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    /** A 64x64 solid-colour PNG; the colour follows the path so different images look different. */
    static byte[] placeholderPng(String path) throws IOException {
        int size = 64;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.85f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
