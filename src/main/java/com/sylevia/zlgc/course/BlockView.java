/*
 * Models a tree of visual code blocks drawn on an Android canvas: each node has a size, an
 * absolute position, a row of text and parameter boxes, and optionally a Block whose code it
 * emits. Any change to children or content calls measure(), which recomputes heights from the
 * changed node up to the root. The root then lays out the whole tree, stacking children
 * vertically, numbering lines in pre-order and chaining sibling Blocks through beforeBlock and
 * afterBlock. Drawing, hit testing and Lua text generation are recursive walks over the same tree,
 * and every position shares one coordinate space to which callers add a scroll offset when
 * drawing.
 */
package com.sylevia.zlgc.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.blockview.BlockViewFactory2;

import java.util.ArrayList;
import java.util.List;

/**
 * Type 1 views are leaves that refuse children; type 2 views are containers with top, left and
 * bottom bars; any other type has only a top bar but may still hold children.
 */
public class BlockView {

	/**
	 * Repaint callback that updateContent calls after changing text; copy gives the copy the same
	 * instance.
	 */
	public interface IInvalidate {
		public void invalidate();
	}

	/**
	 * Only copy uses this, and it assigns every layout field itself, so no density-based setup
	 * runs here.
	 */
	private BlockView()
	{}

	public BlockView(int mode) {
		this.type = mode;
		this.enabled = true;
		rect = new Rect();

		// The high, extra-high and 480000 branches use the same sizes; the 480000 branch writes
		// textY as 43, which equals topBarHeight - 25 as in the other two. Any other density gets
		// the larger set in the else branch.
		if (XDApplication.displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			this.topBarHeight = 68;
			this.bottomBarHeight = 28;
			this.leftBarWidth = 76;

			this.spacex = 3;
			this.spacey = -4;

			this.margin = 10;
			this.padding = 10;
			this.paramBoxMinWidth = 80;
			this.contentTextSize = 33;
			this.textY = this.topBarHeight - 25;
		} else if (XDApplication.displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			this.topBarHeight = 68;
			this.bottomBarHeight = 28;
			this.leftBarWidth = 76;

			this.spacex = 3;
			this.spacey = -4;

			this.margin = 10;
			this.padding = 10;
			this.paramBoxMinWidth = 80;
			this.contentTextSize = 33;
			this.textY = this.topBarHeight - 25;
		} else if (XDApplication.displayMetrics.densityDpi == 480000) {
            this.topBarHeight = 68;
            this.bottomBarHeight = 28;
            this.leftBarWidth = 76;

            this.spacex = 3;
            this.spacey = -4;

            this.margin = 10;
            this.padding = 10;
            this.paramBoxMinWidth = 80;
            this.contentTextSize = 33;
            this.textY = 43;
         } else {
			this.topBarHeight = 98;
			this.bottomBarHeight = 28;
			this.leftBarWidth = 108;

			this.spacex = 3;
			this.spacey = -4;

			this.margin = 20;
			this.padding = 20;
			this.paramBoxMinWidth = 140;
			this.contentTextSize = 55;
			this.textY = this.topBarHeight - 34;
		}
		// drawContents and calcWidth start from contentOffX while getContentRect starts from
		// leftBarWidth, so the two must stay equal for click areas to match the drawn boxes.
		this.contentOffX = this.leftBarWidth;

		// Only containers get left and bottom bar rects; inSelf, updateRect and drawTouchRects
		// treat a null bar rect as absent, while topBarRect exists for every view built here.
		if (mode == 2) {
			topBarRect = new Rect();
			bottomBarRect = new Rect();
			leftBarRect = new Rect();
		} else {
			topBarRect = new Rect();
		}
		this.textColor = 0xffffffff;
		this.paramColor = 0xff000000;

		// initSize must run before updateRect, because the bar rects are derived from width and
		// height.
		initSize();
		updateRect();
	}

	/**
	 * Appends to the end, or returns false for a leaf. measure() then resizes this view and its
	 * ancestors and lays out the whole tree from the root, so the child's position and line number
	 * are valid only after this returns.
	 */
	public boolean addChildView(BlockView childView) {
		if (type != 1) {
			if (this.childs == null) {
				this.childs = new ArrayList<BlockView>();
			}
			childView.setParent(this);
			childs.add(childView);

			measure();
			return true;
		}
		return false;
	}

