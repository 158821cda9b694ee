/*
 * Tests how the tank game decides a battle's outcome from its conditions. setUp places a player
 * tank on a grid map and marks it as the player. The conditions helper builds a
 * BattleConditionBean from class names and arguments, as a loaded map does, and the map then
 * creates and configures the condition objects. One test fires each condition's event, and the
 * other steps check through time.
 */
package com.sylevia.zlgc.course.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BattleConditionTest {
	private GridTankMap map;
	private Tank player;

	@Before
	public void setUp() {
		map = new GridTankMap(1, 1000, 1000, 50, 50);
		player = new Tank(0, map.getDestroyAnimationCallback(), 100, 100, 90);
		player.bindMap(map);
		map.addTank(player);
		map.setToPlayerTank(player);
	}

	/** Builds the conditions the way a loaded map does: bean, reflection, then the map. */
	private List<ICondition> conditions(int maxSecond, String[]... entries) {
		BattleConditionBean bean = new BattleConditionBean();
		bean.maxSecond = maxSecond;
		for (String[] entry : entries) {
			// The short class name is rewritten in place to the full name the map loads by
			// reflection; the arguments after it pass through.
			entry[0] = "com.sylevia.zlgc.course.tank." + entry[0];
			bean.conditionBeans.add(entry);
		}
		map.createBattleCondition(bean);
		// Conditions are configured only after they are created, and they are then read back from
		// the map.
		map.configBattleCondition();
		return map.getBattleCondition().getConditions();
	}

	@Test
	public void eachConditionIsMetByItsOwnEvent() {
		// The big bunker's id 7 matches the "7" argument of the two bunker-big conditions.
		BunkerBig home = map.createBigBunker(7, 1, 2, 2);
		map.addBigBunker(home);
		Bunker bunker = new Bunker(map, map.getDestroyAnimationCallback(), 50, 50, 2);
		map.addSquareBlock(bunker, 10, 10);
		List<ICondition> c = conditions(300,
				new String[] { "ConditionOfPointsReach", "10" },
				new String[] { "ConditionOfDestroyBunkerCountReach", "2", "1" },
				new String[] { "ConditionOfPlayerTankLive" },
				new String[] { "ConditionOfBunkerBigLive", "7" },
				new String[] { "ConditionOfBunkerBigDestroy", "7" },
				new String[] { "ConditionOfDestroyTankCountReach", "0", "1" });
		// Before any event, only "player alive" and "big bunker alive" hold.
		boolean[] before = { false, false, true, true, false, false };
		for (int i = 0; i < before.length; i++) assertEquals("condition " + i, before[i], c.get(i).satisfy());

		// Together these events flip every condition, so the second loop expects each value
		// negated.
		player.increasePoint(10);
		map.destroySquareBlock(bunker);
		map.destroySquareBlock(home);
		player.decreaseEnergy(player.getMaxEnergy(), false);
		map.destroyTank(player);
		for (int i = 0; i < before.length; i++) assertEquals("condition " + i, !before[i], c.get(i).satisfy());
	}

	@Test
	public void checkGoesOnUntilAllAreMetOrTimeIsUp() {
		long now = System.currentTimeMillis() / 1000;
		BattleCondition empty = new BattleCondition();
		// With no conditions, check returns null.
		assertNull(empty.check(now));

		List<ICondition> c = conditions(300, new String[] { "ConditionOfPointsReach", "10" },
				new String[] { "ConditionOfPlayerTankLive" });
		BattleCondition battle = map.getBattleCondition();
		assertNull(battle.check(now));
		assertNull(battle.check(0));
		// At 300 seconds, the limit, check returns the unmet conditions: only the points goal,
		// since the player is alive. Its lose text is that one line.
		List<ICondition> lost = battle.check(now - 300);
		assertEquals(1, lost.size());
		assertEquals(c.get(0), lost.get(0));
		assertEquals("未获得10个点数\n", battle.getLoseDescript(lost));

		// With maxSecond 0, check keeps returning null while the points are unmet, then an empty
		// list once all conditions are met.
		battle.setMaxSecond(0);
		assertNull(battle.check(now - 1000));
		player.increasePoint(10);
		assertTrue(battle.check(now - 1000).isEmpty());
	}
}
