/*
 * Runs the game's Android activity under Robolectric in place of the Unity engine, driven line by
 * line from standard input. main runs the session test through JUnit so that Robolectric's runner
 * supplies Android. session starts the activity, then for each line calls step, settles the looper
 * and worker threads, and prints the answer. The other tests also use start, settle, answer and
 * answerScreen, and they must call start first to clear the singletons and messages left by an
 * earlier test.
 */
package com.Dorsario.Horses;

import static org.robolectric.Shadows.shadowOf;

import BrasaTra.LgNativeUnity;
import ValbeFen.Amazon.LgAmazonAdManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start. Unity can't be had here, so this plays its part: it starts LgEngineActivity under
 * Robolectric as Android launches it, then reads calls from standard input, one a line, as the
 * game's scripts make them:
 * <pre>
 *   CLASS METHOD ARG|ARG|...   a static method, or one on the running activity or on CLASS.instance()
 *   stop | restart | resume    the activity's lifecycle, as the Android host drives it
 *   key CODE                   a key pressed
 *   ok | cancel                the answer of the screen that was last started for a result
 * </pre>
 * It prints "= " and what a call returns; the UnityPlayer stand-in prints every UnitySendMessage.
 * Before the next line, the main looper and the threads the code started are let finish.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

	public static void main(String[] args) {
		// Running through JUnitCore is what gives the session the Robolectric runner, and the exit
		// status is 0 only if the session passed.
		Result result = JUnitCore.runClasses(GameHost.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		ActivityController<LgEngineActivity> controller = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			// Blank lines and lines starting with # are skipped without being echoed.
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				// Splitting into at most three words keeps the argument part whole, so arguments
				// may hold spaces: "A B x y|z" gives A, B and "x y|z".
				String answer = step(controller, line.split(" ", 3));
				settle();
				if (answer != null)
					System.out.println("= " + answer);
			} catch (InvocationTargetException e) {
				System.out.println("! " + e.getCause());
			} catch (Exception e) {
				System.out.println("! " + e);
			}
		}
	}

	/** Starts the game as a new process would: nothing left of an earlier run, the activity up. */
	public static ActivityController<LgEngineActivity> start() throws InterruptedException {
		// These are static and would survive an earlier test in the same JVM, so they are cleared
		// before the activity is built.
		LgNativeUnity.thisInstance = null;
		LgAmazonAdManager.thisInstance = null;
		UnityPlayer.messages.clear();
		// setup() takes the activity through create, start and resume, as a launch does.
		ActivityController<LgEngineActivity> controller = Robolectric.buildActivity(LgEngineActivity.class).setup();
		settle();
		return controller;
	}

	/**
	 * Runs the main looper until it is idle and the threads that the code started have finished:
	 * until every other thread that is not a daemon has ended or waits idle, as a pool's do.
	 */
	public static void settle() throws InterruptedException {
		for (boolean busy = true; busy; ) {
			// Each pass first runs the queued main-looper tasks, since they may start threads and
			// threads may post back.
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				Thread.State state = thread.getState();
				// A runnable or blocked thread counts as busy. Waiting threads count as idle, so a
				// pool's parked workers don't stall the loop.
				if (thread != Thread.currentThread() && !thread.isDaemon() && state != Thread.State.TERMINATED
						&& state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
					// A short join gives the thread time to progress, and passes repeat until one
					// finds no busy thread.
					thread.join(10);
					busy = true;
				}
			}
		}
	}

	/** The last message that reached the game under this method name, or null. */
	public static String answer(String method) {
		// Every message is scanned and the last match is kept, so a later answer under the same
		// name hides earlier ones.
		String found = null;
		for (String[] message : UnityPlayer.messages)
			if (message[1].equals(method))
				found = message[2];
		return found;
	}

	/** Answers the screen that was last started for a result, as its user would. */
	public static void answerScreen(Activity activity, int resultCode) {
		ShadowActivity shadow = shadowOf(activity);
		// This takes the started screen off Robolectric's list, so each screen can be answered
		// only once.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		if (started == null)
			throw new IllegalStateException("no screen is waiting for a result");
		// The result comes with an empty Intent, so only the result code carries the answer.
		shadow.receiveResult(started.intent, resultCode, new Intent());
	}

	private static String step(ActivityController<LgEngineActivity> controller, String[] words) throws Exception {
		LgEngineActivity activity = controller.get();
		switch (words[0]) {
		case "stop":
			// Android stops an activity only after pausing it, so both steps are driven.
			controller.pause().stop();
			return null;
		case "restart":
			controller.restart();
			return null;
		case "resume":
			controller.resume();
			return null;
		case "key":
			int code = Integer.parseInt(words[1]);
			return String.valueOf(activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
		case "ok":
		case "cancel":
			answerScreen(activity, words[0].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
			return null;
		}
		Class<?> type = Class.forName(words[0]);
		// The -1 limit keeps trailing empty arguments, so "a||" gives three arguments with the
		// last two empty. With no third word, the method must take no arguments.
		String[] args = words.length > 2 ? words[2].split("\\|", -1) : new String[0];
		for (Method method : type.getMethods()) {
			// The first public method with this name and argument count is used, and overloads
			// with the same count are not told apart.
			if (!method.getName().equals(words[1]) || method.getParameterCount() != args.length)
				continue;
			Object target = null;
			if (!Modifier.isStatic(method.getModifiers()))
				target = type.isInstance(activity) ? activity : type.getMethod("instance").invoke(null);
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				values[i] = types[i] == int.class ? Integer.valueOf(args[i])
						: types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
			Object result = method.invoke(target, values);
			// Void methods give null, so session prints no "= " line for them.
			return method.getReturnType() == void.class ? null : String.valueOf(result);
		}
		throw new NoSuchMethodException(words[0] + "." + words[1] + " with " + args.length + " arguments");
	}
}
