// Stand-in for the JCore SDK (cn.jiguang.api): the daemon action and a background executor.
package cn.jiguang.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCoreInterface {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "JCore");
        thread.setDaemon(true);
        return thread;
    });

    public static String getDaemonAction() {
        return "cn.jpush.android.intent.DaemonService";
    }

    public static void asyncExecute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
