/*
 * Drives a robot image through queued move, turn and block-destroy actions, plus separate lava,
 * water and head-knock effects, each played as a half-second ValueAnimator. Action names go into
 * actionList through addAction, and each removeAndRunActionFromList call takes the head and starts
 * its animation unless one is still playing. The running flag is shared by all the public actions:
 * it is set before an animation starts and cleared in the end or cancel callback. That callback
 * also posts a game.animationEnd report onto the main thread. When the queue is empty, a thread
 * waiting on this object's monitor is notified instead.
 */
package com.sylevia.zlgc.course;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sylevia.zlgc.jni.Game;

import java.util.ArrayList;
import java.util.List;

public class Steve
{
	public static final String ACTION_DESTROY = "destroy";
	public static final String ACTION_FORWARD = "forward";
	public static final String ACTION_TURN_LEFT = "turnLeft";
	public static final String ACTION_TURN_RIGHT = "turnRight";
	/**
	 * Length in milliseconds of each animation started here; a destroy plays two zoom phases, so
	 * it takes about twice as long.
	 */
	private final static int duration = 500;
	// facing: 0 = -x, 1 = +x, 2 = -y, 3 = +y
	int dir;
	/**
	 * xpos and ypos hold the robot's current translation offset. forward() updates them as soon as
	 * a move starts, before its animation finishes, and knockHead shakes around them and resets to
	 * them.
	 */
	int xpos;
	int ypos;
	/**
	 * Target view for the no-argument actions; when it is null, those actions return without doing
	 * anything.
	 */
	ImageView ivRobot;
	/**
	 * True while an animation plays. Each public action returns early while it is set, so only one
	 * animation runs at a time.
	 */
	boolean running;
	ValueAnimator animator;
	Game game;
	/**
	 * Posts animation-end reports onto the main thread's looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Tile coordinates: forward() moves index 0 along x and index 1 along y, by one tile per move.
	 */
	private int[] pos_tile = new int[2];
	private MCMap map;
	/**
	 * Pixel distance of one forward move. forward() does nothing while it is not positive, and
	 * each queued action records its value.
	 */
	private int step;
	private int[] imageResourceId = new int[4];
	private List<SteveAction> actionList = new ArrayList<SteveAction>();
	private int[] zero;
	/**
	 * Single reusable runnable whose fields animationEnd(String) rewrites before each post.
	 */
	private MyRunnable animationEnd = new MyRunnable();

	public Steve()
	{
	}
	
	public Steve(ImageView ivRobot, int[] imageResourceId)
	{
		this.ivRobot = ivRobot;
		setImageResourceId(imageResourceId);
	}
	
	public void setGame(Game game)
	{
		this.game = game;
	}
	
	class MyRunnable implements Runnable
	{
		public int npcId;
		public int npcName;
		public String animationName;
		
		@Override
		public void run()
		{
			game.animationEnd(npcId, npcName, animationName);
		}
	}
	
	/**
	 * Reports a finished animation to the game on the main thread, with npcId and npcName both
	 * fixed at 1.
	 */
	final void animationEnd(String name)
	{
		animationEnd.npcId = 1;
		animationEnd.npcName = 1;
		animationEnd.animationName = name;
		handler.post(animationEnd);
	}
	
	// Adds an action when one is given, otherwise removes and returns the first queued one.
	private synchronized SteveAction modifyActionList(String action)
	{
		SteveAction steveAction = null;
		if (action != null)
		{
			SteveAction newAction = new SteveAction();
			newAction.actionName = action;
			newAction.actionParam.add(step);
			actionList.add(newAction);
		} else
		{
			// Throws on an empty list, so callers check the size first, as
			// removeAndRunActionFromList does.
			steveAction = actionList.remove(0);
		}
		return steveAction;
	}

