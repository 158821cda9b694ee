/*
 * Singleton that holds every shot on the battlefield and runs their per-frame life cycle.
 * createCannonShot reuses an idle shot or builds a new one, and add puts it in the list and marks
 * it busy. Each frame, draw renders the busy shots, then afterDraw runs collision and only then
 * movement. A busy shot is tested against small grid blocks, then big blocks, then tanks, then
 * barbettes. The first hit marks the shot idle and ends its search, so one shot damages at most
 * one object per frame. Shots are never removed, so the list grows to the largest number ever
 * added.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 炮弹池负责管理整个战场上的炮弹状态
 */
public class CannonShotPool {
	private static CannonShotPool instance;
	/**
	 * 整个战场上会出现多少炮弹，炮弹池就展开多大
	 */
	private List<CannonShot> pool = new ArrayList<CannonShot>();
	
	private CannonShotPool(){
		
	}

	/**碰撞检测，搜索方块来处理*/
	private void boundingCircleCollision(Sound sound,GridTankMap tankMap){
		// With a null map no collisions are processed, but afterDraw still moves the shots.
		if(tankMap != null){
			SquareBlock[][] squareBlocks = tankMap.getSquareBlocks();
			boolean hasCollision = false;
			for(int index = 0; index<pool.size(); ++index){
				CannonShot shot = pool.get(index);
				if(shot.busy){
					// Reset for each shot so an earlier shot's hit does not skip the later stages.
					hasCollision = false;
					for(int row = 0; row<squareBlocks.length; ++row){
						for(int col = 0; col<squareBlocks[row].length; ++col){
							SquareBlock squareBlock = squareBlocks[row][col];
							// Null cells in the grid are empty and are skipped.
							if(squareBlock==null){
								continue;
							}
							hasCollision = collisionBlock(sound,tankMap,shot,squareBlock);//判断是否碰撞
							if(hasCollision){
								break;
							}
						}
						if(hasCollision){
							break;
						}
					}
					
					/**子弹在搜索小块时没有撞上，那么就要判断子弹有没有触及大块方块*/
					if(!hasCollision){
						List<SquareBlock> bigBlocks = tankMap.getBigSquareBlocks(false);
						if(bigBlocks!=null){
							for(int blockIndex = 0; blockIndex<bigBlocks.size(); ++blockIndex){
								SquareBlock bigBlcok = bigBlocks.get(blockIndex);
								hasCollision = collisionBlock(sound, tankMap, shot, bigBlcok);
								if(hasCollision){
									break;
								}
							}
						}
					}
					//继续判断有没有碰撞到坦克
					if(!hasCollision){
						List<Tank> tanks = tankMap.getAllTanks();
						for(int tankIndex = 0; tankIndex<tanks.size(); ++tankIndex){
							Tank tank = tanks.get(tankIndex);
							hasCollision = shot.boundingCircleCollision(tank.getX(),tank.getY(),tank.getBoundRadius());
							if(hasCollision){
								shot.busy = false;
								tank.decreaseEnergy(shot.getDemage(),true);
								// Only an energy of exactly 0 counts as destroyed.
								if(tank.getEnergy()==0){
									tankMap.destroyTank(tank);
									IAttacker attacker = shot.getAttacker();
									if(attacker!=null){
										// Only a kill gives the shooter reward points; a plain hit
										// gives none.
										attacker.increasePoint(tank.getRewardPoints());//奖励点
									}
									tank.playSound(sound, 1);
									CollideEffect collideEffect = CollideEffect.getInstance();
									collideEffect.addBoomEffect((int)tank.getX(),(int)tank.getY(),tank.getColor());
								}else{
									CollideEffect collideEffect = CollideEffect.getInstance();
									collideEffect.addCollideEffect((int)shot.getX(),(int)shot.getY(),shot.getColor());									
								}
								// Sound 2 plays on every tank hit, on top of sound 1 when the tank
								// is destroyed.
								tank.playSound(sound, 2);
								break;
							}
						}
						if(!hasCollision){
							List<Barbette> barbettes = tankMap.getBarbettes();
							for(int barbetteIndex = 0; barbetteIndex<barbettes.size(); ++barbetteIndex){
								Barbette barbette = barbettes.get(barbetteIndex);
								hasCollision = shot.boundingCircleCollision(barbette.getX(), barbette.getY(), barbette.getBoundRadius());
								if(hasCollision){
									shot.busy = false;
									barbette.decreaseEnergy(shot.getDemage(),true);
									if(barbette.getEnergy()==0){
										tankMap.destroyBarbette(barbette);
										IAttacker attacker = shot.getAttacker();
										if(attacker!=null){
											attacker.increasePoint(barbette.getRewardPoints());//奖励点
										}
										barbette.playSound(sound, 1);
										CollideEffect collideEffect = CollideEffect.getInstance();
										// Unlike the tank case, the barbette explosion is placed
										// at the shot's position and uses the shot's colour.
										collideEffect.addBoomEffect((int)shot.getX(),(int)shot.getY(),shot.getColor());
									}else{
										// A barbette that survives is told which attacker hit it.
										barbette.attackBy(shot.getAttacker());
										CollideEffect.getInstance().addCollideEffect((int)shot.getX(),(int)shot.getY(),shot.getColor());
									}
									barbette.playSound(sound, 2);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**子弹是否笼罩着砖块，是否发生碰撞*/
	private boolean collisionBlock(Sound sound,GridTankMap tankMap, CannonShot shot, SquareBlock squareBlock) {
		// Shared by the small-block and big-block stages. On a hit it marks the shot idle, shows a
		// hit effect and takes damage off the block. If the block's energy reaches 0, it removes
		// the block and may reward the attacker.
		boolean hasCollision = shot.boundingCircleCollision(squareBlock.getX(), squareBlock.getY(), squareBlock.getBoundRadius());
		if(hasCollision){
			shot.busy = false;
			CollideEffect.getInstance().addCollideEffect((int)shot.getX(),(int)shot.getY(),shot.getColor());
			squareBlock.decreaseEnergy(shot.getDemage());//减少砖块耐久度
			if(squareBlock.getEnergy()==0){
				tankMap.destroySquareBlock(squareBlock);
				IAttacker attacker = shot.getAttacker();
				// Reward type 1 grants energy and type 2 grants points; any other type, or an
				// attacker that cannot get rewards, gets nothing.
				if(attacker!=null&&attacker.canGetReward()){
					int rewardType = squareBlock.getRewardType();
					if(1==rewardType){//奖励能量
						attacker.increaseEnergy(squareBlock.getRewardValue());
					}else if(2==rewardType){
						attacker.increasePoint(squareBlock.getRewardValue());//奖励点
					}
				}
				squareBlock.playSound(sound);
			}
			// A Bunker plays its sound on every hit, so a destroyed bunker plays it twice in that
			// frame.
			if(squareBlock instanceof Bunker){//碰撞到堡垒，则堡垒发出声音
				squareBlock.playSound(sound);
			}
		}
		return hasCollision;
	}

	/**
	 * 找到一个处于idle状态的炮弹
	 */
	private CannonShot findIdle(){
		// Returns the first idle shot in list order, or null when every shot is busy.
		for(int index = 0; index<pool.size(); ++index){
			CannonShot shot = pool.get(index);
			if(!shot.busy){
				return shot;
			}
		}
		return null;
	}
	
	/**
	 * Marks every shot idle and drops the singleton, so the next getInstance starts with an empty
	 * pool.
	 */
	public static final void freeInstance(){
		if(instance!=null){
			instance.reset();
			instance = null;
		}
	}
	
	/**
	 * 获取炮弹池唯一实例
	 */
	public static final CannonShotPool getInstance(){
		if(instance==null){
			instance = new CannonShotPool();
		}
		return instance;
	}
	
	/**
	 * 每次绘制后，移动一帧
	 */
	private void updateLocation(){
		for(int index = 0; index<pool.size(); ++index){
			CannonShot shot = pool.get(index);
			if(shot.busy){
				// The range check comes before the move, so the shot is released on the first
				// frame after its distance passes fireRange.
				if(shot.outOfRange()){
					shot.busy = false;
				}else{
					shot.updateLocation();
				}
			}
		}
	}
	
	//------------------------------------------------------------------
	//public method
	//------------------------------------------------------------------

	/**
	 * 注意，本方法必须是真正使用的才能传进来！
	 */
	public void add(CannonShot shot){
		// A shot already in the list, such as a reused idle one, is not added twice; every call
		// marks it busy.
		if(!pool.contains(shot)){
			pool.add(shot);
		}
		shot.busy = true;
	}
	
	public void afterDraw(Sound sound, GridTankMap tankMap) {
		CannonShotPool cp = CannonShotPool.getInstance();
		cp.boundingCircleCollision(sound, tankMap);
		// Collision runs before movement, so hits are tested at the position drawn in this frame.
		updateLocation();
	}
	
	public void beforeDraw(){
		
	}
	
	/**
	 * 创建炮弹
	 */
	public CannonShot createCannonShot(IAttacker attacker,float diameter,float x, float y, float heading,float framePixels,float fireRange,int demage){
		// A reused shot stays idle, and is neither drawn nor moved, until it is passed to add.
		CannonShot shot = findIdle();
		if(shot!=null){
			shot.reset(attacker, diameter,x,y,heading,framePixels,fireRange,demage);
		}else{
			shot = new CannonShot(attacker,diameter,x,y,heading,framePixels,fireRange,demage);
		}
		return shot;
	}
	
	public void draw(Canvas canvas,TankMap tankMap){
		// The size is read once, so a shot added during this loop is first drawn on the next call.
		int shotCount = pool.size();
		for(int index = 0; index<shotCount; ++index){
			CannonShot shot = pool.get(index);
			if(shot.busy){
				shot.draw(canvas, tankMap);
			}
		}
	}

	/**释放所有炮弹*/
	public void reset(){
		// Shots stay in the list as idle entries for findIdle to reuse.
		for(int index = 0; index<pool.size(); ++index){
			CannonShot shot = pool.get(index);
			shot.busy = false;
		}
	}
}
