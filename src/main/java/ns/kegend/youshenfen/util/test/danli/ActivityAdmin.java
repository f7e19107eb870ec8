/*
 * Keeps one process-wide stack of activities that callers add and remove. killMyProcess finishes
 * every tracked activity from newest to oldest, empties the stack and then kills the current
 * process. The stack is a plain field of the single instance, so all callers share it.
 */
package ns.kegend.youshenfen.util.test.danli;

import android.app.Activity;

import java.util.Stack;

/*
 * description：activity管理类
 */
public class ActivityAdmin {

    private static volatile ActivityAdmin instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityAdmin(){}

    public static ActivityAdmin getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists.
        // Volatile keeps another thread from seeing a half-built object.
        if (instance == null)
            synchronized (ActivityAdmin.class){
                if (instance == null)
                    instance = new ActivityAdmin();
            }
        return instance;
    }

    public void addActivity(Activity act){
        activityStack.push(act);
    }

    public void removeActivity(Activity act){
        activityStack.remove(act);
    }

    public void killMyProcess(){
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        int count = activityStack.size();
        //倒序移除
        for (int i = count - 1;i>=0;i--){
            Activity activity = activityStack.get(i);
            activity.finish();
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
