package com.lanvatec.artemis.util;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 请求执行器
 * <p>
 * Runs a screen's requests: {@link Logger#logInfoWithArgs} on the calling (main) thread,
 * {@link Logger#formatJson} on one background thread shared by all screens, so requests keep
 * their order, then {@link Logger#logWithArgs} with the result, or {@link Logger#logError}, on
 * the main thread. The logger must be a Context (the screen).
 */
public class RequestHelper {

	/**
	 * One thread for all helpers keeps requests in order; a daemon thread does not keep the
	 * process alive.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "request");
		thread.setDaemon(true);
		return thread;
	});

	private final Logger logger;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestHelper(Logger logger) {
		this.logger = logger;
	}

	/**
	 * 发起请求
	 *
	 * @param method 请求标识
	 * @return the request's flag
	 */
	public String execute(String method) {
		return executeWithArgs(method, null);
	}

	/**
	 * 带参数发起请求; no network is reported as a NetworkErrorException, a null result of
	 * formatJson (a request the screen does not build) as an IOException.
	 *
	 * @param method 请求标识
	 * @param args   请求参数
	 * @return the request's flag
	 */
	public String executeWithArgs(String method, Object[] args) {
		logger.logInfoWithArgs(method, args);
		if (!isNetworkConnected()) {
			// Posted rather than called, so logError always comes after execute has returned.
			postError(method, new NetworkErrorException("no network"));
			return method;
		}
		executor.execute(() -> {
			try {
				Object result = logger.formatJson(method, args);
				if (result == null) {
					throw new IOException("no request " + method);
				}
				// The result reaches the screen on the main thread.
				mainHandler.post(() -> logger.logWithArgs(method, method, args, result));
			} catch (Exception e) {
				// Covers formatJson's own exceptions and the null-result IOException alike.
				postError(method, e);
			}
		});
		return method;
	}

	private void postError(String method, Exception e) {
		mainHandler.post(() -> logger.logError(method, method, e));
	}

	private boolean isNetworkConnected() {
		// The cast fails with ClassCastException when the logger is not a Context.
		ConnectivityManager manager = (ConnectivityManager) ((Context) logger)
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