	/**
	 * Animates the view's rotation between two angles. It reports turnLeft when the angle
	 * decreases and turnRight otherwise, so going from 90 to 0 reports turnLeft. The caller sets
	 * running, and the end or cancel callback clears it.
	 */
	private void rotate(final View target, final int from, final int to)
	{
		animator = ValueAnimator.ofFloat(from, to);
		animator.setTarget(target);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				target.setRotation((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "rotate start");
			}

			public void onAnimationRepeat(Animator animation)
			{
			}

			public void onAnimationEnd(Animator animation)
			{
				running = false;
				animator = null;
				animationEnd(to < from ? "turnLeft" : "turnRight");
			}

			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				Log.i("robot", "rotate cancel");
				animationEnd(to < from ? "turnLeft" : "turnRight");
			}
		});
	}

	/**
	 * Phase 0 scales the view from 1 to 1.5, and when it ends it starts phase 1, which scales back
	 * to 1. Only the end of phase 1 clears running and reports destroyBlock, while a cancel in
	 * either phase reports at once.
	 */
	final void zoomInOut(final View t, final int phase)
	{
		if (phase == 0)
		{
			animator = ValueAnimator.ofFloat(1, 1.5f);
		} else
		{
			animator = ValueAnimator.ofFloat(1.5f, 1);
		}
		animator.setTarget(t);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float v = (Float) animation.getAnimatedValue();
				t.setScaleX(v);
				t.setScaleY(v);
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "zoom start");
			}

			public void onAnimationRepeat(Animator animation)
			{
			}

			public void onAnimationEnd(Animator animation)
			{
				if (phase == 0)
				{
					zoomInOut(t, 1);
				} else
				{
					running = false;
					animator = null;
					animationEnd("destroyBlock");
				}
			}

			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				Log.i("robot", "zoom cancel");
				animationEnd("destroyBlock");
			}
		});
	}
	
	private void setImage(int resid)
	{
	}

	public void printAction()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < actionList.size(); i++)
		{
			sb.append(actionList.get(i).actionName + " ");
		}
		Log.i("game", sb.toString());
	}

	/**
	 * Does nothing while an animation runs. Otherwise it dequeues the head and matches it by
	 * suffix, so a name only has to end with forward, turnLeft, turnRight or destroy. An unmatched
	 * name is dropped with no animation and no end report, as is a forward while step is not
	 * positive. An empty queue wakes a waiting thread instead.
	 */
	public void removeAndRunActionFromList()
	{
		if (running)
		{
			return;
		}
		if (actionList.size() > 0)
		{
			SteveAction step = modifyActionList(null);
			if (step != null)
			{
				if (step.actionName.endsWith(ACTION_FORWARD))
				{
					forward();
				} else if (step.actionName.endsWith(ACTION_TURN_LEFT))
				{
					turnLeft();
				} else if (step.actionName.endsWith(ACTION_TURN_RIGHT))
				{
					turnRight();
				} else if (step.actionName.endsWith(ACTION_DESTROY))
				{
					destroyBlock();
				}

			}
		} else
		{
			wakeUp();
		}
	}

	public int actionCount()
	{
		return actionList.size();
	}

	/**
	 * Wakes one thread blocked in wait() on this object, if any; this is the same monitor that
	 * modifyActionList locks.
	 */
	private void wakeUp()
	{
		synchronized (this)
		{
			Log.i("game", "thread notify");
			this.notify();
		}
	}

	public void run_op(char c)
	{
		
	}

	public void setImageView(ImageView v)
	{

	}

	public void loadMap(MCMap map, int[] res)
	{

	}

	private void setMap(MCMap map, int[] res)
	{

	}

	public void setImageResourceId(int[] buf)
	{

	}

	private void setSize(int w)
	{

	}

	public void forward()
	{
		if (this.ivRobot != null && this.step > 0)
		{
			forward(this.ivRobot, this.step);
		}
	}

	/**
	 * Moves by step pixels along the facing axis, updating xpos or ypos and pos_tile at once, then
	 * animates translation from the old offset to the new one. For example, facing +x with xpos 0
	 * and step 40 animates translationX from 0 to 40 and increments pos_tile[0]. Any dir other
	 * than 0, 1 or 3 is treated as -y.
	 */
	public void forward(final View target, final int step)
	{
		if (target == null)
		{
			return;
		}
		if (running)
		{
			return;
		}
		running = true;
		float from;
		float to;
		if (dir == 0)
		{
			from = xpos;
			xpos -= step;
			to = -step;
			pos_tile[0]--;
		} else if (dir == 1)
		{
			from = xpos;
			xpos += step;
			to = step;
			pos_tile[0]++;
		}
		else if (dir == 3)
		{
			from = ypos;
			ypos += step;
			to = step;
			pos_tile[1]++;
		} else
		{
			from = ypos;
			ypos -= step;
			to = -step;
			pos_tile[1]--;
		}
		animator = ValueAnimator.ofFloat(from, to + from);
		animator.setTarget(target);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Reads dir on every frame; turns are refused while running, so it stays fixed
				// during the move.
				if (dir == 0 || dir == 1)
				{
					float v = (Float) animation.getAnimatedValue();
					target.setTranslationX(v);
				} else
				{
					float v = (Float) animation.getAnimatedValue();
					target.setTranslationY(v);
				}
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "forward start");
			}

			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				running = false;
				animator = null;
				animationEnd("forward");
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				Log.i("robot", "forward cancel");
				animationEnd("forward");
			}
		});
	}

	public void turnLeft()
	{
		turnLeft(this.ivRobot);
	}

	/**
	 * Starts a 90-degree counterclockwise rotation from the current angle and updates dir at once.
	 * With screen y pointing down, facing -x becomes +y, +x becomes -y, -y becomes -x and +y
	 * becomes +x.
	 */
	public void turnLeft(final View target)
	{
		if (target == null)
		{
			return;
		}
		if (running)
		{
			return;
		}
		running = true;
		int r = (int) target.getRotation();
		rotate(target, r, r - 90);
		switch (dir)
		{
		case 0:
			dir = 3;
			break;
		case 1:
			dir = 2;
			break;
		case 2:
			dir = 0;
			break;
		case 3:
			dir = 1;
			break;
		}
	}

	public void turnRight()
	{
		turnRight(this.ivRobot);
	}

	/**
	 * Mirror of turnLeft: it rotates 90 degrees clockwise and maps -x to -y, +x to +y, -y to +x
	 * and +y to -x.
	 */
	public void turnRight(final View target)
	{
		if (target == null)
		{
			return;
		}
		if (running)
		{
			return;
		}
		running = true;
		int r = (int) target.getRotation();
		rotate(target, r, r + 90);
		switch (dir)
		{
		case 0:
			dir = 2;
			break;
		case 1:
			dir = 3;
			break;
		case 2:
			dir = 1;
			break;
		case 3:
			dir = 0;
			break;
		}
	}

	public void destroyBlock()
	{
		destroyBlock(this.ivRobot);
	}

	public void destroyBlock(final View target)
	{
		if (target == null)
		{
			return;
		}
		if (running)
		{
			return;
		}
		running = true;
		zoomInOut(target, 0);
	}

	public void fallInLava()
	{
		if (ivRobot == null || running)
		{
			return;
		}
		running = true;
		animator = ValueAnimator.ofInt(0, 10);
		animator.setTarget(ivRobot);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				int v = (Integer) animation.getAnimatedValue();
				// The integer runs from 0 to 10 over the duration, so alpha flips between 0 and 1
				// on even and odd values and the view blinks; the end and cancel callbacks restore
				// full opacity.
				ivRobot.setAlpha(v % 2 == 0 ? 0f : 1f);
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "fallInLava start");
			}

			public void onAnimationRepeat(Animator animation)
			{
			}

			public void onAnimationEnd(Animator animation)
			{
				running = false;
				animator = null;
				ivRobot.setAlpha(1f);
				animationEnd("fallInLava");
			}

			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				ivRobot.setAlpha(1f);
				animationEnd("fallInLava");
			}
		});
	}

	public void fallInWater()
	{
		if (ivRobot == null || running)
		{
			return;
		}
		running = true;
		// Fades the view in from transparent to opaque over the duration.
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setTarget(ivRobot);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float v = (Float) animation.getAnimatedValue();
				ivRobot.setAlpha(v);
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "fallInWater start");
			}

			public void onAnimationRepeat(Animator animation)
			{
			}

			public void onAnimationEnd(Animator animation)
			{
				running = false;
				animator = null;
				ivRobot.setAlpha(1f);
				animationEnd("fallInWater");
			}

			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				ivRobot.setAlpha(1f);
				Log.i("robot", "fallInWater cancel");
				animationEnd("fallInWater");
			}
		});
	}

	public void knockHead()
	{
		if (ivRobot == null || running)
		{
			return;
		}
		running = true;
		animator = ValueAnimator.ofInt(0, 10);
		animator.setTarget(ivRobot);
		animator.setDuration(duration).start();
		animator.addUpdateListener(new AnimatorUpdateListener()
		{
			private int counter = 0;

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				int offset = 3;
				// Counts frames, not animated values. The first frame and every fifth one after it
				// shift by -3 and all others by +3, along the facing axis around the stored
				// offset.
				int c = counter++ ;
				if (c % 5 == 0)
				{
					offset = -3;
				}
				if (dir == 0 || dir == 1)
				{
					ivRobot.setTranslationX(offset + xpos);
				} else
				{
					ivRobot.setTranslationY(offset + ypos);
				}
			}
		});
		animator.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "knockHead start");
			}

			public void onAnimationRepeat(Animator animation)
			{
			}

			public void onAnimationEnd(Animator animation)
			{
				running = false;
				animator = null;
				// Restores both axes to the stored offsets, so the shake leaves no leftover
				// translation.
				ivRobot.setTranslationX(xpos);
				ivRobot.setTranslationY(ypos);
				animationEnd("knockHead");
			}

			public void onAnimationCancel(Animator animation)
			{
				running = false;
				animator = null;
				ivRobot.setTranslationX(xpos);
				ivRobot.setTranslationY(ypos);
				Log.i("robot", "knockHead cancel");
				animationEnd("knockHead");
			}
		});
	}

	public boolean resetMap()
	{
		return false;
	}

	public void addAction(String action)
	{
		modifyActionList(action);
	}

	/**
	 * Only empties the queue; an animation already playing still runs to its end and reports.
	 */
	public void clearAction()
	{
		actionList.clear();
	}

	/**
	 * Same as clearAction: it empties the queue without touching the running animation or the
	 * view.
	 */
	public void destroy()
	{
		actionList.clear();
	}
}
