/*
 * Runnable that prints one line; ThreadActivity runs it both on a Thread and through its pool.
 */
package ns.kegend.youshenfen.util.test.duoxiancheng;

public class TwoRunnable implements Runnable {

    @Override
    public void run() {
        System.out.println("执行子线程");
    }
}
