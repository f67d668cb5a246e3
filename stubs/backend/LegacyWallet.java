/*
 * Part of the stand-in for the app's server (see Backend): the older wallet and plate screens'
 * requests that the main version's paths don't take as they are sent (legacy/<ConstantUtil name>),
 * over the same wallets and plates: the whole statement, and adding a plate.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class LegacyWallet {

    static void register(Backend backend) {
        final Store store = backend.store;

        backend.route("legacy/WALLET_DETAIL_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("list", store.wallet(account.id).lines);
                return reply;
            }
        });

        // The older screen adds a plate with its number alone; it becomes the bound one.
        backend.route("legacy/SUBMIT_LICENSE_INFO", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String userId = r.get("userId");
                String plate = r.get("carnumber");
                if (!store.accounts.containsKey(userId)) {
                    return Backend.bx(false, "4001", "用户不存在");
                }
                if (Vehicles.registered(store, plate)) {
                    return Backend.bx(false, "4003", "车牌号已存在");
                }
                Vehicles.Vehicle vehicle = new Vehicles.Vehicle();
                vehicle.id = String.valueOf(++store.nextVehicleId);
                vehicle.userId = userId;
                vehicle.carNumber = plate;
                vehicle.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                store.vehicles.add(vehicle);
                Vehicles.bind(store, userId, vehicle);
                return Backend.bx(true, "0", "添加成功");
            }
        });
    }
}
