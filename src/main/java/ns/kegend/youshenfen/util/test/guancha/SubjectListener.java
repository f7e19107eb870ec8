/*
 * Subject contract: register or unregister ObserverListener callbacks, and push a string to them.
 */
package ns.kegend.youshenfen.util.test.guancha;

/*
 * description：主题接口
 */
public interface SubjectListener {

    void add(ObserverListener observerListener) ;

    void remove(ObserverListener observerListener);

    void notifyObserver(String content);

}
