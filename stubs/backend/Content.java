/*
 * Part of the stand-in for the app's server (see Backend): regions, home banners and news, files,
 * the terms pages, and the released app version with its package.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Content {
    /** What the server still answers for an app version it refuses: the check and the package. */
    static final List<String> UPDATE_PATHS = Arrays.asList(
            "apporder/order/version/getVersion", "api/boxunpark.apk");

    static final String DOWNLOAD = "apporder/order/index/download?filename=";

    static void register(Backend backend) {
        final Store store = backend.store;
        seed(store);

        backend.route("apporder/order/index/regionAllList", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.base(0, "ok", store.regions);
            }
        });

        backend.route("apporder/order/ad/getAllViewpager", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.inspect(0, "ok", infos(store.banners, r.root), store.banners.size());
            }
        });

        backend.route("apporder/order/ad/selectAllInformation", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.inspect(0, "ok", infos(store.news, r.root), store.news.size());
            }
        });

        backend.route("apporder/order/index/download", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                byte[] file = store.files.get(r.get("filename"));
                return file == null ? Backend.Reply.notFound() : Backend.Reply.bytes("image/png", file);
            }
        });

        backend.route("apporder/order/version/getVersion", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("version", store.version);
                reply.put("versionCode", store.versionCode);
                reply.put("content", store.versionContent);
                return reply;
            }
        });

        backend.route("api/boxunpark.apk", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.Reply.bytes("application/vnd.android.package-archive", store.apk);
            }
        });

        page(backend, "zhucexieyi.html", "用户协议", "使用本应用即表示您同意遵守平台的服务规则。");
        page(backend, "yinsizhengce.html", "隐私政策", "我们只在提供服务所需的范围内收集和使用您的信息。");
        page(backend, "agreement.html", "代审车服务协议", "代审车服务由合作检测站提供，车辆交接以双方确认为准。");
    }

    static void page(Backend backend, String path, final String title, final String text) {
        backend.route(path, new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                        + title + "</h2><p>" + text + "</p></body></html>";
                return Backend.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Items as the app reads them, with the picture and link as full addresses on this server. */
    private static List<Map<String, Object>> infos(List<Store.Info> items, String root) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Info info : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("adFile", info.adFile == null ? null : root + DOWNLOAD + info.adFile);
            m.put("adLink", info.adLink == null || info.adLink.startsWith("http") ? info.adLink : root + info.adLink);
            m.put("adName", info.adName);
            m.put("createTime", info.createTime);
            m.put("positionId", info.positionId);
            m.put("referer", info.referer);
            list.add(m);
        }
        return list;
    }

    private static Store.Info info(String file, String link, String name, String time, String position, String referer) {
        Store.Info info = new Store.Info();
        info.adFile = file;
        info.adLink = link;
        info.adName = name;
        info.createTime = time;
        info.positionId = position;
        info.referer = referer;
        return info;
    }

    /** What the server holds when it starts. */
    private static void seed(Store store) {
        store.files.put("banner1.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAYAAACzzX7wAAAAEklEQVR42mOQ63j6Hx9moL0CAMQwUUHYWlUJAAAAAElFTkSuQmCC"));
        store.files.put("banner2.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAYAAACzzX7wAAAAEklEQVR42mNwXuD+Hx9moL0CALYTRSGtrGgWAAAAAElFTkSuQmCC"));
        store.banners.add(info("banner1.png", "agreement.html",
                "代审车服务上线", "2026-12-01 09:00:00", "1", "平台"));
        store.banners.add(info("banner2.png", "zhucexieyi.html",
                "新用户注册指南", "2026-12-02 09:00:00", "0", "平台"));
        String[] titles = {"冬季用车安全提示", "年检新规解读", "停车场收费标准调整", "违章处理流程说明", "车辆保养小常识", "节假日出行提醒"};
        for (int i = 0; i < titles.length; i++) {
            store.news.add(info(i % 2 == 0 ? "banner1.png" : "banner2.png",
                    "agreement.html", titles[i],
                    "2026-12-1" + i + " 10:00:00", "1", "资讯中心"));
        }
        store.regions.add(new Store.Region("110000", "北京市", 1,
                new Store.Region("110100", "北京市", 2,
                        new Store.Region("110101", "东城区", 3), new Store.Region("110105", "朝阳区", 3))));
        store.regions.add(new Store.Region("520000", "贵州省", 1,
                new Store.Region("520100", "贵阳市", 2,
                        new Store.Region("520102", "南明区", 3), new Store.Region("520103", "云岩区", 3)),
                new Store.Region("520300", "遵义市", 2,
                        new Store.Region("520302", "红花岗区", 3))));
        store.apk = ("release " + store.version).getBytes(StandardCharsets.UTF_8);
    }
}
