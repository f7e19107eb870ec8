/*
 * Thread subclass whose name comes from the constructor; when started it prints one line.
 */
package ns.kegend.youshenfen.util.test.duoxiancheng;

public class OneThread extends Thread {

    public OneThread(String name){
        super(name);
    }
    @Override
    public void run() {
        System.out.println("执行子线程");
    }
}
