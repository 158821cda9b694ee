package com.sylevia.zlgc.jni;

import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.course.DecorateTile;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the native engine libzlgc, which is not rebuilt: a Robolectric shadow of Game that
 * skips System.loadLibrary and runs the course's Lua on LuaJ. Game's public methods are Lua globals
 * called on the real Game. A run is a coroutine that hands each such call back to the thread that
 * called runScript or animationEnd, and stays suspended after a call for which Game posts
 * animationEnd until animationEnd arrives. Every run ends with scriptFinish, after postException
 * when Lua reports an error. A line hook reports each line the script runs through echoLineNo.
 */
@Implements(Game.class)
public class ShadowGame {

	/** scriptFinish and postException code of a run stopped by a Lua error. */
	private static final int SCRIPT_ERROR = -3;

	/** The names BlockFactory's templates call in another form, bound to the Game method doing that work. */
	private static final String ALIASES = ""
			+ "local show, visible, selectPicture, moveLine, moveColumn = 0, turtleVisible, printerSelectPicture, printerMoveLine, printerMoveColumn\n"
			+ "local discData, tankCoord, tankSize, frozen = codeTankGetJoystickDiscData, codeTankGetTankCoord, codeTankGetSize, codeTankSetFrozen\n"
			+ "function forward(d) return turtleForward(d, show) end\n"
			+ "function turn(dir, a) if dir == 'random' then dir = math.random(2) == 1 and 'left' or 'right' end"
			+ " return turtleTurn(dir == 'left' and 1 or -1, a, show) end\n"
			+ "function home() return turtleHome() end\n"
			+ "function penState(s) return turtlePenState(s == 'random' and math.random(0, 1) or s == 'down' and 1 or 0) end\n"
			+ "function turtleVisible(v) return visible(v == 'show' and 1 or 0) end\n"
			+ "penColor, bkgColor = turtlePenColor, turtleBkgColor\n"
			+ "function setSound(s) return setMusicSound(2, s) end\n"
			+ "function setRightNow(s) if s == 'start' then show = 1 return turtleRightNowStart() end show = 0 return turtleRightNowStop() end\n"
			+ "function printerSelectPicture(p) return selectPicture(p, printerGetPictureParam(p, 0), printerGetPictureParam(p, 1)) end\n"
			+ "function printerSetPrintPixelLength(n) return printerSetPrintPixelSize(n, n) end\n"
			+ "function printerMoveLine(d) return moveLine(d == 'up' and -1 or 1) end\n"
			+ "function printerMoveColumn(d) return moveColumn(d == 'left' and -1 or 1) end\n"
			+ "function printerGetPictureRowsCols(p) return printerGetPictureParam(p, 10), printerGetPictureParam(p, 11) end\n"
			+ "function printerGetPicturePixelLength(p) return printerGetPictureParam(p, 0) end\n"
			+ "function printerGetPrintRowsCols() return printerGetPrintParam(10), printerGetPrintParam(11) end\n"
			+ "function printerGetLocation() return printerGetPrintParam(20), printerGetPrintParam(21) end\n"
			+ "arrayIdCreate, arrayIdAdd, arrayIdDel, arrayIdSet, arrayIdGet, arrayIdInsert, arrayIdLength, watchArrayById ="
			+ " arrayCreate, arrayAdd, arrayDel, arraySet, arrayGet, arrayInsert, arrayLength, watchArray\n"
			+ "codeTankCaterMove = codeTankMove\n"
			+ "function codeTankCannonRotateStop() return codeTankCannonRotate(0) end\n"
			+ "function codeTankSetFrozen(f) return frozen(f == 'frozen' and 1 or 0) end\n"
			+ "function codeTankGetJoystickDiscData(t) return discData(t, 1), discData(t, 2), discData(t, 3) end\n"
			+ "function codeTankGetTankCoord(id) return tankCoord(id, 1), tankCoord(id, 2) end\n"
			+ "function codeTankGetSize(s) return tankSize(s, 1), tankSize(s, 2) end\n"
			+ "function codeTankDlgCreate(t) return codeTankDlgOp(t, 1) end\n"
			+ "function codeTankDlgShow(t) return codeTankDlgOp(t, 2) end\n"
			+ "function codeTankDlgClose(t) return codeTankDlgOp(t, 3) end\n";

