/*
 * Contract with one method, travel, taking no arguments and returning nothing.
 */
package ns.kegend.youshenfen.util.test.celue;

public interface Strategy {
    void travel();
}
