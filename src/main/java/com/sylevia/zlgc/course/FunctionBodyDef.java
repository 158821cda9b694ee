/*
 * Flattens a tree of blocks, taken from either a BlockView hierarchy or a nested list of views,
 * into blockWrapperList. Each wrapper holds a detached copy of a Block with its level, its own
 * index and its parent's index. worker records the blocks in the same order so indexOf can find a
 * parent's index, and create puts a placeholder in slot 0 so real blocks start at 1. clone copies
 * the list for another host uid. mergeAndRebind pools variable and array names and points every
 * block at the shared lists.
 */
package com.sylevia.zlgc.course;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能体描述
 */
public class FunctionBodyDef {
	/**
	 * 正式的执行的块列表
	 */
	public List<BlockWrapper> blockWrapperList=new ArrayList<BlockWrapper>();
	/**
	 * 由块树生成的块列表，用于确定父块的索引
	 */
	private List<Block> worker;
	public FunctionBodyDef() {
		worker=new ArrayList<Block>();
	}
	/**
	 * 块节点入集合
	 * @param block
	 * @param parentBlock
	 * @param level 
	 */
	private void add(Block block,Block parentBlock,int level) {
		// The index is the block's position in worker; the parent index is the first position
		// equal to parentBlock, or 0 when there is none.
		int index=worker.size();
		worker.add(block);
		
		int parentIndex=0;
		if (parentBlock!=null) {
			parentIndex=worker.indexOf(parentBlock);
		}
		// The copy is unlinked from its neighbours, so order and nesting live only in the wrapper
		// indexes.
		Block copy = block.copy();
		copy.afterBlock=null;
		copy.beforeBlock=null;
		blockWrapperList.add(new BlockWrapper(copy, level, index, parentIndex));
	}
	
