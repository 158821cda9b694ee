/*
 * Turns gestures on the program block view into scrolling, block selection and block editing. Each
 * callback goes to blockViewManager when the manager is enabled and onDown found the touch inside
 * blockBoardRect, and that onDown result is kept in touchInSelection for the rest of the gesture.
 * Otherwise, editState decides what a long press does, as it toggles block selection and opens
 * edit menus. Scrolls move the view offsets along a single axis that is locked per gesture, and
 * opMode decides whether a single tap inserts, copies, cuts or pastes blocks at the tapped block.
 * Every boolean callback returns false.
 */
package com.sylevia.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.ui.DefineBlockActivity;

import java.util.List;

class ProgramGestureListener implements GestureDetector.OnGestureListener{
    
    /**
     * Set in onDown when the manager is enabled, and read by later callbacks of the same gesture
     * to decide whether to route to the manager.
     */
    private boolean touchInSelection;
    
    /**
     * Holds one of the SCROLL_FOR constants. It is reset to SCROLL_FORBOTH on a down outside the
     * selection area and fixed by the first scroll that follows.
     */
    private int scrollAxis;
    
    final ProgramBlockView view;
    
    ProgramGestureListener(ProgramBlockView view) {
        this.view = view;
    }
	
	// Axis a scroll gesture is locked to once it has started
	private static final int SCROLL_FORBOTH = 0;
	private static final int SCROLL_FORHOR = 1;
	private static final int SCROLL_FORVER = 2;
    
	@Override
	public boolean onDown( MotionEvent e){
		
		if(view.blockViewManager.isEnabled()){
			int x = (int) e.getX();
			int y = (int) e.getY();
			// Raw view coordinates are used here, unlike the block hit tests below, which subtract
			// viewOffsetX and viewOffsetY.
			touchInSelection = view.blockBoardRect.contains(x, y);
			if(touchInSelection){
				view.blockViewManager.onDown( e);
				return false;
			}
		}
		
		// Reached only when the touch is not routed to the manager.
		scrollAxis = SCROLL_FORBOTH;
		return false;
	}
	
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		
		if(view.blockViewManager.isEnabled() && touchInSelection){
			view.blockViewManager.onFling( e1, e2, velocityX, velocityY);
		}
		
