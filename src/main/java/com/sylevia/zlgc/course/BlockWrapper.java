/*
 * Pairs a Block with its position flag, instruction id and click binding id. It also keeps a map
 * from click ids to view objects that is created on first use: put registers a view and
 * findClickView looks it up.
 */
package com.sylevia.zlgc.course;

import java.util.HashMap;
import java.util.Map;

public class BlockWrapper {
	public Block block;// 积木
	public int inOrOut;// 所在位置
	public int id;// 指令ID
	public int clickId;// 点击事件绑定点
	
	private Map<Integer, Object> table;

	public BlockWrapper() {
	}

	public BlockWrapper(Block block, int inOrOut, int id, int clickId) {
		this.block = block;
		this.inOrOut = inOrOut;
		this.id = id;
		this.clickId = clickId;
	}

	@Override
	public BlockWrapper clone() {
		BlockWrapper n = new BlockWrapper();
		// The block is duplicated through copy(), but the click table is not carried over, so a
		// clone starts with no registered click views.
		n.block = block.copy();
		n.inOrOut = inOrOut;
		n.id = id;
		n.clickId = clickId;
		return n;
	}

	public Object findClickView(int cid) {
		if (table != null) {
			// Scans every entry instead of a keyed lookup, and returns null when no table has been
			// created yet or no key equals cid.
			for (Map.Entry<Integer, Object> entry : table.entrySet()) {
				Integer key = entry.getKey();
				if (key.intValue() == cid) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	public void put(int cid, Object clickView) {
		if (table == null) {
			table = new HashMap<Integer, Object>();
		}
		table.put(cid, clickView);
	}
	
	@Override
	public String toString() {
		// An inOrOut of 1 prints "out" and any other value prints "in", so block must be non-null
		// here.
		return block.jsonFileName + ","
				+ (inOrOut == 1 ? "out" : "in") + "," + id + "," + clickId;
	}

}
