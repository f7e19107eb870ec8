/*
 * Callback an observer implements to receive string content from a subject.
 */
package ns.kegend.youshenfen.util.test.guancha;

public interface ObserverListener {
    public void observerUpData(String content);
}
