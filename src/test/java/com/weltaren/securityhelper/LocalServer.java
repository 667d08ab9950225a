package com.weltaren.securityhelper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.weltaren.securityhelper.network.NetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** A server on 127.0.0.1 for the tests: answers every GET with one status and body, and keeps the last request. */
public class LocalServer implements AutoCloseable {
	private final HttpServer mServer;
	public volatile String lastRequest;

	public LocalServer(final int status, final String body) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			lastRequest = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		mServer.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		mServer.stop(0);
	}

	/** Keeps what an HttpGetListener got, as "onFinish: body" or "onError: message". */
	public static class Answer implements NetworkUtils.HttpGetListener {
		public volatile String text;

		@Override
		public void onFinish(String result) {
			text = "onFinish: " + result;
		}

		@Override
		public void onError(Exception e) {
			text = "onError: " + e.getMessage();
		}

		public String await() throws InterruptedException {
			idleUntil(() -> text != null);
			return text;
		}
	}

	/** Runs the main looper, where the listeners are called, until done or 20 seconds pass. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}
}
