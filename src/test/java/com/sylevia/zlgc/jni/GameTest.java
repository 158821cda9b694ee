/*
 * Tests Game, which runs course Lua scripts, against a proxy LessonController that records every
 * call made to it. Each Game is created with the bundled codetank boot.lua. The run helper hands
 * Game a script, idles the main looper so calls posted there arrive, and returns the recorded
 * calls in order. The tests cover lesson loading, printed and watched values, a Lua error followed
 * by a fresh run, and a wait that holds the script back until looper time passes.
 */
package com.sylevia.zlgc.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.Lesson;
import com.sylevia.zlgc.host.LessonController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final List<String> calls = new ArrayList<String>();
	private Lesson lesson;
	private Game game;

	@Before
	public void setUp() {
		// Records each LessonController call as its name and arguments.
		LessonController host = (LessonController) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {LessonController.class}, (proxy, method, args) -> {
					StringBuilder call = new StringBuilder(method.getName());
					for (Object arg : args == null ? new Object[0] : args) {
						// The last Lesson argument seen is kept, so tests can read the lesson
						// passed to updateLessonDetails.
						lesson = arg instanceof Lesson ? (Lesson) arg : lesson;
						// DebugData is recorded as title=content so the assertions can compare
						// plain strings.
						call.append(' ').append(arg instanceof DebugData ? ((DebugData) arg).title + "=" + ((DebugData) arg).content : arg);
					}
					calls.add(call.toString());
					// A proxy that returns null for an int-returning method fails on unboxing, so
					// those methods get 0; all others get null.
					return method.getReturnType() == int.class ? 0 : null;
				});
		game = new Game(RuntimeEnvironment.getApplication(), host);
		// Every test needs the course to be created first.
		assertTrue(game.createCourse(null, new File("src/main/course/cn.makecode.codetank/boot.lua").getAbsolutePath()));
	}

	private List<String> run(String script) {
		// Clearing the list keeps each run's calls apart from the setup calls and from earlier
		// runs.
		calls.clear();
		game.runLuaScript(script, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return calls;
	}

	@Test
	public void selectLessonLoadsTheBundledLessons() {
		// Lesson 1 returns 1, and the first call it makes reports the lesson's details.
		assertEquals(1, game.selectLesson(1));
		assertTrue(calls.get(0).startsWith("updateLessonDetails 1 "));
		assertEquals(1, lesson.mode);
		assertEquals("codeTankCaterMove(\"%s\",\"%s\")", lesson.blockList.get(4).codeHead);
		game.selectLesson(2);
		assertEquals("codeTankEnter(%s)", lesson.blockList.get(0).codeHead);
	}

	@Test
	public void scriptGivesPrintsVariablesArraysAndLinesToTheHost() {
		// The running line is that of the program, after the line Game puts before it.
		assertEquals(Arrays.asList("showLineNo 0 1", "printLog hi", "showLineNo 0 2", "applyDebugData 变量：v=2.5",
				"applyDebugData 数组：a=1, 2.5", "applyDebugData 数组：5=7", "scriptFinished 0"),
				run("printLog(\"hi\")\narrayCreate(\"a\",0) arrayAdd(\"a\",1) arrayAdd(\"a\",2.5) v = arrayGet(\"a\",1)"
						+ " watchVariable(\"v\",v) watchArray(\"a\") arrayIdCreate(5) arrayIdAdd(5,7) watchArrayById(5)"));
	}

	@Test
	public void luaErrorEndsTheRunAndTheNextRunStarts() {
		// Game puts one line before the script, and aheadIs is one of the unbound names.
		assertEquals(Arrays.asList("showLineNo 0 1", "printLog a", "scriptFinished -3", "scriptError -3 script:2 attempt to call nil"),
				run("printLog(\"a\") aheadIs(\"stone\") printLog(\"b\")"));
		assertEquals(Arrays.asList("showLineNo 0 1", "printLog c", "scriptFinished 0"), run("printLog(\"c\")"));
	}

	@Test
	public void waitingRunEndsOnlyAfterAnimationEnd() {
		// The script stops at waiting(500). The rest of the script and its finish arrive only
		// after 500 ms of main-looper time.
		assertEquals(Arrays.asList("showLineNo 0 1"), run("waiting(500) printLog(\"late\")"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("showLineNo 0 1", "printLog late", "scriptFinished 0"), calls);
	}
}
