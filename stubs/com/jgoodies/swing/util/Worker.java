// Stand-in for the JGoodies worker, which no registry serves: construct() runs in the
// background, finished() then runs on the Swing thread, and get() hands back the result.
package com.jgoodies.swing.util;

import javax.swing.SwingUtilities;

public abstract class Worker {
    private volatile Object value;

    public abstract Object construct();

    public void finished() {
    }

    public Object get() {
        return value;
    }

    public void start() {
        start(Thread.NORM_PRIORITY);
    }

    public void start(int priority) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                value = construct();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
        thread.setPriority(priority);
        thread.start();
    }
}
