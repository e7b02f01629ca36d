// Stand-in server: a group of handlers for one area of the app (IM, files, login ...), installed at start.
package standin;

/**
 * 一个业务区的处理器集合。install 时用 server.handle(action, handler) 注册本区的每个动作。
 */
public interface Module {

    void install(StandInServer server);
}