	/**
	 * Works like the three-argument add but also clears the copy's variableNameList;
	 * create(BlockView) uses it.
	 */
	private void add(Block block,Block parentBlock,int level,boolean copyVariable) {
		int index=worker.size();
		worker.add(block);
		
		int parentIndex=0;
		if (parentBlock!=null) {
			parentIndex=worker.indexOf(parentBlock);
		}
		Block copy = block.copy();
		copy.afterBlock=null;
		copy.beforeBlock=null;
		copy.variableNameList=null;
		blockWrapperList.add(new BlockWrapper(copy, level, index, parentIndex));
	}
	/**
	 * 判断数组列表中是否存在指定名字
	 * @param arrayNameList
	 * @param name
	 * @return
	 */
	private static boolean existArrayName(List<String[]> arrayNameList,String name) {
		boolean b=false;
		for (int i = 0; i < arrayNameList.size(); i++) {
			String[] args=arrayNameList.get(i);
			if (args[1].equals(name)) {
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * 判断变量列表中是否存在指定变量
	 * @param arrayNameList
	 * @param args
	 * @return
	 */
	private static boolean existVariableName(List<String[]> arrayNameList,String[] args) {
		// A match needs equal names at element 1 and either no uid in args or an equal uid:
		// {_,"n"} matches {_,"n","u1"}, but {_,"n","u2"} does not.
		boolean b=false;
		for (int i = 0; i < arrayNameList.size(); i++) {
			String[] item = arrayNameList.get(i);
			String argsUid=null;
			if (args.length>2) {
				argsUid=args[2];
			}
			String itemUid=null;
			if (item.length>2) {
				itemUid=item[2];
			}
			//uid为空或相等，且name相等
			if ((argsUid==null || argsUid.equals(itemUid)) && item[1].equals(args[1])) {
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * 分析view列表
	 * @param viewList
	 * @param index
	 * @param parentBlock
	 * @param level
	 * @return 本层最后一个非叶子块
	 */
	private Block inflate(List<Object> viewList,int index,Block parentBlock,int level) {
		// Each block becomes the parent of the next item, so a sibling links to the block before
		// it. A nested list holds the children of the block before it, and its last non-leaf
		// block, or null if it has none, becomes the parent of the next item. Level is 0 right
		// after a non-leaf block and 1 otherwise.
		Block endBlock=null;
		for (int i = index; i < viewList.size(); i++) {
			Object o = viewList.get(i);
			if (o instanceof View) {
				Block block= (Block) ((View) o).getTag();
				add(block, parentBlock, level);
				parentBlock=block;
				if (!block.isLeaf()) {
					level=0;
					endBlock=block;
				} else {
					level=1;
				}
			} else {//嵌套列表
				parentBlock=inflate((List<Object>) o, 0, parentBlock, level);
				level=1;
			}
		}
		return endBlock;
	}
	/**
	 * 分析块树
	 * @param parentBlockView
	 * @param parentBlock
	 * @param level
	 */
	private void inflate(BlockView parentBlockView,Block parentBlock,int level) {
		// The first child gets the passed-in level and the containing block as parent; each later
		// child gets level 1 and the previous sibling as parent. Type 2 views are recursed into
		// with level 0.
		for (int i = 0; i < parentBlockView.getChildCount(); i++) {
			BlockView bv= parentBlockView.getChild(i);
			Block block = bv.getBlock();
			add(block, parentBlock, level,false);
			if (bv.getType()==2) {
				level=0;
			} else {
				level=1;
			}
			if (bv.getType()==2) {
				inflate(bv, block, level);
				level=1;
			}
			parentBlock=block;
		}
	}
	/**
	 * The wrappers are cloned first, then the uid slot of each type 10 block's variable entries
	 * that have one is overwritten, and every block's hostFunctionUid is set to uid.
	 */
	public FunctionBodyDef clone(String uid) {
		FunctionBodyDef def=new FunctionBodyDef();
		for (int i = 0; i < blockWrapperList.size(); i++) {
			BlockWrapper bw = blockWrapperList.get(i);
			def.blockWrapperList.add(bw.clone());
		}
		for (int i = 0; i < def.blockWrapperList.size(); i++) {
			BlockWrapper bw2 = def.blockWrapperList.get(i);
			if (bw2.block.type==10) {
				List<String[]> vnm = bw2.block.getVariableNameList();
				if (vnm!=null) {
					for (int j = 0; j < vnm.size(); j++) {
						String[] vd= vnm.get(j);
						if (vd.length>2) {
							vd[2]=uid;
						}
					}
				}
			}
		}
		for (int i = 0; i < def.blockWrapperList.size(); i++) {
			BlockWrapper bw2 = def.blockWrapperList.get(i);
			bw2.block.hostFunctionUid=uid;
		}
		return def;
	}
	/**
	 * 以根本对象生成分析树
	 * @param blockView
	 */
	public void create(BlockView blockView) {
		// Resets both lists and adds a placeholder at worker slot 0, so the first real block gets
		// index 1 and parent index 0 stands for the root.
		blockWrapperList.clear();
		worker.clear();
		worker.add(new Block());
		inflate(blockView,null, 1);
	}
	/**
	 * 基于视图生成树状视图
	 * @param viewList
	 */
	public void create(List<Object> viewList) {
		blockWrapperList.clear();
		worker.clear();
		worker.add(new Block());
		// Starts at index 1, so the first element of viewList is skipped.
		inflate(viewList, 1, null, 1);
	}
	
	public String getDef() {
		StringBuilder def=new StringBuilder();
		for (int i = 0; i < blockWrapperList.size(); i++) {
			BlockWrapper bw=blockWrapperList.get(i);
			def.append(bw+"\n");
		}
		return def.toString();
	}
	/**
	 * 合并并重绑定变量，数组名字列表
	 * @param variableNameList
	 * @param arrayNameList
	 */
	public void mergeAndRebind(List<String[]> variableNameList, List<String[]> arrayNameList) {
		// Variable entries from type 10 blocks and array entries from type 20 blocks are added to
		// the caller's lists, skipping duplicates, and then every block is pointed at those shared
		// lists. Merging must come before rebinding, or the blocks' own entries would be lost.
		if (variableNameList!=null) {//合并
			for (int i = 0; i < blockWrapperList.size(); i++) {
				BlockWrapper bw = blockWrapperList.get(i);
				if (bw.block.type==10)
					mergeVariableNameList(variableNameList, bw.block.variableNameList);
			}
			rebindVariableNameList(variableNameList);//重绑
		}
		if (arrayNameList!=null) {//合并
			for (int i = 0; i < blockWrapperList.size(); i++) {
				BlockWrapper bw = blockWrapperList.get(i);
				if (bw.block.type==20)
					mergeArrayNameList(arrayNameList, bw.block.arrayNameList);
			}
			rebindArrayNameList(arrayNameList);//重绑
		}
	}
	private static void mergeArrayNameList(List<String[]> target,List<String[]> list) {
		if (target==null || list==null)
			return ;
		for (int i = 0; i < list.size(); i++) {
			String[] s = list.get(i);
			if (!existArrayName(target, s[1])) {
				target.add(s);
			}
		}
	}
	private static void mergeVariableNameList(List<String[]> target,List<String[]> list) {
		if (target==null || list==null)
			return ;
		for (int i = 0; i < list.size(); i++) {
			String[] s = list.get(i);
			if (!existVariableName(target, s)) {
				target.add(s);
			}
		}
	}
	
	/**
	 * 重绑定数组列表<br/>
	 * 会重置所有Block的arrayNameList属性
	 * @param list
	 */
	private void rebindArrayNameList(List<String[]> list) {
		if (list==null)
			return ;
		for (int i = 0; i < blockWrapperList.size(); i++) {
			BlockWrapper bw = blockWrapperList.get(i);
			bw.block.arrayNameList=list;
		}
	}
	/**
	 * 重绑定变量列表<br/>
	 * 会重置所有Block的variableNameList属性
	 * @param list
	 */
	private void rebindVariableNameList(List<String[]> list) {
		if (list==null)
			return ;
		for (int i = 0; i < blockWrapperList.size(); i++) {
			BlockWrapper bw = blockWrapperList.get(i);
			bw.block.variableNameList=list;
		}
	}
	/**
	 * 用于即将保存
	 */
	public void willSave() {
		// worker is only needed to find parent indexes while create runs.
		worker=null;
		
	}
	
}
