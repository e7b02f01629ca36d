// Stand-in server: the answer envelope the app reads, {"code":..,"message":..,"data":..}.
package standin;

/**
 * 响应信封。字段顺序固定为 code、message、data（客户端检查响应以 {"code": 开头）。
 */
public class Envelope {

    public static final int OK = 0;

    private final int code;
    private final String message;
    private final Object data;

    public Envelope(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Envelope ok(Object data) {
        return new Envelope(OK, "success", data);
    }

    public static Envelope fail(int code, String message) {
        return new Envelope(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
