/*
 * Strategy whose travel prints "plane" to standard output with no newline.
 */
package ns.kegend.youshenfen.util.test.celue;

public class PlaneStrategy implements Strategy {
    @Override
    public void travel() {
        System.out.print("plane");
    }
}
