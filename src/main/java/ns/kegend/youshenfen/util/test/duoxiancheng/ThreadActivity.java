/*
 * When the activity is created, starts work off the main thread in several ways, each task
 * printing one line. These are a Thread subclass, a Runnable given to Thread, a fixed pool of two
 * threads taking one Runnable and one Callable, an anonymous Thread subclass, and two anonymous
 * Runnables passed to Thread. Nothing is joined and the pool's futures are dropped, so onCreate
 * returns at once and the print order is not fixed.
 */
package ns.kegend.youshenfen.util.test.duoxiancheng;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //new 一个oneThread，调用start（）
        OneThread oneThread = new OneThread("fsj");
        oneThread.start();

        //新建runnable，放入thread构造
        TwoRunnable runnable = new TwoRunnable();
        Thread thread = new Thread(runnable);
        thread.start();

        //创建一个线程池，指定线程池中的线程数量为2
        ExecutorService service = Executors.newFixedThreadPool(2);
//创建Runnable线程执行任务
        Runnable command = new TwoRunnable();
//提交Runnable任务，到线程池管理
        service.submit(command);
//创建Callable线程执行任务
        Callable<String> commandCallable = new MyCallable();
//提交Callable任务到线程池管理
        service.submit(commandCallable);
//关闭线程池
        service.shutdown();

        new Thread(){
            public void run(){
                System.out.println("执行子线程");
            };
        }.start();

        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                System.out.println("执行子线程");
            }
        };
        Thread thread1 = new Thread(runnable1);
        thread1.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("执行子线程");
            }
        }).start();
    }
}
