/*
 * Steps NPC decoration animations frame by frame. Each animation's playback state (NACData) lives
 * in a map under a command string such as one built by createKey. addAnimation registers it,
 * getFrame is called once per drawn frame to fill the frame and return an offset and finished
 * flag, and the reset and remove methods rewind or drop entries. Pooled MyRunnable objects carry
 * animation-end notices to Game on the main thread, so setGame must come before any of them runs.
 */
package com.sylevia.zlgc.course;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylevia.zlgc.jni.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 装饰动画控制器，负责动画播放
 */
public class DecorateAnimationController {

	private Map<String, NACData> controller = new HashMap<String, NACData>();

	private Random random = new Random();

	/**
	 * Bound to the main looper, so Game.animationEnd runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Grows as needed; an entry becomes reusable once its run has cleared busy.
	 */
	private List<MyRunnable> animationEndPool = new ArrayList<MyRunnable>();

	Game game;

	/**
	 * 动画结束通知，执行后可复用
	 */
	class MyRunnable implements Runnable {
		public int npcId;
		public int npcName;
		public String animationName;
		public boolean busy;

		@Override
		public void run() {
			game.animationEnd(npcId, npcName, animationName);
			// busy is cleared only after the notice is delivered, so getRunnable cannot hand out
			// an instance still waiting in the queue.
			busy = false;
		}
	}

	/**
	 * 单个动画的播放状态
	 */
	public class NACData {

		NpcAnimation na;

		int currentFrameIndex;

		int loopCount;

		int loopIndex;

		int finishFrameIndex;

		int randomDelay;

		boolean finishFrameMode;

		public NACData(NpcAnimation na, int loopCount, int finishIndex) {
			this.na = na;
			// A loopCount of 0 or less means loop indefinitely, which is stored as
			// Integer.MAX_VALUE.
			if (loopCount <= 0) {
				loopCount = Integer.MAX_VALUE;
			}
			this.loopCount = loopCount;
			// A finishIndex of -1 means no finish frame. Otherwise, after the last loop, the
			// animation holds that frame.
			this.finishFrameIndex = finishIndex;
		}

		final boolean isFirstFrame() {
			return currentFrameIndex == 0;
		}

		final boolean isLastFrame() {
			return na.frameCount() == currentFrameIndex + 1;
		}

		final void reset() {
			currentFrameIndex = 0;
			loopIndex = 0;
			randomDelay = 0;
			finishFrameMode = false;
			// Also clears the finish frame. addAnimation with the same name keeps this entry, so
			// after a reset the animation ends by resetting instead of holding a frame.
			finishFrameIndex = -1;
		}
	}

	private NACData findNACData(String cmd) {
		return controller.get(cmd);
	}

	private void frameIndexAdd(NACData data) {
		int len = data.na.frameCount();
		data.currentFrameIndex++;
		// Wraps to 0 after the last frame; with 4 frames, index 3 goes to 0.
		if (data.currentFrameIndex >= len) {
			data.currentFrameIndex = 0;
		}
	}

	private MyRunnable getRunnable(final int npcId, final int npcName, String anim) {
		// Hands out the first idle runnable, and creates and pools a new one only when all are
		// busy.
		for (int i = 0; i < animationEndPool.size(); i++) {
			MyRunnable r = animationEndPool.get(i);
			if (!r.busy) {
				r.npcId = npcId;
				r.npcName = npcName;
				r.animationName = anim;
				r.busy = true;
				return r;
			}
		}
		MyRunnable r = new MyRunnable();
		r.npcId = npcId;
		r.npcName = npcName;
		r.animationName = anim;
		r.busy = true;
		animationEndPool.add(r);
		return r;
	}

	private void postAnimationEnd(final int rid, final int pid, String anim) {
		handler.post(getRunnable(rid, pid, anim));
	}

	public NACData addAnimation(String cmd, NpcAnimation animation,
			int loopCount, int finishFrameIndex) {
		NACData data = controller.get(cmd);
		// An entry is replaced only when the animation name differs. With the same name, current
		// progress is kept and the new loopCount and finishFrameIndex are ignored.
		if (data == null || !animation.name.equals(data.na.name)) {
			data = new NACData(animation, loopCount, finishFrameIndex);
			controller.put(cmd, data);
		}
		return data;
	}

	public void clear() {
		controller.clear();
	}

