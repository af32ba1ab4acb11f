// Stand-in for the app's backend: the moments timeline ("血脉", module/home/day/MomentsFragment and
// module/moments/*). Each user's entries (text, photo album, video) are kept in the store with
// their images and videos; the files themselves are the uploads FileRoutes keeps and serves. Paths
// and shapes follow the app's parsers: friendlist -> DataTempList<MomentBean>, getalbumimg ->
// DataTempList<MomentPhotoBean>, getalbum -> DataTempList<MomentAlbumBean>, the inserts ->
// DataTemplant (state 1 = done).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

public final class MomentsRoutes {

    /** Entries per friendlist page (page numbers start at 0). */
    static final int PAGE_SIZE = 10;
    /** Host the app's moments code talks to; stored upload paths are served under it. */
    static final String HOST = "http://app.evvinix.com";

    /** One timeline entry. */
    static final class Moment {
        long delId;
        long id;
        String uid;
        String type; // article | album | video
        long addTime;
        String content = "";
        long albumId;
        String urlVideo = "";
        String videoImg = "";
        String videoName = "";
    }

    /** A photo album of a user (also the target of a photo moment). */
    static final class Album {
        long id;
        String uid;
        String name = "";
        long addTime;
        final List<String> images = new ArrayList<>();
    }

    private MomentsRoutes() {
    }

    static void register(StubServer s) {
        // {uid ("-1" when logged out), page} -> the user's entries, newest first, PAGE_SIZE a page.
        s.route("home/friend/friendlist", call -> {
            Store store = call.store();
            String uid = call.param("uid");
            int page = Math.max(0, call.intParam("page", 0));
            List<Moment> mine = new ArrayList<>();
            for (Moment m : moments(store)) {
                if (m.uid.equals(uid)) {
                    mine.add(0, m);
                }
            }
            List<Object> data = new ArrayList<>();
            for (int i = page * PAGE_SIZE; i < mine.size() && i < (page + 1) * PAGE_SIZE; i++) {
                data.add(toJson(store, mine.get(i)));
            }
            int totalPage = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            return Reply.page(page, totalPage, data);
        });

        // MomentAddArticle: {uid, content} -> a text entry.
        s.route("home/friend/insertarticle", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            Moment m = newMoment(call.store(), u.uid, "article");
            m.id = call.store().nextId("moment_article");
            m.content = content;
            return Reply.state(1, "发表成功", Reply.obj("id", m.id));
        });

