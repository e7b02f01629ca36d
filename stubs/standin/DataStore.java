// Stand-in server: the in-memory data (school, grades, classes, users, students, accounts ...) loaded from data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器数据：启动时从 data.json 读入的一棵 JSON 树，处理器在其上查找、增加、修改。
 * 所有读写在 lock() 上同步。数据文件按顺序找：系统属性 standin.data 指定的文件、
 * 类路径资源 /standin/data.json、工作目录下的 stubs/standin/data.json。
 */
public class DataStore {

    public static final String DATA_PROPERTY = "standin.data";
    private static final String RESOURCE = "/standin/data.json";
    private static final String SOURCE_FILE = "stubs/standin/data.json";

    private final JsonObject mRoot;

    public DataStore(JsonObject root) {
        mRoot = root == null ? new JsonObject() : root;
    }

    /** 按默认顺序找到并读入数据文件 */
    public static DataStore load() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return loadFile(new File(path));
        }
        InputStream in = DataStore.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new DataStore(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        File f = new File(SOURCE_FILE);
        if (f.isFile()) {
            return loadFile(f);
        }
        throw new IOException("找不到数据文件：请设置 -D" + DATA_PROPERTY + "=... 或在项目根目录启动");
    }

    public static DataStore loadFile(File file) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new DataStore(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** 读写数据时同步的对象 */
    public Object lock() {
        return mRoot;
    }

    public JsonObject root() {
        return mRoot;
    }

    /** 顶层列表，没有时建一个空的 */
    public JsonArray list(String name) {
        JsonElement e = mRoot.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            mRoot.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** 顶层对象，没有时为 null */
    public JsonObject object(String name) {
        JsonElement e = mRoot.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** 列表中 key 字段等于 value 的第一项，没有时为 null */
    public JsonObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(listName)) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 列表中 key 字段等于 value 的所有项 */
    public List<JsonObject> filter(String listName, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** 列表所有对象项 */
    public List<JsonObject> all(String listName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** 新 id：列表中数字 id 的最大值加一（列表为空时从 start 开始） */
    public String nextId(String listName, long start) {
        long max = start - 1;
        for (JsonObject o : all(listName)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, "id")));
            } catch (NumberFormatException | NullPointerException ignored) {
                // 非数字 id 不参与
            }
        }
        return String.valueOf(max + 1);
    }

    /** 对象的字段作字符串，没有或为 null 时为 null */
    public static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 对象的数组字段里的字符串，没有时为空表 */
    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        }
        return out;
    }
}