	/**
	 * Inserts childView before or after click, which must be a current child. If click is a root
	 * view, the child goes to index 0 whatever before says. If click is neither, nothing is added,
	 * a message is logged and false is returned.
	 */
	public boolean addChildView(BlockView childView, BlockView click, boolean before) {
		if (type != 1) {
			int index = indexOfChild(click);
			if (click.isRoot()) {
				index = 0;
			}
			if (index >= 0) {
				if (this.childs == null) {
					this.childs = new ArrayList<BlockView>();
				}
				childView.setParent(this);
				if (!click.isRoot()) {
					index = before ? index : (index + 1);
				}
				childs.add(index, childView);

				measure();
				return true;
			} else {
				Log.i("game", "addChildViw.indexOfChild(click) < 0");
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Writes the list into this view's Block and every descendant's, so each view in the subtree
	 * needs a non-null block.
	 */
	public void assignVariableNameList(List<String[]> lists) {
		block.variableNameList = lists;
		if(childs!=null) {
			for( int i=0;i<childs.size();i++) {
				childs.get(i).assignVariableNameList(lists);
			}
		}
	}
	
	
	public void configBlockView() {
		BlockViewFactory2.fillBlockContent(this);
	}

	/**
	 * Deep copy of the subtree, attached to parent: rects, size array, children and Block are new
	 * objects, while nine-patches and the invalidate callback are shared. contents, whats and
	 * listeners are not copied here; when a Block exists, the view is refilled through
	 * BlockViewFactory2.fillBlockContent after its children are copied.
	 */
	public BlockView copy(BlockView parent) {
		BlockView view = new BlockView();
		view.width = this.width;
		view.height = this.height;
		view.rect = new Rect(this.rect);
		view.type = this.type;
		view.topBarHeight = this.topBarHeight;
		view.bottomBarHeight = this.bottomBarHeight;
		view.leftBarWidth = this.leftBarWidth;

		if (topBarRect != null) {
			view.topBarRect = new Rect(this.topBarRect);
		}
		if (bottomBarRect != null) {
			view.bottomBarRect = new Rect(this.bottomBarRect);
		}
		if (leftBarRect != null) {
			view.leftBarRect = new Rect(this.leftBarRect);
		}

		view.margin = this.margin;
		view.padding = this.padding;
		view.paramBoxMinWidth = this.paramBoxMinWidth;

		view.contentTextSize = this.contentTextSize;
		view.textY = this.textY;

		view.npNormal = this.npNormal;
		view.npSelected = this.npSelected;
		view.npParamIn = this.npParamIn;
		view.npParamOut = this.npParamOut;

		view.invalidate = this.invalidate;

		view.paramClick = this.paramClick;
		view.textColor = this.textColor;
		view.paramColor = this.paramColor;
		view.contentOffX = this.contentOffX;
		// A separate array, so layouts of the copy do not write into the original's size.
		view.currentSize = new int[] { this.currentSize[0], this.currentSize[1] };

		view.spacex = this.spacex;
		view.spacey = this.spacey;

		view.left = this.left;
		view.top = this.top;

		// Selection is cleared; rootSelected is not copied and stays false.
		view.selected = false;
		view.enabled = this.enabled;

		view.id = this.id;

		view.parent = parent;

		if (childs != null) {
			view.childs = new ArrayList<BlockView>();
			for (int i = 0; i < this.childs.size(); i++) {
				view.childs.add(this.childs.get(i).copy(view));
			}
		}

		if (block != null) {
			view.block = this.block.copy();
			BlockViewFactory2.fillBlockContent(view);
		}
		return view;
	}

	/**
	 * canvas.clipRect narrows the canvas clip, and each recursive call clips to the same rect
	 * again. Children are visited even when this view is outside clip, since each tests its own
	 * bounds. offx and offy shift the whole tree equally because left and top are already
	 * absolute.
	 */
	public void draw(Canvas canvas, Paint paint, int offx, int offy, Rect clip, boolean showLineNo) {
		canvas.clipRect(clip);
		paint.setAlpha(0xff);
		if (inViewport(offx, offy, clip)) {
			drawSelf(canvas, paint, offx, offy, showLineNo);
		}
		if (type != 1) {
			if (childs != null && childs.size() > 0) {
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).draw(canvas, paint, offx, offy, clip, showLineNo);
				}
			}
		}
	}

	/**
	 * Depth-first search of the descendants in child order; this view's own id is not compared,
	 * and with repeated ids the first one found wins.
	 */
	public BlockView findViewById(int id) {
		if (type != 1) {
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					BlockView view = childs.get(i);
					if (id == view.id) {
						return view;
					} else if (view.getChildCount() > 0) {
						view = view.findViewById(id);
						if (view != null) {
							return view;
						}
					}
				}
			}
		}
		return null;
	}

	public Block getBlock() {
		return block;
	}

	/**
	 * Returns the top-most view under the point: this view when one of its bars is hit, otherwise
	 * the first child, in order, whose subtree reports a hit. A disabled view returns null without
	 * searching its children. hitTest[0] is set only when the point lands in the body of an empty
	 * container and is never reset here, so the caller must clear it.
	 */
	public BlockView getBlockView(int x, int y, boolean[] hitTest) {
		if (!this.enabled) {
			return null;
		}
		BlockView view = this;
		int in = inSelf(x, y);
		if (in > 0) {
			if (in == 2) {
				hitTest[0] = true;
			}
		} else if (type != 1) {
			view = null;
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					view = childs.get(i).getBlockView(x, y, hitTest);
					if (view != null) {
						break;
					}
				}

			}
		} else {
			view = null;
		}
		return view;
	}

	/**
	 * Index 0 holds the number of descendants, not counting this view; index 1 counts descendants
	 * whose Block type is 28.
	 */
	public int[] getBlockViewCount() {
		int[] count = new int[2];
		getBlockViewCount(count);
		return count;
	}

	/**
	 * null when there is no child list or index is at or past its end.
	 */
	public BlockView getChild(int index) {
		if (childs != null)
			if (index < childs.size()) {
				return childs.get(index);
			}
		return null;
	}

	public int getChildCount() {
		return childs != null ? childs.size() : 0;
	}

	/**
	 * Returns the live array; at the root it holds the tree's laid-out extent after the last
	 * measure().
	 */
	public int[] getCurrentSize() {
		return this.currentSize;
	}

	public int getHeight() {
		return this.height;
	}

	public int getId() {
		return this.id;
	}

	public BlockView getParent() {
		return this.parent;
	}

	public boolean getRootSelected() {
		return this.rootSelected;
	}

	public boolean getSelected() {
		return this.selected;
	}

	/**
	 * A selected child is added but not descended into, so only the outermost selected views of
	 * each branch are listed.
	 */
	public void getSelectedBlockView(List<BlockView> selects) {
		if (childs != null && childs.size() > 0) {
			for (int i = 0; i < childs.size(); i++) {
				BlockView view = childs.get(i);
				if (view.selected) {
					selects.add(view);
				} else if (view.type != 1) {
					view.getSelectedBlockView(selects);
				}
			}
		}
	}

	public int getSelectedBlockViewCount() {
		int[] count = new int[1];
		getSelectedBlockViewCount(count);
		return count[0];
	}

	public int getType() {
		return this.type;
	}

	public int getWidth() {
		return this.width;
	}

	// 1: hit on a bar, 2: hit inside an empty container, 0: no hit
	public int inSelf(int x, int y) {
		// Bar rects are relative to the view's own top-left corner, so the point is made local
		// first.
		x -= left;
		y -= top;
		int flag = 0;
		if (type != 1) {
			if (topBarRect.contains(x, y) || (leftBarRect != null && leftBarRect.contains(x, y))
					|| (bottomBarRect != null && bottomBarRect.contains(x, y))) {
				flag = 1;
			} else {
				// The shared rect is reused as the full local bounds, overwriting whatever it
				// held.
				rect.left = 0;
				rect.top = 0;
				rect.right = width;
				rect.bottom = height;
				// A container with children is hit only on its bars, letting the body pass through
				// to the children. Example: an empty type 2 view 200 by 164 with top bar 68, left
				// bar 76 and bottom bar 28 has a body point at local (90, 100) that misses all
				// three bars, giving 2.
				if (getChildCount() == 0) {
					if (rect.contains(x, y)) {
						flag = 2;
					}
				}
			}
		} else {
			flag = topBarRect.contains(x, y) ? 1 : 0;
		}
		return flag;
	}

	/**
	 * Compares by reference, so a copied view is not found.
	 */
	public int indexOfChild(BlockView view) {
		if (childs != null) {
			for (int i = 0; i < childs.size(); i++) {
				if (childs.get(i) == view) {
					return i;
				}
			}
		}
		return -1;
	}

	public boolean isRoot() {
		return this.parent == null;
	}

	/**
	 * x and y must be in the same space as left and top, without scroll offset, because
	 * getContentRect builds absolute rects. Text entries are skipped; the first parameter box
	 * containing the point and having a listener gets the click.
	 */
	public boolean onClickParam(int x, int y, View v) {
		if (contents != null && paramClick) {
			for (int i = 0; i < contents.length; i++) {
				if (whats[i] == 0) {
					continue;
				}
				Rect rect = getContentRect(i);
				if (rect.contains(x, y) && listeners[i] != null) {
					listeners[i].onClick(v);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * List.remove uses equals, which BlockView does not override, so removal is by reference; the
	 * tree is re-measured only when something was removed.
	 */
	public boolean removeChildView(BlockView view) {
		if (type != 1) {
			if (childs != null) {
				boolean b = childs.remove(view);
				if (b) {
					measure();
				}
				return b;
			}
		}
		return false;
	}

	public boolean removeSelf() {
		if (this.parent != null) {
			return this.parent.removeChildView(this);
		}
		return false;
	}

	/**
	 * Each id is looked up in the whole subtree and the match is detached from its own parent,
	 * which re-measures from there; ids not found are ignored, and 0 is returned in every case.
	 */
	public int removeView(int[] ids) {
		if ((type != 1)) {
			if (childs != null)
				for (int i = 0; i < ids.length; i++) {
					BlockView view = findViewById(ids[i]);
					if (view != null) {
						BlockView parent = view.getParent();
						if (parent != null) {
							parent.removeChildView(view);
						}
					}
				}
		}
		return 0;
	}

	public void setBackgroundImage(NinePatch np, NinePatch np2) {
		this.npNormal = np;
		this.npSelected = np2;
	}

	public void setBlock(Block block) {
		this.block = block;
	}

	/**
	 * contents, whats and listeners are parallel arrays; whats[i] 0 is plain text, 1 and 2 are
	 * parameter boxes drawn with npParamIn and npParamOut. Width is recomputed from scratch, but
	 * measure() runs only for an attached view.
	 */
	public void setContent(String[] contents, int[] whats, View.OnClickListener[] listeners) {
		this.contents = contents;
		this.whats = whats;
		this.listeners = listeners;
		this.width = calcWidth();
		updateRect();
		if (parent != null) {
			measure();
		}
	}

	/**
	 * Pushed down to every descendant, which dims them in drawSelf and hides them from
	 * getBlockView.
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
		if (type != 1) {
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setEnabled(enable);
				}

			}
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInvalidateInterface(IInvalidate i) {
		this.invalidate = i;
	}

	/**
	 * For views in a tree this is overwritten by the parent's layout on every measure().
	 */
	public void setLeftTop(int left, int top) {
		this.left = left;
		this.top = top;
	}

	public void setParamClick(boolean click) {
		this.paramClick = click;
	}

	public void setParamImage(NinePatch np1, NinePatch np2) {
		this.npParamIn = np1;
		this.npParamOut = np2;
	}

	public void setParent(BlockView parent) {
		this.parent = parent;
	}

	/**
	 * rootSelected is always set, but selected stays unchanged for type 3 views; the value is
	 * passed to all descendants of non-leaf views.
	 */
	public void setSelected(boolean selected) {
		this.rootSelected = selected;
		if (type != 3) {
			this.selected = selected;
		}
		if (type != 1) {
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).setSelected(selected);
				}
			}
		}
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * sb gets each block's heads[1] and sb2 its heads[0], both indented by the shared spaces
	 * builder. A commented block wraps its sb output, and for a container its children and tail
	 * too, in "--[[" and "]]"; sb2 is never wrapped. Type 2 views add one space unit around their
	 * children and remove it afterwards, so with a two-blank unit a leaf inside two nested
	 * containers gets four blanks.
	 */
	public void translate2Lua(Context context, StringBuilder sb, StringBuilder sb2, StringBuilder spaces, String space) {
		if (type == 1) {
			String[] heads = block.getCodeHead(context);
			if (block.commented) {
				sb.append(spaces.toString() + "--[[" + "\n");
			}
			sb.append(spaces.toString() + heads[1] + "\n");
			sb2.append(spaces.toString() + heads[0] + "\n");
			if (block.commented) {
				sb.append(spaces.toString() + "]]" + "\n");
			}
		} else {
			if (type == 2) {
				if (block.commented) {
					sb.append(spaces.toString() + "--[[" + "\n");
				}
				sb.append(spaces.toString() + block.getCodeHead(context)[1] + "\n");
				sb2.append(spaces.toString() + block.getCodeHead(context)[0] + "\n");
				spaces.append(space);
			}
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					childs.get(i).translate2Lua(context, sb, sb2, spaces, space);
				}
			}
			// The tail is written at the container's own indent, after the children's extra unit
			// is removed.
			if (type == 2) {
				if (spaces.length() > 0) {
					spaces.delete(spaces.length() - space.length(), spaces.length());
				}
				if (!TextUtils.isEmpty(block.getCodeTail())) {
					sb.append(spaces.toString() + block.getCodeTail() + "\n");
					sb2.append(spaces.toString() + block.getCodeTail() + "\n");
				}
				if (block.commented) {
					sb.append(spaces.toString() + "]]" + "\n");
				}
			}
		}
	}

	/**
	 * Adjusts width by the change in this entry's width with calcWidth's rule instead of
	 * recomputing. Example with minimum 80 and padding 10: a box whose text goes from 30 to 70
	 * pixels changes from 80 to 90 wide, so width grows by 10. Unlike setContent it does not call
	 * measure(), so ancestors keep their size and positions.
	 */
	public void updateContent(String content, int index) {
		if (contents != null) {
			if (index < contents.length) {
				int len = getStringWidth(contents[index]);
				int newLen = getStringWidth(content);
				if (whats[index] != 0) {
					len = Math.max(paramBoxMinWidth, len + padding + padding);
					newLen = Math.max(paramBoxMinWidth, newLen + padding + padding);
				}
				if (len != newLen) {
					width += (newLen - len);
					updateRect();
				}
				contents[index] = content;
				if (this.invalidate != null) {
					this.invalidate.invalidate();
				}
			}
		}
	}

	/**
	 * Starts at contentOffX and adds each non-empty text's width plus margin and each parameter
	 * box's width plus margin, then 10, with 200 as the floor. Example with left bar 76, margin
	 * 10, padding 10, minimum 80: a 20-pixel text and a box around 15-pixel text give 76 + 30 + 90
	 * + 10 = 206.
	 */
	private int calcWidth() {
		int w = contentOffX;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(contentTextSize);
		if (contents != null) {
			for (int i = 0; i < contents.length; i++) {
				if (whats[i] == 0) {// text
					if (!TextUtils.isEmpty(contents[i])) {
						w += (int) paint.measureText(contents[i]) + margin;
					}
				} else { // param box
					int textwidth = 0;
					if (!TextUtils.isEmpty(contents[i])) {
						textwidth = (int) paint.measureText(contents[i]);
					}
					w += (Math.max(paramBoxMinWidth, textwidth + padding + padding)) + margin;
				}
			}
		}
		w += 10;
		return Math.max(200, w);
	}

	/**
	 * Repeats calcWidth's walk to find where entry index starts and ends; the rect is one top bar
	 * tall and placed at left and top without offset. Returns the shared rect field, overwritten
	 * by the next draw or hit test, or null when index is beyond contents.
	 */
	private Rect getContentRect(int index) {
		int x = leftBarWidth;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(contentTextSize);
		if (contents != null) {
			for (int i = 0; i < contents.length; i++) {
				if (i == index) {
					rect.left = left + x;
					rect.top = top;
				}

				if (whats[i] == 0) {// text
					if (!TextUtils.isEmpty(contents[i])) {
						x += (int) paint.measureText(contents[i]) + margin;
					}
				} else { // param box
					int textwidth = 0;
					if (!TextUtils.isEmpty(contents[i])) {
						textwidth = (int) paint.measureText(contents[i]);
					}
					x += (Math.max(paramBoxMinWidth, textwidth + padding + padding)) + margin;
				}

				if (i == index) {
					rect.right = left + x;
					rect.bottom = top + topBarHeight;
					return rect;
				}
			}
		}
		return null;
	}

	/**
	 * Same traversal as getSelectedBlockView, counting instead of collecting.
	 */
	private void getSelectedBlockViewCount(int[] count) {
		if (childs != null && childs.size() > 0) {
			for (int i = 0; i < childs.size(); i++) {
				BlockView view = childs.get(i);
				if (view.selected) {
					count[0] = count[0] + 1;
				} else if (view.type != 1) {
					view.getSelectedBlockViewCount(count);
				}
			}
		}
	}

	/**
	 * Truncated measured width at the content text size; 0 for null or empty text.
	 */
	private int getStringWidth(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(contentTextSize);
		int textwidth = 0;
		if (!TextUtils.isEmpty(text)) {
			textwidth = (int) paint.measureText(text);
		}
		return textwidth;
	}

	/**
	 * An empty type 2 view is two top bars plus the bottom bar tall, since the spacey terms
	 * cancel: with top 68 and bottom 28 the height is 164.
	 */
	private void initSize() {
		this.width = calcWidth();
		if (type == 2) {
			this.height = topBarHeight + spacey + topBarHeight + spacey + Math.abs(spacey) * 2 + bottomBarHeight;
		} else {
			this.height = topBarHeight;
		}
	}

	/**
	 * Follows calcWidth's horizontal walk so drawn entries line up with the measured width and
	 * getContentRect. Text sits on baseline textY; parameter boxes sit 8 pixels below the top,
	 * topBarHeight - 24 tall, with their text centred.
	 */
	private void drawContents(Canvas canvas, Paint paint, int offx, int offy, int alpha) {
		if (contents != null) {
			int left = this.contentOffX;
			int pw = this.paramBoxMinWidth;
			int ph = this.topBarHeight - 24;
			int textY = this.textY;
			int tw;

			int textSize = this.contentTextSize;
			for (int i = 0; i < contents.length; i++) {
				if (whats[i] == 0) {// text
					if (!TextUtils.isEmpty(contents[i])) {
						rect.left = this.left + offx + left;
						rect.top = top + offy + textY;
						paint.setColor(textColor);
						paint.setAlpha(alpha);
						paint.setTextSize(textSize);
						tw = (int) paint.measureText(contents[i]);
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(contents[i], rect.left, rect.top, paint);
						left += tw + margin;
					}
				} else if (whats[i] == 1 || whats[i] == 2) { // param
					tw = TextUtils.isEmpty(contents[i]) ? 0 : (int) paint.measureText(contents[i]);
					int w = Math.max(pw, tw + padding + padding);
					rect.left = this.left + offx + left;
					rect.top = top + offy + 8;
					rect.right = rect.left + w;
					rect.bottom = rect.top + ph;
					if (whats[i] == 1) {
						paint.setAlpha(alpha);
						npParamIn.draw(canvas, rect, paint);
					} else {
						paint.setAlpha(alpha);
						npParamOut.draw(canvas, rect, paint);
					}
					if (!TextUtils.isEmpty(contents[i])) {
						rect.left = this.left + offx + left + w / 2;
						rect.top = top + offy + textY;
						paint.setColor(paramColor);
						paint.setAlpha(alpha);
						paint.setTextSize(textSize);
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(contents[i], rect.left, rect.top, paint);
					}
					left += w + margin;
				}
			}
		}
	}

	/**
	 * Disabled views are drawn at alpha 100 out of 255. The root shows its descendant count at the
	 * left of its top bar; other views show their Block's line number there when showLineNo is
	 * set.
	 */
	private void drawSelf(Canvas canvas, Paint paint, int offx, int offy, boolean showLineNo) {
		rect.left = left + offx;
		rect.top = top + offy;
		rect.right = rect.left + width;
		rect.bottom = rect.top + height;
		int alpha = 0xff;
		if (!enabled) {
			alpha = 100;
		}
		paint.setAlpha(alpha);
		if (this.selected) {
			npSelected.draw(canvas, rect, paint);
		} else {
			npNormal.draw(canvas, rect, paint);
		}
		drawContents(canvas, paint, offx, offy, alpha);

		// drawContents overwrote the shared rect, so the bounds are rebuilt before placing the
		// number.
		rect.left = left + offx;
		rect.top = top + offy;
		rect.right = rect.left + width;
		rect.bottom = rect.top + height;
		if (isRoot()) {
			paint.setColor(textColor);
			paint.setTextSize(contentTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			int[] c = getBlockViewCount();
			canvas.drawText("" + c[0], rect.left + 10, rect.top + textY, paint);
		} else if (showLineNo) {
			if (block != null) {
				paint.setColor(textColor);
				paint.setTextSize(contentTextSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(block.lineNo + "", rect.left + 10, rect.top + textY, paint);
			}
		}
	}

	/**
	 * Paints the bar hit areas as translucent red, green and magenta overlays, shifted from local
	 * coordinates by left, top and the draw offset.
	 */
	private void drawTouchRects(Canvas canvas, Paint paint, int offx, int offy) {
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		if (topBarRect != null) {
			rect.left = topBarRect.left + left + offx;
			rect.top = topBarRect.top + top + offy;
			rect.right = rect.left + topBarRect.width();
			rect.bottom = rect.top + topBarRect.height();
			paint.setColor(0x69ff0000);
			canvas.drawRect(rect, paint);
		}
		if (leftBarRect != null) {
			rect.left = leftBarRect.left + left + offx;
			rect.top = leftBarRect.top + top + offy;
			rect.right = rect.left + leftBarRect.width();
			rect.bottom = rect.top + leftBarRect.height();
			paint.setColor(0x6900ff00);
			canvas.drawRect(rect, paint);
		}
		if (bottomBarRect != null) {
			rect.left = bottomBarRect.left + left + offx;
			rect.top = bottomBarRect.top + top + offy;
			rect.right = rect.left + bottomBarRect.width();
			rect.bottom = rect.top + bottomBarRect.height();
			paint.setColor(0x69ff00ff);
			canvas.drawRect(rect, paint);
		}
	}

	/**
	 * Adds the child count at each level and recurses, so every descendant is counted once.
	 */
	private void getBlockViewCount(int[] count) {
		if (childs != null && childs.size() > 0) {
			count[0] += childs.size();
			for (int i = 0; i < childs.size(); i++) {
				childs.get(i).getBlockViewCount(count);
				Block block = childs.get(i).getBlock();
				if (block != null && block.type == 28) {
					count[1]++;
				}
			}
		}
	}

	private boolean inViewport(int offx, int offy, Rect clip) {
		rect.left = left + offx;
		rect.top = top + offy;
		rect.right = rect.left + width;
		rect.bottom = rect.top + height;
		return Rect.intersects(rect, clip);
	}

	/**
	 * Children of a non-root view are indented by leftBarWidth + spacex, root children start at
	 * left. Each child starts spacey below the previous one's bottom, so with spacey -4 neighbours
	 * overlap by 4 pixels. lineNo is a shared counter advanced once per view in pre-order, before
	 * its children.
	 */
	private void layout(int[] lineNo, Block before, List<Block> sets) {
		if (childs != null && childs.size() > 0) {

			int parentX = left + leftBarWidth + spacex;
			if (isRoot()) {
				parentX = left;
			}
			int parentY = top + topBarHeight + spacey;
			for (int i = 0; i < childs.size(); i++) {
				BlockView view = childs.get(i);

				view.setLeftTop(parentX, parentY);

				int w = view.getWidth() + parentX;
				// Grows to the furthest right and bottom child edges; at the root measure() resets
				// it first.
				if (currentSize[0] < w) {
					currentSize[0] = w;
				}
				int h = view.getHeight() + parentY;
				if (currentSize[1] < h) {
					currentSize[1] = h;
				}

				Block block = view.getBlock();
				if (block != null) {
					block.lineNo = lineNo[0];
				}
				lineNo[0]++;

				// Links this child's Block after the previous sibling's; a container's Block is
				// passed down as null, so its first child starts a new chain.
				if (before != null) {
					before.afterBlock = block;
				}
				if (block != null) {
					block.beforeBlock = before;
					block.afterBlock = null;
				}

				Block item = null;

				// a container block is kept on the stack until its children are laid out
				if (block != null && !Block.isLeaf(block.type))
				{
					sets.add(0, block);
				} else {
					item = block;
				}
				view.layout(lineNo, item, sets);

				parentY += (view.getHeight() + spacey);

				// Nested layouts push and pop in balance, so the popped entry is this child's own
				// Block, which becomes before for the next sibling; a child without a Block breaks
				// the chain.
				if (block != null && !Block.isLeaf(block.type)) {
					item = sets.size() > 0 ? sets.remove(0) : null;
				}
				before = item;
			}
		}
	}

	/**
	 * Non-root views take their height from their children: spacey, each child's height plus
	 * spacey, the top bar, 2·|spacey| and the bottom bar. Example with two 68-pixel children, top
	 * 68, bottom 28, spacey -4: -4 + 64 + 64 + 68 + 8 + 28 = 228. Width is not changed here. The
	 * call then climbs to the root, so sizes are updated bottom-up before the root assigns
	 * positions.
	 */
	private void measure() {
		if (!isRoot()) {
			if (childs != null) {
				if (childs.size() != 0) {

					int w = 0;
					int h = spacey;
					for (int i = 0; i < childs.size(); i++) {
						int ww = childs.get(i).getWidth();
						if (ww > w) {
							w = ww;
						}
						h += (childs.get(i).getHeight() + spacey);
					}
					h += topBarHeight + Math.abs(spacey) * 2 + bottomBarHeight;
					this.height = h;
				} else {
					initSize();
				}
				updateRect();
			}
		}

		if (parent != null) {// recursive up
			parent.measure();
		} else {
			// save lineNo and measure size
			currentSize[0] = this.width;
			currentSize[1] = this.height;
			layout(new int[] { 1 }, null, new ArrayList<Block>());
		}
	}

	/**
	 * Local rects: the top bar spans the full width, the bottom bar the last bottomBarHeight
	 * pixels, and the left bar fills the space between.
	 */
	private void updateRect() {
		if (topBarRect != null) {
			topBarRect.set(0, 0, width, topBarHeight);
		}
		if (bottomBarRect != null) {
			bottomBarRect.set(0, height - bottomBarHeight, width, height);
		}
		if (leftBarRect != null) {
			leftBarRect.set(0, topBarHeight, leftBarWidth, height - bottomBarHeight);
		}
	}

	/**
	 * null only at the root; isRoot and measure rely on this.
	 */
	private BlockView parent;

	/**
	 * Created on first insert; null for views that never had children.
	 */
	private List<BlockView> childs;

	private int left;

	private int top;

	private int width;

	private int height;

	/**
	 * Scratch rect shared by hit testing, drawing and getContentRect; its contents last only until
	 * the next such call.
	 */
	private Rect rect;

	private boolean selected;

	/**
	 * Set on every view by setSelected, while selected skips type 3 views.
	 */
	private boolean rootSelected;

	private int type;

	private boolean enabled;

	private int id;

	private int topBarHeight;
	private int bottomBarHeight;
	private int leftBarWidth;
	private Rect topBarRect;
	private Rect bottomBarRect;
	private Rect leftBarRect;

	private int margin;
	private int padding;
	private int paramBoxMinWidth;

	private String contents[];
	/**
	 * Kind of each entry in contents: 0 text, 1 or 2 a parameter box.
	 */
	private int whats[];
	private View.OnClickListener[] listeners;
	private int contentTextSize;
	private int textY;

	private NinePatch npNormal, npSelected;

	private NinePatch npParamIn, npParamOut;

	private IInvalidate invalidate;

	private boolean paramClick;

	private int textColor;
	private int paramColor;

	private int contentOffX;

	/**
	 * At the root, the extent of the laid-out tree, seeded with the root's own size.
	 */
	private int[] currentSize = new int[2];
	private int spacex;
	private int spacey;

	private Block block;
}
