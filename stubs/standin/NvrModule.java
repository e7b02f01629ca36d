// Stand-in server: the classroom NVRs (network video recorders) that the NVR SDK stand-in logs in to.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 录像机（NVR）。班级摄像头 classCameras 的 nvrInfo（wanIp、wanPort、loginId、loginPwd、channelNo）
 * 说明摄像头接在哪台录像机的哪个通道上。
 * <ul>
 * <li>nvr/login：ip、port、user、password，回答这台录像机的通道号（channelNo 的列表）。没有这台录像机时
 * code 7（连接失败），用户名或密码不对时 code 1，与网络 SDK 的错误码相同。</li>
 * </ul>
 */
public class NvrModule implements Module {

    public static final int PASSWORD_ERROR = 1;
    public static final int NETWORK_FAIL_CONNECT = 7;

    @Override
    public void install(final StandInServer server) {
        final DataStore data = server.getData();

        // The login is judged only against the stored classroom camera records, and no recorder is
        // contacted. Code 7 therefore means that no record lists this ip and port, whereas a real
        // recorder login fails with it when the device cannot be reached over the network.
        server.handle("nvr/login", req -> {
            String ip = req.required("ip");
            String port = req.required("port");
            JsonArray channels = new JsonArray();
            boolean refused = false;
            synchronized (data.lock()) {
                for (JsonObject cam : data.all("classCameras")) {
                    JsonElement e = cam.get("nvrInfo");
                    if (e == null || !e.isJsonObject()) {
                        continue;
                    }
                    JsonObject nvr = e.getAsJsonObject();
                    if (!ip.equals(DataStore.str(nvr, "wanIp")) || !port.equals(DataStore.str(nvr, "wanPort"))) {
                        continue;
                    }
                    if (req.field("user", "").equals(DataStore.str(nvr, "loginId"))
                            && req.field("password", "").equals(DataStore.str(nvr, "loginPwd"))) {
                        channels.add(Integer.parseInt(DataStore.str(nvr, "channelNo")));
                    } else {
                        refused = true;
                    }
                }
            }
            if (channels.size() > 0) {
                return Envelope.ok(channels);
            }
            throw refused ? new HandlerException(PASSWORD_ERROR, "用户名或密码错误")
                    : new HandlerException(NETWORK_FAIL_CONNECT, "连接不到录像机 " + ip + ":" + port);
        });
    }
}
