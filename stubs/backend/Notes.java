/*
 * Part of the stand-in for the app's server (see Backend): notes to a car's owner. A note goes to
 * the account of each user who registered the plate; a message of one's own (004, 005) carries
 * the sender's phone, checked before by an SMS code (user/checkResetCode, see Wallet).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Notes {
    /** What each code says to the owner; 004 and 005 add the sender's phone. */
    static final Map<String, String> TEXTS = new LinkedHashMap<>();

    static {
        TEXTS.put("001", "您的车挡住了别人的车，请尽快挪车");
        TEXTS.put("002", "您的车窗没有关好");
        TEXTS.put("003", "您的车灯没有关");
        TEXTS.put("004", "您的车挡住了我的车，请联系我");
        TEXTS.put("005", "您的车有异常，请联系我");
    }

    /** The notes of the running server. */
    public static Notes held;

    /** A note as its receiver gets it. */
    public static class Note {
        public String carNumber;
        public String codeType;
        public String text;
        public String time;
    }

    /** Notes received, by account id. */
    public final Map<String, List<Note>> inbox = new LinkedHashMap<>();

    static void register(Backend backend) {
        final Store store = backend.store;
        final Notes notes = new Notes();
        held = notes;

        backend.route("apporder/order/index/sendMsgNote", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String plate = r.get("message1");
                String code = r.get("codeType");
                if (!TEXTS.containsKey(code)) {
                    return Backend.bx(false, "5001", "便签类型不正确");
                }
                List<String> owners = new ArrayList<>();
                for (Vehicles.Vehicle vehicle : store.vehicles) {
                    if (vehicle.carNumber.equals(plate) && !owners.contains(vehicle.userId)) {
                        owners.add(vehicle.userId);
                    }
                }
                if (owners.isEmpty()) {
                    return Backend.bx(false, "5002", "车牌号未注册");
                }
                String phone = r.get("message2");
                Note note = new Note();
                note.carNumber = plate;
                note.codeType = code;
                note.text = TEXTS.get(code) + (phone == null || phone.isEmpty() ? "" : "：" + phone);
                note.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                for (String owner : owners) {
                    if (!notes.inbox.containsKey(owner)) {
                        notes.inbox.put(owner, new ArrayList<Note>());
                    }
                    notes.inbox.get(owner).add(note);
                }
                return Backend.bx(true, "0", "发送成功");
            }
        });
    }
}
