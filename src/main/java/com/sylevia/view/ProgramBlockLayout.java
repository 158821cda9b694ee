/*
 * Lays out BlockViews in one vertical column inside a rectangle of a ProgramBlockView, and draws,
 * scrolls and hit-tests them for that view. addBlockView stacks each block under the previous ones
 * with a gap and keeps a content height that onScroll uses to clamp vertical scrolling. The owner
 * forwards gestures: a tap toggles selection and hands a copy of the block to the view, and a long
 * press stores the block as the view's tag and calls that block's listener. setBounds must run
 * before draw or onScroll, which read bounds and contentRect.
 */
package com.sylevia.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.FunctionHeadDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramBlockLayout {

    private BlockView rootBlock;

    private ProgramBlockView programView;

    /**
     * Scroll position: added to block positions when drawing and subtracted from touch points.
     */
    private int offsetX;
    private int offsetY;

    private int originY = 0;

    private int originX = 0;

    /**
     * Upper limits for the offsets, taken from the bounds' left and top.
     */
    private int maxOffsetX;
    private int maxOffsetY;

    private int maxWidth;
    /**
     * Sum of block heights and gaps, used as the scrollable height.
     */
    private int contentHeight;
    private int blockGap = 10;

    private Paint paint;

    private BlockView selectedView;
    private Rect bounds;
    private Rect contentRect;

    /**
     * While locked or disabled, gesture handlers return at once; only disabled also stops draw.
     */
    private boolean locked;
    private int scrollMode; // 0：未知；1：水平；2：垂直；

    private List<BlockView> blockViews;
    /**
     * Holds only blocks added with a non-null listener; onLongPress ignores the others.
     */
    private Map<BlockView, View.OnLongClickListener> longClickListeners;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private boolean enabled;

    public ProgramBlockLayout(ProgramBlockView programView) {
        this.rootBlock = new BlockView(0);
        this.programView = programView;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blockViews = new ArrayList<>();
        this.longClickListeners = new HashMap<>();

        this.paddingLeft = 10;
        this.paddingRight = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;

        this.enabled = true;
    }

    /**
     * The first call sets both offsets and limits; later calls reset only the horizontal ones and
     * keep the vertical scroll.
     */
    public void setBounds(Rect bounds) {
        if (this.bounds != null) {
            maxOffsetX = offsetX = bounds.left;
        } else {
            maxOffsetX = offsetX = bounds.left;
            maxOffsetY = offsetY = bounds.top;
        }
        // contentRect is the bounds inset by the padding and is what vertical clamping measures.
        this.contentRect = new Rect(bounds);
        this.contentRect.left += this.paddingLeft;
        this.contentRect.top += this.paddingTop;
        this.contentRect.right -= this.paddingRight;
        this.contentRect.bottom -= this.paddingBottom;
        this.bounds = bounds;
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Rebuilds the totals from the blocks already present, then places the new one under them;
     * heights 50 and 70 with gap 10 give 140, and a 40 block makes 180, so its top is originY +
     * 140. Always returns true.
     */
    public boolean addBlockView(BlockView blockView, View.OnLongClickListener longClickListener) {
        maxWidth = 0;
        contentHeight = 0;
        for (int i = 0; i < blockViews.size(); ++i) {
            contentHeight += blockViews.get(i).getHeight() + blockGap;
            if (maxWidth < blockViews.get(i).getWidth()) {
                maxWidth = blockViews.get(i).getWidth();
            }
        }
        contentHeight += blockView.getHeight();
        blockView.setLeftTop(originX, originY + contentHeight - blockView.getHeight());
        blockView.setParent(rootBlock);
        blockViews.add(blockView);
        if (longClickListener != null) {
            longClickListeners.put(blockView, longClickListener);
        }
        return true;
    }

    /**
     * Returns the top-level block from the list whenever its getBlockView finds anything at the
     * point, not the view found.
     */
    private BlockView findBlockViewAt(int x, int y) {
        boolean[] isInChild = new boolean[1];
        for (int i = 0; i < blockViews.size(); ++i) {
            BlockView blockView = blockViews.get(i);
            BlockView childBlockView = blockView.getBlockView(x, y, isInChild);
            if (childBlockView != null) {
                return blockView;
            }
        }
        return null;
    }

    public Block findBlockByJsonFile(String jsonFileName) {
        for (int i = 0; i < blockViews.size(); ++i) {
            Block block = blockViews.get(i).getBlock();
            if (jsonFileName.equals(block.jsonFileName)) {
                return block;
            }
        }
        return null;
    }

    public BlockView findFunctionHeadView(FunctionHeadDef function) {
        for (int i = 0; i < blockViews.size(); ++i) {
            BlockView blockView = blockViews.get(i);
            Block block = blockView.getBlock();
            // Matches only blocks of type 19 whose function head equals the given one.
            if (block.type == 19
                    && FunctionHeadDef.isSame(block.functionHeadDef, function)) {
                return blockView;
            }
        }
        return null;
    }

    public BlockView findFunctionHeadViewByUid(String uid) {
        for (int i = 0; i < blockViews.size(); ++i) {
            BlockView blockView = blockViews.get(i);
            Block block = blockView.getBlock();
            // Entries without a Block are skipped.
            if (block != null) {
                if (block.type == 19
                        && uid.equals(block.functionHeadDef.getUid())) {
                    return blockView;
                }
            }
        }
        return null;
    }

    public void clear() {
        blockViews.clear();
        longClickListeners.clear();
        // Scroll goes back to its limits.
        offsetX = maxOffsetX;
        offsetY = maxOffsetY;
        maxWidth = 0;
        contentHeight = 0;
    }

    public boolean removeBlockView(BlockView blockView) {
        boolean flag = blockViews.remove(blockView);
        if (flag) {
            longClickListeners.remove(blockView);
            maxWidth = 0;
            contentHeight = 0;
            // Totals are rebuilt from the remaining blocks.
            for (int i = 0; i < blockViews.size(); ++i) {
                contentHeight += blockViews.get(i).getHeight() + blockGap;
                if (maxWidth < blockViews.get(i).getWidth()) {
                    maxWidth = blockViews.get(i).getWidth();
                }
            }
        }
        return flag;
    }

    public void draw(Canvas canvas) {
        if (!this.enabled) {
            return;
        }

        // Fills the bounds with opaque grey, then draws each block shifted by padding plus scroll,
        // passing contentRect along.
        paint.setColor(0xff515151);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bounds, paint);
        for (int i = 0; i < blockViews.size(); ++i) {
            BlockView blockView = blockViews.get(i);
            blockView.draw(canvas, paint, paddingLeft + offsetX, paddingTop + offsetY, contentRect, false);
        }
    }

    public void onScrollBegin(MotionEvent e) {
        if (locked) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        // Lets the next onScroll choose its axis anew.
        scrollMode = 0;
    }

    public void onDown(MotionEvent e) {
        if (locked) {
            return;
        }
        if (!this.enabled) {
            return;
        }
    }

    public void onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        if (locked) {
            return;
        }
        if (!this.enabled) {
            return;
        }
    }

    public void onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        if (locked) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        // The first move fixes the axis: horizontal only if X movement is more than twice Y, so 30
        // against 10 is horizontal and 15 against 10 is vertical; later moves keep that axis.
        if (scrollMode == 0) {
            if (Math.abs(vX) > Math.abs(vY)*2) {
                offsetX -= vX;
                // Horizontal scroll is capped only at maxOffsetX.
                offsetX = Math.min(maxOffsetX, offsetX);
                scrollMode = 1;
            } else {
                offsetY -= vY;
                scrollMode = 2;
            }
        } else if (scrollMode == 1) {
            offsetX -= vX;
            offsetX = Math.min(maxOffsetX, offsetX);
        } else if (scrollMode == 2) {
            offsetY -= vY;
        }

        // Runs for every move: content shorter than contentRect stays at maxOffsetY; otherwise the
        // bottom cannot rise above the rect, so 800 of content in a 500 rect with a limit of 0
        // keeps offsetY between -300 and 0.
        offsetY = Math.min(maxOffsetY, offsetY);
        int height = contentHeight;
        if (contentRect.height() >= height) {
            offsetY = maxOffsetY;
        } else {
            if (offsetY+height < contentRect.height()) {
                offsetY = contentRect.height() - height;
            }
        }

        programView.invalidate();
    }

    public void onTap(MotionEvent e) {
        if (locked) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        // Converts the touch point to content coordinates by removing the scroll offset.
        int x = (int) e.getX() - offsetX;
        int y = (int) e.getY() - offsetY;
        BlockView blockView = findBlockViewAt(x, y);
        if (blockView != null) {
            // Tapping the selected block again deselects it and clears the view's selection;
            // tapping another moves the selection, gives the view a copy and sets op 1.
            if (blockView == selectedView) {
                selectedView.setSelected(false);
                selectedView = null;
                programView.setSelectedBlockView(null);
            } else {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = blockView;
                selectedView.setSelected(true);
                BlockView newBlockView = blockView.copy(null);
                programView.setSelectedBlockView(newBlockView);
                programView.setOp(1);
            }
            programView.invalidate();
        }
    }

    public void onLongPress(MotionEvent e) {
        if (locked) {
            return;
        }
        if (!enabled) {
            return;
        }
        int x = (int) e.getX() - offsetX;
        int y = (int) e.getY() - offsetY;
        BlockView blockView = findBlockViewAt(x, y);
        if (blockView != null) {
            View.OnLongClickListener lcl = longClickListeners.get(blockView);
            if (lcl != null) {
                // The tag carries the block to the listener, which reads it back from the view
                // passed in.
                programView.setTag(blockView);
                lcl.onLongClick(programView);
            }
        }
    }

    public void deselectAll() {
        for (int i = 0; i < blockViews.size(); ++i) {
            BlockView blockView = blockViews.get(i);
            blockView.setSelected(false);
        }
    }

    /**
     * Input handlers stay off until unlock; drawing goes on.
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

}
