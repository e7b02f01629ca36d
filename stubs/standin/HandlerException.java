// Stand-in server: thrown by a handler to answer a failure envelope with a code and a message.
package standin;

public class HandlerException extends RuntimeException {

    private final int mCode;

    public HandlerException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
