/*
 * Runs submitted Runnables on one shared pool of five threads; extra tasks wait in the pool's
 * queue.
 */
package com.evtemex.raider.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，定制fix的线程池，固定为5个线程。
 *
 */
public class RaiderThreadPool {

	static private ExecutorService pool = Executors.newFixedThreadPool(5);

	static public void add(final Runnable runnable) {
		pool.execute(runnable);
	}
}
