/*
 * Runnable that asks AppControl to open one file in a frame, so openNewFrame can run it on the
 * Swing event thread.
 */
package com.beltavia.app;

import com.beltavia.app.tool.AppControl;

final class FrameOpenTask implements Runnable {
     private final String fileName;

     FrameOpenTask(MainClass mainClass, String fileName) {
        this.fileName = fileName;
     }

     public final void run() {
        AppControl.openFrame(fileName); 
     }
  }
