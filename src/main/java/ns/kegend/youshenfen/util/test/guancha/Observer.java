package ns.kegend.youshenfen.util.test.guancha;

/**
 * 观察者
 */
public interface Observer<T> {
    /**
     * 主题对象发生改变后，会通知给观察者
     * @param observable 主题对象
     * @param data 主题对象改变时，传递来的参数会由这个接口的参数代表。
     * （这个示例应用中，data应该是字符串类型。）
     */
    void onUpdate(Observable<T> observable, T data);
}
