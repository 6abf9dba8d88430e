/*
 * Runnable that hands a print or PDF command line to AppControl.runPrintCommand, so
 * openPrintingFrame can run it on the Swing event thread.
 */
package com.beltavia.app;

import com.beltavia.app.tool.AppControl;

import unnamed.CommandLine;

final class PrintingFrameTask implements Runnable {
    private final CommandLine commandLine;

    PrintingFrameTask(MainClass mainClass, CommandLine commandLine) {
         this.commandLine = commandLine;
    }

    public final void run() {
	   AppControl.runPrintCommand(commandLine); 
    }
 }