	/**
	 * ("walk","loop",3,1,2) gives "walk,loop,3,1,2".
	 */
	public String createKey(String animName, String animType, int npcId,
			int pid, int rid) {
		StringBuilder sb = new StringBuilder();
		sb.append(animName).append(",");
		sb.append(animType).append(",");
		sb.append(npcId).append(",");
		sb.append(pid).append(",");
		sb.append(rid);
		return sb.toString();
	}

	/**
	 * 获取位图显示数据
	 * 
	 * @param cmd
	 *            NPC动作指令
	 * @param frame
	 *            单帧数据
	 * @return 长度为3的数组，[0]:x,[1]:y,[2]:0/1 帧播放未结束/已结束；无此动画时为null
	 */
	public int[] getFrame(int loadRes, String cmd,
			NpcAnimationFrame frame) {
		int[] off = null;
		NACData data = findNACData(cmd);
		if (data != null) {
			// While the delay counts down, the first frame is shown and a two-element zero offset
			// is returned, which has no finished flag.
			if (data.randomDelay > 0) {
				data.randomDelay--;
				return this.getNpcFirstFrame(cmd, frame);
			}
			off = new int[3];
			if (data.finishFrameMode) {
				// In finish-frame mode the chosen frame is held, clamped to the last frame index.
				data.currentFrameIndex = Math.min(data.finishFrameIndex,
						data.na.frameCount() - 1);
			}
			// The offset grows linearly with the frame index: dx 40 over 4 frames at index 2 gives
			// (40/4)*2 = 20. Integer division truncates the step, so dx 10 over 4 frames steps by
			// 2.
			off[0] = (data.na.dx / data.na.frameCount())
					* data.currentFrameIndex;
			off[1] = (data.na.dy / data.na.frameCount())
					* data.currentFrameIndex;
			frame.copy(data.na.getFrame(data.currentFrameIndex));

			// The index advances after copying, so this call returns the current frame and the
			// next call gets the following one.
			if (!data.finishFrameMode) {
				frameIndexAdd(data);
				// Wrapping back to index 0 marks one completed loop; with loopCount 2, the second
				// wrap ends the animation.
				if (data.isFirstFrame()) {
					data.loopIndex++;
					if (data.loopIndex >= data.loopCount) {
						if (data.finishFrameIndex > -1) {
							data.finishFrameMode = true;
							off[2] = 1;
							Log.i("game", "进入终止帧模式");
						} else {
							// Without a finish frame the state rewinds, so the next call replays
							// from loop 0 while off[2] reports that this run ended.
							resetAnimation(cmd);
							off[2] = 1;
						}
					} else {
						data.currentFrameIndex = 0;
					}
				}
			}
		}
		// Returns null when cmd has no registered animation.
		return off;
	}

	/**
	 * 获取NPC的第一帧动画
	 * 
	 * @param cmd
	 * @return
	 */
	public int[] getNpcFirstFrame(String cmd,
			NpcAnimationFrame frame) {
		int[] off;
		NACData data = findNACData(cmd);
		if (data != null) {
			frame.copy(data.na.getFrame(0));
			off = new int[2];
		} else {
			off = null;
		}
		return off;
	}

	public boolean isFirstFrame(String cmd) {
		NACData data = findNACData(cmd);
		if (data != null) {
			return data.isFirstFrame();
		}
		return false;
	}

	public boolean isLastFrame(String cmd) {
		NACData data = findNACData(cmd);
		if (data != null) {
			return data.isLastFrame();
		}
		return false;
	}

	/**
	 * Stops tracking cmd, but any end notice already posted for it still runs.
	 */
	public void removeAnimation(String cmd) {
		controller.remove(cmd);
	}

	public void removeCallbacksAndMessages() {
		// Drops every pending animation-end notice posted through this handler.
		handler.removeCallbacksAndMessages(null);
	}

	public void resetAnimation(int rid, int pid, int animationId) {
		for (Map.Entry<String, NACData> entry : controller.entrySet()) {
			String key = entry.getKey();
			// This is a substring match, so the first key containing "rid,pid,animationId" gets
			// reset, and HashMap iteration order decides which key that is when several match.
			if (key.indexOf(rid + "," + pid + "," + animationId) != -1) {
				resetAnimation(key);
				break;
			}
		}
	}

	public void resetAnimation(String cmd) {
		NACData data = findNACData(cmd);
		if (data != null) {
			data.reset();
		}
	}

	public void setGame(Game game) {
		this.game = game;
	}

}