        // MomentAlbumCreate: {uid, album_name, img_url "u1^u2^..."} -> the images go into the user's
        // album of that name (a new one when there is none), shown as a photo entry.
        s.route("home/friend/insertimgurls", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            List<String> urls = new ArrayList<>();
            for (String url : call.param("img_url").split("\\^")) {
                if (!url.trim().isEmpty()) {
                    urls.add(url.trim());
                }
            }
            if (urls.isEmpty()) {
                return Reply.fail("图片不能为空");
            }
            String name = call.param("album_name").trim();
            Album album = null;
            for (Album a : albums(call.store())) {
                if (a.uid.equals(u.uid) && a.name.equals(name)) {
                    album = a;
                }
            }
            if (album == null) {
                album = newAlbum(call.store(), u.uid, name);
            }
            album.images.addAll(urls);
            Moment m = newMoment(call.store(), u.uid, "album");
            m.id = album.id;
            m.albumId = album.id;
            return Reply.state(1, "照片添加成功", Reply.obj("id", album.id));
        });

        // MomentAlbumSelect: {uid, album_name, album_img} -> an empty album.
        s.route("home/friend/insertalbum", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            String name = call.param("album_name").trim();
            if (name.isEmpty()) {
                return Reply.fail("相册名称不能为空");
            }
            Album album = newAlbum(call.store(), u.uid, name);
            if (!call.param("album_img").trim().isEmpty()) {
                album.images.add(call.param("album_img").trim());
            }
            return Reply.state(1, "相册创建成功", Reply.obj("id", album.id));
        });

        // MomentAlbumSelect: {uid} -> the user's albums, newest first.
        s.route("home/friend/getalbum", call -> {
            List<Object> data = new ArrayList<>();
            for (Album a : albums(call.store())) {
                if (a.uid.equals(call.param("uid"))) {
                    data.add(0, Reply.obj("id", String.valueOf(a.id), "album_name", a.name,
                            "album_img", a.images.isEmpty() ? "" : abs(a.images.get(0)),
                            "add_time", date(a.addTime), "count", a.images.size()));
                }
            }
            return Reply.ok(data);
        });

        // MomentAlbumDetail: {album_id} -> the album's images.
        s.route("home/friend/getalbumimg", call -> {
            Album album = album(call.store(), call.param("album_id"));
            if (album == null) {
                return Reply.state(0, "相册不存在", Reply.emptyList());
            }
            List<Object> data = new ArrayList<>();
            for (String img : album.images) {
                data.add(Reply.obj("img_url", abs(img)));
            }
            return Reply.ok(data);
        });

        // CreateVideoActivity: {uid, url_video, img_url, video_name} -> a video entry.
        s.route("home/friend/insertvideo", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (call.param("url_video").trim().isEmpty()) {
                return Reply.fail("视频上传失败");
            }
            Moment m = newMoment(call.store(), u.uid, "video");
            m.id = call.store().nextId("moment_video");
            m.urlVideo = call.param("url_video").trim();
            m.videoImg = call.param("img_url").trim();
            m.videoName = call.param("video_name");
            return Reply.state(1, "上传成功", Reply.obj("id", m.id));
        });

        // MomentsFragment / MomentArticleDetail / MomentAlbumDetail: {id = del_id} -> the entry
        // (and a photo entry's album) is removed.
        s.route("home/friend/dellist", call -> {
            Store store = call.store();
            String id = call.param("id").trim();
            for (Iterator<Moment> it = moments(store).iterator(); it.hasNext(); ) {
                Moment m = it.next();
                if (String.valueOf(m.delId).equals(id)) {
                    it.remove();
                    if ("album".equals(m.type)) {
                        albums(store).remove(album(store, String.valueOf(m.albumId)));
                    }
                    return Reply.state(1, "删除成功", Reply.obj("id", m.delId));
                }
            }
            return Reply.fail("记录不存在");
        });
    }

    private static List<Moment> moments(Store store) {
        return store.table("moments");
    }

    private static List<Album> albums(Store store) {
        return store.table("moment_albums");
    }

    private static Moment newMoment(Store store, String uid, String type) {
        Moment m = new Moment();
        m.delId = store.nextId("moment");
        m.uid = uid;
        m.type = type;
        m.addTime = System.currentTimeMillis();
        moments(store).add(m);
        return m;
    }

    private static Album newAlbum(Store store, String uid, String name) {
        Album a = new Album();
        a.id = store.nextId("moment_album");
        a.uid = uid;
        a.name = name;
        a.addTime = System.currentTimeMillis();
        albums(store).add(a);
        return a;
    }

    private static Album album(Store store, String id) {
        for (Album a : albums(store)) {
            if (String.valueOf(a.id).equals(id.trim())) {
                return a;
            }
        }
        return null;
    }

    /** The MomentBean shape: ids as numbers, add_time as a string of epoch ms. */
    private static Map<String, Object> toJson(Store store, Moment m) {
        User u = store.user(m.uid);
        Map<String, Object> j = Reply.obj("id", m.id, "del_id", m.delId, "type", m.type,
                "add_time", String.valueOf(m.addTime),
                "real_name", u == null ? "" : u.nick_name,
                "head_portrait", u == null ? "" : abs(u.head_portrait),
                "content", m.content);
        if ("album".equals(m.type)) {
            Album a = album(store, String.valueOf(m.albumId));
            j.put("album_name", a == null ? "" : a.name);
            j.put("album_img", a == null || a.images.isEmpty() ? "" : abs(a.images.get(0)));
        } else if ("video".equals(m.type)) {
            j.put("url_video", abs(m.urlVideo));
            j.put("img_url", abs(m.videoImg));
            j.put("video_name", m.videoName);
        }
        return j;
    }

    /** An upload path ("/upload/3.jpg") as the absolute URL the app displays. */
    static String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return HOST + (path.startsWith("/") ? "" : "/") + path;
    }

    /** "yyyy-MM-dd" of epoch ms, for album lists. */
    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
