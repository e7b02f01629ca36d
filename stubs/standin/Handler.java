// Stand-in server: one handler answers one action (the path the app posts to) from the data and the request.
package standin;

/**
 * 一个动作的处理器：收到请求（表单字段或 JSON、请求头），返回要写回的对象。
 * 返回 Envelope 时写成 {"code":..,"message":..,"data":..}；返回其它对象时按 Gson 原样写出
 * （例如 {"RET":[..],"SUCCESS":[..]} 这种格式由处理器自己拼好 JsonObject 返回）。
 */
public interface Handler {

    Object handle(Request request) throws Exception;
}
