/*
 * Edits a battle condition set on screen. The activity receives a BattleConditionBean through the
 * intent extra "bean" and shows each recognised condition as a selected check icon, with its
 * parameter in a text field. When the user presses back, it rebuilds the bean from the icons and
 * fields and returns it as the result. Each of the eleven check icons is tagged with the id of its
 * clickable row, so onClick can hand the row id to toggleCheck, which flips the matching icon.
 */
package com.sylevia.zlgc.course.tank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.ui.BaseActivity;

import java.util.List;

public class BattleConditionSetting extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The index meanings are fixed and shared by onCreate and createBean: 0 time limit, 1 player
	 * tank alive, 2 points, 3-5 bunker types 1-3, 6-8 tank types 0-2, 9 big bunker alive, 10 big
	 * bunker destroyed.
	 */
	private ImageView[] ivs;
	private EditText etSecond;
	private EditText etPoints;
	private EditText etDestroyBlock1;
	private EditText etDestroyBlock2;
	private EditText etDestroyBlock3;
	private EditText etDestroyTank1;
	private EditText etDestroyTank2;
	private EditText etDestroyTank3;
	private EditText etBunkerBigLiveId;
	private EditText etBunkerBigDestroyId;

	private BattleConditionBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battle_condition);

		// 每个勾选图标的 tag 是其可点击行的 id
		ivs = new ImageView[11];
		ivs[0] = (ImageView) findViewById(R.id.iv_max_second);
		// The tag is the row id R.id.iv_second, not the icon's own id, because onClick passes the
		// clicked row's id to toggleCheck.
		ivs[0].setTag(R.id.iv_second);
		ivs[1] = (ImageView) findViewById(R.id.iv_player_live);
		ivs[1].setTag(R.id.iv_player_live);
        // The player-alive row starts selected even when the incoming bean has no such record, and
        // loading below only ever selects it.
        ivs[1].setSelected(true);
		ivs[2] = (ImageView) findViewById(R.id.iv_points);
		ivs[2].setTag(R.id.iv_points);
		ivs[3] = (ImageView) findViewById(R.id.iv_destroy_block_1);
		ivs[3].setTag(R.id.iv_destroy_block1);
		ivs[4] = (ImageView) findViewById(R.id.iv_destroy_block_2);
		ivs[4].setTag(R.id.iv_destory_block2);
		ivs[5] = (ImageView) findViewById(R.id.iv_destroy_block_3);
		ivs[5].setTag(R.id.iv_destory_block3);
		ivs[6] = (ImageView) findViewById(R.id.iv_destroy_tank_1);
		ivs[6].setTag(R.id.iv_destroy_tank1);
		ivs[7] = (ImageView) findViewById(R.id.iv_destroy_tank_2);
		ivs[7].setTag(R.id.iv_destroy_tank2);
		ivs[8] = (ImageView) findViewById(R.id.iv_destroy_tank_3);
		ivs[8].setTag(R.id.iv_destroy_tank3);
		ivs[9] = (ImageView) findViewById(R.id.iv_bunker_big_live);
		ivs[9].setTag(R.id.iv_bunker_big_live);
		ivs[10] = (ImageView) findViewById(R.id.iv_bunker_big_destroy);
		ivs[10].setTag(R.id.iv_bunker_big_destroy);

		etSecond = (EditText) findViewById(R.id.et_second);
		etPoints = (EditText) findViewById(R.id.et_points);
		etDestroyBlock1 = (EditText) findViewById(R.id.et_destroy_1);
		etDestroyBlock2 = (EditText) findViewById(R.id.et_destroy_2);
		etDestroyBlock3 = (EditText) findViewById(R.id.et_destroy_3);
		etDestroyTank1 = (EditText) findViewById(R.id.et_destroy_tank1);
		etDestroyTank2 = (EditText) findViewById(R.id.et_destroy_tank2);
		etDestroyTank3 = (EditText) findViewById(R.id.et_destroy_tank3);

		etBunkerBigLiveId = (EditText) findViewById(R.id.et_bunker_big_live_id);
		etBunkerBigDestroyId = (EditText) findViewById(R.id.et_bunker_big_destroy_id);

		findViewById(R.id.iv_second).setOnClickListener(this);
		findViewById(R.id.iv_points).setOnClickListener(this);
		findViewById(R.id.iv_destroy_block1).setOnClickListener(this);
		findViewById(R.id.iv_destory_block2).setOnClickListener(this);
		findViewById(R.id.iv_destory_block3).setOnClickListener(this);
		findViewById(R.id.iv_destroy_tank1).setOnClickListener(this);
		findViewById(R.id.iv_destroy_tank2).setOnClickListener(this);
		findViewById(R.id.iv_destroy_tank3).setOnClickListener(this);

		findViewById(R.id.iv_bunker_big_live).setOnClickListener(this);
		findViewById(R.id.iv_bunker_big_destroy).setOnClickListener(this);
		findViewById(R.id.iv_player_live).setOnClickListener(this);

		// The caller must put a BattleConditionBean under the "bean" extra, because its fields are
		// read straight away.
		bean = (BattleConditionBean) (getIntent()
				.getSerializableExtra("bean"));
		// Any positive limit selects the time row; with 0 the row stays unselected but the field
		// still shows 0.
		if (bean.maxSecond > 0)
			ivs[0].setSelected(true);
		etSecond.setText("" + bean.maxSecond);
		List<String[]> cbs = bean.conditionBeans;
		for (int i = 0; i < cbs.size(); i++) {
			String[] cb = cbs.get(i);
			// Records are matched by the canonical class name stored in their first element; a
			// record whose name matches none of these branches is ignored.
			if (cb[0].equals(ConditionOfPlayerTankLive.class
					.getCanonicalName())) {
				ivs[1].setSelected(true);
			} else if (cb[0].equals(ConditionOfPointsReach.class
					.getCanonicalName())) {
				ivs[2].setSelected(true);
				// Parameters are parsed with Integer.valueOf, so non-numeric text in a loaded
				// record throws here.
				int points = Integer.valueOf(cb[1]);
				etPoints.setText("" + points);
			} else if (cb[0].equals(ConditionOfDestroyBunkerCountReach.class
					.getCanonicalName())) {
				int block_type = Integer.valueOf(cb[1]);
				int count = Integer.valueOf(cb[2]);
				// Bunker records are {class, type, count}: types 1-3 map to rows 3-5, and any
				// other type is dropped.
				if (block_type == 1) {
					ivs[3].setSelected(true);
					etDestroyBlock1.setText("" + count);
				} else if (block_type == 2) {
					ivs[4].setSelected(true);
					etDestroyBlock2.setText("" + count);
				} else if (block_type == 3) {
					ivs[5].setSelected(true);
					etDestroyBlock3.setText("" + count);
				}
			} else if (cb[0].equals(ConditionOfDestroyTankCountReach.class
					.getCanonicalName())) {
				int tank_type = Integer.valueOf(cb[1]);
				int count = Integer.valueOf(cb[2]);
				// Tank types are numbered from 0, so types 0, 1 and 2 map to rows 6, 7 and 8.
				if (tank_type == 0) {
					ivs[6].setSelected(true);
					etDestroyTank1.setText("" + count);
				} else if (tank_type == 1) {
					ivs[7].setSelected(true);
					etDestroyTank2.setText("" + count);
				} else if (tank_type == 2) {
					ivs[8].setSelected(true);
					etDestroyTank3.setText("" + count);
				}
			} else if (cb[0].equals(ConditionOfBunkerBigLive.class
					.getCanonicalName())) {
				ivs[9].setSelected(true);
				int bb_id = Integer.valueOf(cb[1]);
				etBunkerBigLiveId.setText("" + bb_id);
			} else if (cb[0].equals(ConditionOfBunkerBigDestroy.class
					.getCanonicalName())) {
				ivs[10].setSelected(true);
				int bb_id = Integer.valueOf(cb[1]);
				etBunkerBigDestroyId.setText("" + bb_id);
			}
		}
	}

	/**
	 * Replaces the bean field with a fresh bean. Records are added in fixed row order rather than
	 * the order they were loaded in.
	 */
	private void createBean() {
		bean = new BattleConditionBean();
		if (ivs[0].isSelected()) {
			try {
				// Non-numeric text and an unchecked row both give 0, which the bean treats as no
				// time limit.
				bean.maxSecond = Integer.valueOf(etSecond.getText().toString());
			} catch (NumberFormatException ex) {
				bean.maxSecond = 0;
			}
		} else
			bean.maxSecond = 0;

		if (ivs[1].isSelected()) {
			ICondition c = new ConditionOfPlayerTankLive();
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[2].isSelected()) {
			ICondition c = new ConditionOfPointsReach();
			// Here the parameters start at offset 0, whereas createBattleCondition passes offset 1
			// past the class name. The points text is passed on without a numeric check.
			c.setParam(new String[] { etPoints.getText().toString() }, 0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[3].isSelected()) {
			ICondition c = new ConditionOfDestroyBunkerCountReach();
			// The leading "1" is the bunker type, matching block_type 1 when the bean is loaded in
			// onCreate.
			c.setParam(
					new String[] { "1", etDestroyBlock1.getText().toString() },
					0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[4].isSelected()) {
			ICondition c = new ConditionOfDestroyBunkerCountReach();
			c.setParam(
					new String[] { "2", etDestroyBlock2.getText().toString() },
					0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[5].isSelected()) {
			ICondition c = new ConditionOfDestroyBunkerCountReach();
			c.setParam(
					new String[] { "3", etDestroyBlock3.getText().toString() },
					0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[6].isSelected()) {
			ICondition c = new ConditionOfDestroyTankCountReach();
			// The leading "0" is the tank type, matching tank_type 0 when loading.
			c.setParam(
					new String[] { "0", etDestroyTank1.getText().toString() }, 0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[7].isSelected()) {
			ICondition c = new ConditionOfDestroyTankCountReach();
			c.setParam(
					new String[] { "1", etDestroyTank2.getText().toString() }, 0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[8].isSelected()) {
			ICondition c = new ConditionOfDestroyTankCountReach();
			c.setParam(
					new String[] { "2", etDestroyTank3.getText().toString() }, 0);
			bean.conditionBeans.add(c.getConditionBean());
		}

		if (ivs[9].isSelected()) {
			try {
				String bb_id = etBunkerBigLiveId.getText().toString();
				// The parsed value is discarded: the call only throws on a non-numeric id, and the
				// empty catch then skips adding this condition.
				Integer.valueOf(bb_id);
				ICondition c = new ConditionOfBunkerBigLive();
				c.setParam(new String[] { bb_id }, 0);
				bean.conditionBeans.add(c.getConditionBean());
			} catch (Exception ex) {

			}

		}

		if (ivs[10].isSelected()) {
			try {
				String bb_id = etBunkerBigDestroyId.getText().toString();
				// As above, a non-numeric id leaves this condition out of the bean.
				Integer.valueOf(bb_id);
				ICondition c = new ConditionOfBunkerBigDestroy();
				c.setParam(new String[] { bb_id }, 0);
				bean.conditionBeans.add(c.getConditionBean());
			} catch (Exception ex) {

			}
		}
	}

	private void clearSelected() {
		for (int i = 0; i < ivs.length; i++) {
			ivs[i].setSelected(false);
		}
	}

	/**
	 * Finds the icon whose tag equals the clicked row id and inverts its selected state; e.g.
	 * clicking R.id.iv_points flips ivs[2].
	 */
	private void toggleCheck(int resource_id) {
		for (int i = 0; i < ivs.length; i++) {
			if (resource_id == (Integer) ivs[i].getTag()) {
				ivs[i].setSelected(!ivs[i].isSelected());
			}
		}
	}

	/**
	 * Leaving through back always saves: the rebuilt bean is returned with RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		createBean();
		Intent intent = new Intent();
		intent.putExtra("bean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// All eleven row ids share one branch, since toggleCheck resolves the icon from the id.
		switch (v.getId()) {
		case R.id.iv_second:
		case R.id.iv_points:
		case R.id.iv_destroy_block1:
		case R.id.iv_destory_block2:
		case R.id.iv_destory_block3:
		case R.id.iv_destroy_tank1:
		case R.id.iv_destroy_tank2:
		case R.id.iv_destroy_tank3:
		case R.id.iv_bunker_big_live:
		case R.id.iv_bunker_big_destroy:
		case R.id.iv_player_live:
			toggleCheck(v.getId());
			break;
		}
	}
}
