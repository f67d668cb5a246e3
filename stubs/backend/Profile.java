/*
 * Part of the stand-in for the app's server (see Backend): a user's profile fields (avatar,
 * nickname, signature) and uploaded files, kept and served back at the address the upload returns.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

class Profile {

    static void register(Backend backend) {
        final Store store = backend.store;

        backend.route("apporder/order/user/updateUserPicOrNickname", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.base(1, "用户不存在", null);
                }
                String nickname = r.get("nickname");
                if (nickname == null || nickname.trim().isEmpty()) {
                    return Backend.base(2, "请填写昵称", null);
                }
                account.nickname = nickname;
                if (r.get("userPic") != null && !r.get("userPic").isEmpty()) {
                    account.userPic = r.get("userPic");
                }
                account.signature = r.get("signature");
                return Backend.base(0, "修改成功", account.id);
            }
        });

        backend.route("apporder/order/index/upload", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                byte[] file = filePart(r);
                if (file == null || file.length == 0) {
                    return Backend.base(1, "没有上传文件", null);
                }
                String name = UUID.randomUUID().toString().replace("-", "") + ".png";
                store.files.put(name, file);
                return Backend.base(0, "上传成功", Collections.singletonMap("path", r.root + Content.DOWNLOAD + name));
            }
        });
    }

    /** The content of the multipart/form-data part named "file", or null. */
    static byte[] filePart(Backend.Request r) {
        int at = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int next = body.indexOf("\r\n" + boundary, start + boundary.length());
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            if (body.substring(start, headersEnd).contains("name=\"file\"")) {
                byte[] part = new byte[next - headersEnd - 4];
                System.arraycopy(r.body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = next + 2;
        }
        return null;
    }
}