	/** Reports the lines of the script itself, not of the functions it calls; Game puts one line before the program. */
	private static final String LINE_HOOK = "local getinfo = debug.getinfo\n"
			+ "return function(_, line) if getinfo(1, 'S').source == 'script' and line > 1 then echoLineNo(0, line - 1) end end";

	@RealObject
	private Game game;
	private final Globals lua = JsePlatform.standardGlobals();
	/** The running script, null when idle. */
	private LuaThread run;
	/** The result the run gets back when animationEnd resumes it, null while it is not waiting. */
	private Varargs waiting;
	/** Set when the script calls scriptFinish itself. */
	private boolean finished;
	private final LuaValue lineHook;

	public ShadowGame() {
		for (Method m : Game.class.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()) && !isNative(m.getName())) {
				lua.set(m.getName(), new Call(m.getName()));
			}
		}
		lua.load(ALIASES, "aliases").call();
		lua.load(new DebugLib());
		lua.load(new HostLuajava());
		lineHook = lua.load(LINE_HOOK, "hook").call();
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Loads the boot script cachePath.lua, which gets its folder as argument. */
	@Implementation
	protected void initGame(String binPath, String cachePath, int arg) {
		File boot = new File(cachePath + ".lua");
		lua.loadfile(boot.getPath()).call(LuaValue.valueOf(boot.getParent()));
	}

	@Implementation
	protected int selectLesson(int lessonId) {
		return boot("selectLesson", LuaValue.valueOf(lessonId)).optint(0);
	}

	/** The boot script's getCoverParam returns a table of CoverParam objects (luajava). */
	@Implementation
	protected CoverParam[] getCoverParam() {
		return (CoverParam[]) CoerceLuaToJava.coerce(boot("getCoverParam", LuaValue.NONE), CoverParam[].class);
	}

	/** Without the boot script's dialogClick, a click closes the cover. */
	@Implementation
	protected int dialogClick(int index) {
		return boot("dialogClick", LuaValue.valueOf(index)).optint(1);
	}

	@Implementation
	protected int createFunction(String name, String args, String body) {
		try {
			lua.load("function " + name + "(" + args + ")\n" + body + "\nend", name).call();
			return 0;
		} catch (LuaError e) {
			return 1;
		}
	}

	@Implementation
	protected void runScript(String scriptText, int arg) {
		run = null;
		waiting = null;
		finished = false;
		try {
			run = new LuaThread(lua, lua.load(scriptText, "script"));
			lua.get("debug").get("sethook").call(run, lineHook, LuaValue.valueOf("l"));
		} catch (LuaError e) {
			end(SCRIPT_ERROR, e.getMessage());
			return;
		}
		resume(run, LuaValue.valueOf(arg));
	}

	@Implementation
	protected void animationEnd(int toolId, int npcId, String type) {
		Varargs result = waiting;
		if (result != null) {
			waiting = null;
			resume(run, result);
		}
	}

	@Implementation
	protected void quitScript(int x) {
		run = null;
		waiting = null;
	}

	@Implementation
	protected void uninitGame() {
		quitScript(0);
	}

	@Implementation
	protected void resetLesson() {
	}

	@Implementation
	protected void fireEvent(int x) {
	}

	@Implementation
	protected void requestPromptDialog(int controller) {
	}

	@Implementation
	protected int beforeRender(long arg) {
		return 0;
	}

	@Implementation
	protected String getNpcAnimation(int npcId, int row, int col, int[] segment) {
		segment[0] = 0;
		return null;
	}

	@Implementation
	protected String[] getDecorateAnimation(int brushTargetId, int cursorId, int row, int col, int sceneCursorId, int[] segment) {
		return null;
	}

	@Implementation
	protected DecorateTile[] getDecorateTile(int brushTargetId, int[] segment) {
		segment[0] = 1;
		return null;
	}

	/** Runs co on this thread until it ends, or until it waits on a call that posts animationEnd. */
	private void resume(LuaThread co, Varargs in) {
		while (co == run) {
			Varargs out = co.resume(in);
			if (!out.arg1().toboolean()) {
				// The message without the traceback DebugLib adds to it
				end(SCRIPT_ERROR, out.arg(2).tojstring().split("\nstack traceback")[0]);
			} else if (co.getStatus().equals("dead")) {
				end(0, null);
			} else {
				String name = out.arg(2).tojstring();
				try {
					in = callGame(name, out.subargs(3));
				} catch (LuaError e) {
					end(SCRIPT_ERROR, name + ": " + e.getMessage());
					return;
				}
				if (co == run && animated(name, out.subargs(3), in)) {
					waiting = in;
					return;
				}
			}
		}
	}

	private void end(int code, String error) {
		run = null;
		waiting = null;
		if (error != null) {
			game.postException(code, error);
		}
		if (!finished) {
			game.scriptFinish(code);
		}
	}

	/** Whether Game, through DrawView or PixelPrinter, posts animationEnd for this call. */
	private static boolean animated(String name, Varargs args, Varargs result) {
		if (name.matches("turtle(Forward|Turn|Rotate)")) {
			return args.arg(args.narg()).toint() == 0;
		}
		return name.equals("waiting") || name.matches("printerMove(Line|Column)") && result.arg1().toint() == 0;
	}

	private LuaValue boot(String name, Varargs args) {
		LuaValue function = lua.get(name);
		return function.isfunction() ? function.invoke(args).arg1() : LuaValue.NIL;
	}

	/** Calls the public Game method of that name that takes these values, preferring exact types. */
	private Varargs callGame(String name, Varargs args) {
		finished |= name.equals("scriptFinish");
		for (int strict = 1; strict >= 0; strict--) {
			for (Method m : Game.class.getMethods()) {
				Object[] values = m.getName().equals(name) ? convert(m.getParameterTypes(), args, strict == 1) : null;
				try {
					if (values != null) {
						return CoerceJavaToLua.coerce(m.invoke(game, values));
					}
				} catch (ReflectiveOperationException e) {
					throw new LuaError(e.getCause() != null ? e.getCause() : e);
				}
			}
		}
		throw new LuaError("bad arguments to " + name);
	}

	/** Strict takes only strings as String and only numbers as numbers; colours such as 0xffff0000 wrap to int. */
	private static Object[] convert(Class<?>[] types, Varargs args, boolean strict) {
		if (types.length != args.narg()) {
			return null;
		}
		Object[] values = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			LuaValue v = args.arg(i + 1);
			boolean number = strict ? v.type() == LuaValue.TNUMBER : v.isnumber();
			if (types[i] == String.class && (!strict || v.type() == LuaValue.TSTRING)) {
				values[i] = v.tojstring();
			} else if (number && types[i] == int.class) {
				values[i] = (int) (long) v.todouble();
			} else if (number && types[i] == float.class) {
				values[i] = (float) v.todouble();
			} else if (number && types[i] == double.class) {
				values[i] = v.todouble();
			} else {
				return null;
			}
		}
		return values;
	}

	/** Game's natives are the methods implemented here, and stay off the Lua globals. */
	private static boolean isNative(String name) {
		for (Method m : ShadowGame.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.isAnnotationPresent(Implementation.class)) {
				return true;
			}
		}
		return false;
	}

	/** luajava finding the app's classes as the host loaded them, not the system class loader's copies. */
	public static class HostLuajava extends LuajavaLib {
		@Override
		protected Class<?> classForName(String name) throws ClassNotFoundException {
			return Class.forName(name, true, ShadowGame.class.getClassLoader());
		}
	}

	/** A Lua global for Game's method of that name; inside a run, the call is made by resume. */
	private class Call extends VarArgFunction {
		Call(String name) {
			this.name = name;
		}

		@Override
		public Varargs invoke(Varargs args) {
			if (lua.running == run) {
				return lua.yield(LuaValue.varargsOf(LuaValue.valueOf(name), args));
			}
			return callGame(name, args);
		}
	}
}
