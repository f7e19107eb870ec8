/*
 * Callable task run by ThreadActivity's pool; prints one line and returns null as its result.
 */
package ns.kegend.youshenfen.util.test.duoxiancheng;

import java.util.concurrent.Callable;

public class MyCallable implements Callable<String> {
    @Override
    public String call() throws Exception {
        System.out.println("执行子线程");
        return null;
    }
}