		return false;
	}
	
	@Override
	public void onLongPress( MotionEvent e){
		
		if(view.blockViewManager.isEnabled() && touchInSelection){
			view.blockViewManager.onLongPress( e);
			return;
		}
		
		// In editState 0 a hit block toggles its selection and may open a menu. In editState 1
		// each long press toggles another block, and edit state ends once nothing is selected.
		if( view.editState == 0){
			
			if( view.currentView != null){
				
				if( view.currentView.getChildCount() > 0){
					
					boolean [] isAfter = new boolean[1];
					// Content coordinates are the touch point minus the view offsets, and isAfter
					// is a fresh one-element array, so isAfter[0] stays false unless getBlockView
					// sets it.
					BlockView targetView = view.currentView.getBlockView(((int)e.getX())-view.viewOffsetX,((int)e.getY())-view.viewOffsetY,isAfter);
					if(targetView != null){
						
						// Root blocks report their selection through getRootSelected and other
						// blocks through getSelected, and the opposite of that value is written
						// back.
						boolean actualSelected;
						if(targetView.isRoot()){
							actualSelected = targetView.getRootSelected();
						}else{
							actualSelected = targetView.getSelected();
						}
						targetView.setSelected(actualSelected == false?true:false);
						
						// A lone selected function block gets the menu with all six entries
						// enabled, and any other non-empty selection gets the selection menu. Both
						// cases enter edit state, and with nothing selected editState stays 0.
						int selected = view.currentView.getSelectedBlockViewCount();
						if(selected == 1 && targetView.getBlock().isFunctionBlock()){
							boolean[] enable = {true,true,true, true, true,true};
							view.modifyMenu.showMenu(enable);
							view.enterEditState();
						}else if(selected > 0){
							view.modifyMenu.showSelectionMenu();
							view.enterEditState();
						}
						
						view.invalidate();
						
					}
					
				}else{
					// With no child blocks, a long press that inSelf reports as nonzero opens the
					// menu with only entries 3 and 5 (counting from 0) enabled.
					if(view.currentView.inSelf((int)e.getX()-view.viewOffsetX, ((int)e.getY())-view.viewOffsetY) != 0){
						boolean[] enable = {false, false, false, true, false,true};
						view.modifyMenu.showMenu(enable);
						view.enterEditState();
					}
				}
				
			}
			
		}else if(view.editState == 1){
			
			// opMode 7 is excluded, so long presses do not change the selection in that mode.
			if(view.currentView != null && view.currentView.getChildCount() > 0 && view.opMode != 7){
				boolean[] isAfter = new boolean[1];
				BlockView targetView = view.currentView.getBlockView(((int)e.getX())-view.viewOffsetX,((int)e.getY())-view.viewOffsetY,isAfter);
				if(targetView != null){
					boolean actualSelected;
					if(targetView.isRoot()){
						actualSelected = targetView.getRootSelected();
					}else{
						actualSelected = targetView.getSelected();
					}
					targetView.setSelected(actualSelected == false?true:false);
					// In opMode 4 a block that this press has just selected is also disabled.
					if(actualSelected == false && view.opMode == 4){
						targetView.setEnabled(false);
					}
					// Deselecting the last selected block ends edit state.
					if(view.currentView.getSelectedBlockViewCount() == 0){
						view.exitEditState();
					}
					view.invalidate();
				}
			}
			
		}
		
	}
	
	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		
		if(view.blockViewManager.isEnabled() && touchInSelection){
			view.blockViewManager.onScroll( e1, e2, distanceX, distanceY);
		}else{
			
			// The first scroll of a gesture picks the axis, and it goes horizontal only when
			// |distanceX| exceeds twice |distanceY|. For example, 10 against 4 locks horizontal,
			// while 10 against 6 locks vertical.
			if(scrollAxis == SCROLL_FORBOTH){
				if(Math.abs(distanceX) > Math.abs(distanceY) * 2){
					// distanceX is the previous position minus the current one, so subtracting
					// moves the content with the finger; the offset is capped at defaultOffsetX.
					view.viewOffsetX -= distanceX;
					view.viewOffsetX = Math.min(view.defaultOffsetX, view.viewOffsetX);
					scrollAxis = SCROLL_FORHOR;
				}else{
					view.viewOffsetY -= distanceY;
					scrollAxis = SCROLL_FORVER;
				}
			}else if(scrollAxis == SCROLL_FORHOR){
				view.viewOffsetX -= distanceX;
				view.viewOffsetX = Math.min(view.defaultOffsetX, view.viewOffsetX);
			}else if(scrollAxis == SCROLL_FORVER){
				view.viewOffsetY -= distanceY;
			}
			// Applied whatever the axis, so the vertical offset never rises above defaultOffsetY.
			view.viewOffsetY = Math.min(view.defaultOffsetY, view.viewOffsetY);
			
			// Element 1 of getCurrentSize is used as the content height in the clamp below.
			int blockViewHeight = view.currentView.getCurrentSize()[1];
			// Content that fits is pinned at defaultOffsetY; taller content may not rise above the
			// view's bottom. For example, view 800 and content 1200 keep the offset at -400 or
			// more.
			if(view.getHeight() >= blockViewHeight){
				view.viewOffsetY = view.defaultOffsetY;
			}else{
				if((view.viewOffsetY + blockViewHeight) < view.getHeight()){
					view.viewOffsetY = view.getHeight() - blockViewHeight;
				}
			}
			
			view.invalidate();
		}
		
		return false;
	}
	
	@Override
	public void onShowPress( MotionEvent e){
		
		// Calls onScrollBegin on the manager for a press inside the selection area, before any
		// scroll.
		if(view.blockViewManager.isEnabled() && touchInSelection){
			view.blockViewManager.onScrollBegin( e);
		}
		
	}
	
	@Override
	public boolean onSingleTapUp( MotionEvent e){
		
		if(view.blockViewManager.isEnabled() && touchInSelection){
			view.blockViewManager.onTap( e);
			return false;
		}
		
		// The tap is converted to content coordinates once, and the same x and y go to both the
		// hit test and onClickParam.
		if( view.currentView != null){
			boolean [] isAfter = new boolean[1];
			int x = ((int)e.getX()) - view.viewOffsetX;
			int y = ((int)e.getY()) - view.viewOffsetY;
			BlockView targetView = view.currentView.getBlockView(x,y,isAfter);
				if(targetView != null){
					// When onClickParam returns true, a block parameter takes the tap and nothing
					// is inserted, whatever opMode is.
					if(targetView.onClickParam( x, y,view)){
						return false;
					}
					// opMode 1 inserts selectedBlockView only outside edit state. It then replaces
					// selectedBlockView with the result of copy(null), so the next tap inserts
					// that new object rather than the one just placed.
					if(view.opMode == 1
							&& view.editState == 0){
						if(view.selectedBlockView != null){
							view.insertBlockView(view.selectedBlockView, targetView, isAfter[0], view.addBefore);
							view.selectedBlockView = view.selectedBlockView.copy(null);
						}
					}else if(view.opMode == 2){
						// nothing is placed in this mode
					}else if(view.opMode == 3){
						// Modes 3 and 4 differ only in taking the blocks from
						// copySelectedBlockViews or from cutSelectedBlockViews. The first block
						// goes at the tapped block using isAfter[0] and addBefore, and each later
						// block is inserted with false, false against the block before it, which
						// keeps the list in order.
						List<BlockView> restoreList = view.copySelectedBlockViews();
						if( restoreList != null && restoreList.size() > 0){
							view.insertBlockView(restoreList.get(0),targetView, isAfter[0],view.addBefore);
							for(int i = 1; i < restoreList.size(); i++){
								view.insertBlockView(restoreList.get(i),restoreList.get(i-1), false,false);
							}
						}
						view.invalidate();
					}else if(view.opMode == 4){
						List<BlockView> restoreList = view.cutSelectedBlockViews();
						if( restoreList != null && restoreList.size() > 0){
							view.insertBlockView(restoreList.get(0),targetView, isAfter[0],view.addBefore);
							for(int i = 1; i < restoreList.size(); i++){
								view.insertBlockView(restoreList.get(i),restoreList.get(i-1), false,false);
							}
						}
						view.invalidate();
					}
					else if(view.opMode == 7)
					{
						// Pastes clipboardBlocks in the same chained way, after merging the first
						// block's variable names into the current list. A null or empty clipboard
						// shows a toast instead, and in either case the clipboard is then cleared
						// and edit state ends.
						if(view.clipboardBlocks != null && view.clipboardBlocks.size() > 0){

							//Adjustment of stored variable names:
							Block topLevel = view.clipboardBlocks.get(0).getBlock();
							if(topLevel != null){
								addVariableNames(topLevel.variableNameList);
							}
							view.insertBlockView(view.clipboardBlocks.get(0),targetView, isAfter[0],view.addBefore);
							for(int i = 1; i < view.clipboardBlocks.size(); i++){

								view.insertBlockView(view.clipboardBlocks.get(i),view.clipboardBlocks.get(i-1), false,false);
							}
							view.invalidate();
						}else{
							Toast.makeText(view.getContext(), view.getContext().getString(R.string.toast_multisel_not_found), Toast.LENGTH_SHORT).show();
						}
						view.clipboardBlocks = null;
						view.exitEditState();
					}
			}
		}
		return false;
		
	}
	
	/**
	 * Adds entries whose first element is not yet in the list at view.currentUid; each added entry is
	 * a new array, so nameList's arrays are never shared.
	 */
	private void addVariableNames(List<String[]> nameList){
		
		List<String[]> currentWrapperList = view.variableNameLists.get(view.currentUid);
		for(int i = 0; i < nameList.size(); i++){
			String[] nameEntry = nameList.get(i);
			// Only element 0 of each entry is compared. A name repeated within nameList is added
			// once, because the copy added earlier is found on later iterations.
			if(hasVariableName(nameEntry[0], currentWrapperList) == false){
				String[] copyEntry = new String[nameEntry.length];
				for(int j = 0; j < nameEntry.length; j++){
					copyEntry[j] = nameEntry[j];
				}
				currentWrapperList.add(copyEntry);
			}
		}
		
	}
	
	private boolean hasVariableName(String name, List<String[]> variableNameList){
		
		// Names that isParamPlaceholder accepts count as already present, so addVariableNames
		// never copies them.
		if(DefineBlockActivity.isParamPlaceholder(name)){
			return true;
		}
		
		for(int i = 0; i < variableNameList.size(); i++){
			String[] item = variableNameList.get(i);
			if(name.equals(item[0])){
				return true;
			}
		}
		return false;
		
	}
	
}
