package com.sylevia.zlgc.course;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class Robot
{

	int dir;

	private int duration;

	Runnable runnable;

	Instruction inst;

	private int step;

	private ImageView ivRobot;

	private int mode;

	private int ypos;

	private int xpos;

	private int[] imageResourceId = new int[4];

	private int[] pos_tile;

	Handler runHandler = new Handler(Looper.getMainLooper());

	boolean apprunning;

	boolean running;

	ProgramBoard prob;

	boolean interrupt;

	private MCMap map;

	private int[] zero;

	public Robot()
	{
		init();
	}

	public Robot(ImageView iv, int[] imageid)
	{
		init();
		ivRobot = iv;
		setImageResourceId(imageid);
	}

	private void init()
	{
		duration = 1000;
		ypos = xpos = 0;
		pos_tile = new int[2];
		dir = 3;
		mode = 2;
		step = 100;
		running = false;
		interrupt = false;
		apprunning = false;
	}

	private void rotate(final View v, int srcAngle, int dstAngle)
	{
		ValueAnimator va = ValueAnimator.ofFloat(srcAngle, dstAngle);
		va.setTarget(v);
		va.setDuration(duration).start();
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.setRotation((Float) animation.getAnimatedValue());
			}
		});

		va.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				running = false;
				Log.i("robot", "rotate cancel");
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				running = false;
				Log.i("robot", "rotate end");

				runHandler.post(runnable);
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "rotate start");
			}
		});

	}

	private void setImage(int dir)
	{
		if (dir == 0)
		{
			ivRobot.setImageResource(imageResourceId[0]);
		}
		else if (dir == 1)
		{
			ivRobot.setImageResource(imageResourceId[1]);
		}
		else if (dir == 2)
		{
			ivRobot.setImageResource(imageResourceId[2]);
		}
		else
		{
			ivRobot.setImageResource(imageResourceId[3]);
		}
	}

	private void setMap(MCMap map, int[] zero)
	{
		this.map = map;
		this.zero = zero;
		dir = map.dir;
		step = map.getTileWidth();
		pos_tile[0] = (short) map.start_tile[0];
		pos_tile[1] = (short) map.start_tile[1];
		xpos = pos_tile[1] * step + zero[0];
		ypos = pos_tile[0] * step + zero[1];
		ivRobot.setTranslationX(xpos);
		ivRobot.setTranslationY(ypos);
		ivRobot.setRotation(0);
	}

	private void setSize(int wh)
	{
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) ivRobot.getLayoutParams();
		lp.height = wh;
		lp.width = wh;
		ivRobot.setLayoutParams(lp);

	}

	final void zoomInOut(final View v, final int state)
	{
		ValueAnimator va = null;
		if (state == 0)
		{
			va = ValueAnimator.ofFloat(1, 1.5f);
		}
		else
		{
			va = ValueAnimator.ofFloat(1.5f, 1);
		}

		va.setTarget(v);
		va.setDuration(duration).start();
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float val = (Float) animation.getAnimatedValue();
				v.setScaleX(val);
				v.setScaleY(val);
			}
		});

		va.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				running = false;
				Log.i("robot", "rotate cancel");
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (state == 0)
				{
					zoomInOut(v, 1);
				}
				else
				{
					running = false;
					Log.i("robot", "rotate end");
					runHandler.post(runnable);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "rotate start");
			}
		});

	}

	public void forward(int move)
	{

		if (ivRobot != null)
		{
			forward(ivRobot, move);
		}
	}

	public void forward(final View v, final int move)
	{
		if (v == null)
		{
			return;
		}

		if (running)
		{
			return;
		}

		// dir 0 and 1 move along x, the others along y
		int from, to;
		if (dir == 0)
		{
			from = xpos;
			xpos -= move;
			to = -move;
			pos_tile[0]--;
		}
		else if (dir == 1)
		{
			from = xpos;
			xpos += move;
			to = move;
			pos_tile[0]++;
		}
		else if (dir == 3)
		{
			from = ypos;
			ypos += move;
			to = move;
			pos_tile[1]++;
		}
		else
		{
			from = ypos;
			ypos -= move;
			to = -move;
			pos_tile[1]--;
		}

		running = true;

		ValueAnimator va = ValueAnimator.ofFloat(from, from + to);
		va.setTarget(v);
		va.setDuration(duration).start();
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{

			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				if (dir == 0 || dir == 1)
				{
					v.setTranslationX((Float) animation.getAnimatedValue());
				}
				else
				{
					v.setTranslationY((Float) animation.getAnimatedValue());
				}
			}
		});

		va.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationCancel(Animator animation)
			{
				running = false;
				Log.i("robot", "forward cancel");
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				running = false;
				Log.i("robot", "forward end");
				runHandler.post(runnable);
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationStart(Animator animation)
			{
				Log.i("robot", "forward start");
			}
		});
	}

	public void interrupt()
	{
		interrupt = true;
	}

	public boolean isAppRunning()
	{
		return apprunning;
	}

	public void light(final View v)
	{

		if (ivRobot == null)
		{
			return;
		}

		if (running)
		{
			return;
		}

		running = true;
		zoomInOut(v, 0);
	}

	public void loadMap(MCMap map, int[] zero)
	{
		setMap(map, zero);
		setImage(dir);
		setSize(step);
	}

	public boolean resetMap()
	{
		if (map != null)
		{
			setMap(map, zero);
			return true;
		}
		else
		{
			return false;
		}
	}

	public void run()
	{
		prob.onStart();
		interrupt = false;
		apprunning = true;
		runnable = new Runnable()
		{
			char operation[] = new char[1];

			char blockType[] = new char[]
			{ Const.BOARD_MAIN };

			short index[] = new short[1];

			char oldOperation = '\0';

			char oldBlockType;

			short oldIndex;

			@Override
			public void run()
			{
				char rt = inst.next(blockType, operation, index);
				// successful
				if (rt == Const.ERR_NULL && interrupt == false)
				{
					if (operation[0] == '\0')
					{
						apprunning = false;
						if (oldOperation != '\0')
						{
							prob.onRunningEnd(oldBlockType, oldOperation, oldIndex);
						}
						prob.onFinish();
					}
					else
					{
						if (oldOperation != '\0')
						{
							prob.onRunningEnd(oldBlockType, oldOperation, oldIndex);
						}
						oldBlockType = blockType[0];
						oldOperation = operation[0];
						oldIndex = index[0];

						prob.onRunningBegin(blockType[0], operation[0], index[0]);
						run_op(operation[0]);
					}
				}
				else
				{ // failed
					apprunning = false;

					if (interrupt)
					{

						prob.onInterrupt();
					}
					else
					{
						if (rt == Const.ERR_STACK)
						{
							prob.onError('\u0001', blockType[0], operation[0], index[0]);
						}
					}
				}
			}
		};

		runHandler.post(runnable);
	}

	public void run_op(char operation)
	{
		switch (operation)
		{
			case Const.OP_FORWARD:
				forward(ivRobot, step);
				break;

			case Const.OP_TURN_LEFT:
				turnLeft(ivRobot);
				break;

			case Const.OP_TURN_RIGHT:
				turnRight(ivRobot);
				break;

			case Const.OP_LIGHT:
				light(ivRobot);
				break;
		}

	}

	public void setImageResourceId(int did[])
	{
		this.imageResourceId = did;
	}

	public void setImageView(ImageView iv)
	{
		ivRobot = iv;
	}

	public void setInst(Instruction inst)
	{
		this.inst = inst;
	}

	public void setProb(ProgramBoard prob)
	{
		this.prob = prob;
	}

	public void turnLeft(View v)
	{
		if (v == null)
		{
			return;
		}

		if (running)
		{
			return;
		}
		running = true;

		int org = (int) v.getRotation();
		int dest = org - 90;
		rotate(v, org, dest);

		// modify dir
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

	public void turnLeft()
	{
		if (ivRobot != null)
		{
			turnLeft(ivRobot);
		}
	}

	public void turnRight()
	{
		if (ivRobot != null)
		{
			turnRight(ivRobot);
		}
	}

	public void turnRight(View v)
	{
		if (v == null)
		{
			return;
		}

		if (running)
		{
			return;
		}

		running = true;

		int org = (int) v.getRotation();
		int dest = org + 90;

		rotate(v, org, dest);

		// modify dir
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

}
