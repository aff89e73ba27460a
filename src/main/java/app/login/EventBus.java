package app.login;

import com.garnetix.event.Event;
import com.garnetix.event.handler.EventHandler;

/**
 * Event buses also take part in init and release through Lifecycle.
 */
public interface EventBus extends Lifecycle {

    /**
     * 将一个对象注册到事件总线
     *
     * @param handler 事件处理者接口
     */
    void register(EventHandler handler);

    /**
     * 将一个对象从事件总线中取消订阅
     * 标记了 @Handle 的方法将不会再响应事件
     *
     * @param handler 事件处理者接口
     */
    void unregister(EventHandler handler);

    /**
     * 发布一个事件
     *
     * @param event 事件对象
     */
    <T extends Event> void post(T event);
}
