/*
 * Builds BlockView instances for course blocks and fills them. The constructor decodes the
 * nine-patch drawables once, as left and right pairs. patchesForType maps a block type to one of
 * these pairs, and each create method attaches a block and sets that pair, or the frame pair for a
 * root view, together with the shared parameter pair. The static fill methods lay out a block's
 * titles and parameters into parallel content, type and click-listener arrays and pass them to
 * setContent. Each editable slot is wired to a dialog whose dismiss listener writes the result
 * back into the view at that slot's index.
 */
package com.sylevia.zlgc.blockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.text.TextUtils;
import android.view.View.OnClickListener;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.FunctionHeadDef;

import java.util.ArrayList;
import java.util.List;

public class BlockViewFactory2 {
	/**
	 * Left and right nine-patch halves for each group of block types, set in the constructor; a
	 * field stays null if its drawable fails to decode or lacks a valid nine-patch chunk.
	 */
	private NinePatch patchType2Left;
	private NinePatch patchType2Right;
	private NinePatch patchType3Left;
	private NinePatch patchType3Right;
	private NinePatch patchType4Left;
	private NinePatch patchType4Right;
	private NinePatch patchType9Left;
	private NinePatch patchType9Right;
	private NinePatch patchType12Left;
	private NinePatch patchType12Right;
	private NinePatch patchType15Left;
	private NinePatch patchType15Right;
	private NinePatch patchType19Left;
	private NinePatch patchType19Right;
	/**
	 * Pair drawn behind parameter slots, set by every create method.
	 */
	private NinePatch paramImageLeft;
	private NinePatch paramImageRight;
	/**
	 * Pair used only by createRootBlockView, in place of a type pair.
	 */
	private NinePatch frameLeft;
	private NinePatch frameRight;
	
	/**
	 * Decodes each drawable and wraps it as a NinePatch only when decodeResource returns a bitmap
	 * and that bitmap's chunk passes isNinePatchChunk; otherwise the matching field keeps its
	 * null.
	 */
	public BlockViewFactory2(Context context) {
		Bitmap img_frame_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_frame_left);
		if (img_frame_left != null) {
			byte[] chunk = img_frame_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				frameLeft = new NinePatch(img_frame_left, chunk, null);
			}
		}
		Bitmap img_frame_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_frame_right);
		if (img_frame_right != null) {
			byte[] chunk = img_frame_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				frameRight = new NinePatch(img_frame_right, chunk, null);
			}
		}
		Bitmap img_block_type_3_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_3_left);
		if (img_block_type_3_left != null) {
			byte[] chunk = img_block_type_3_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType3Left = new NinePatch(img_block_type_3_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_3_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_3_right);
		if (img_block_type_3_right != null) {
			byte[] chunk = img_block_type_3_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType3Right = new NinePatch(img_block_type_3_right, chunk,
						null);
			}
		}
		Bitmap img_block_type_4_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_4_left);
		if (img_block_type_4_left != null) {
			byte[] chunk = img_block_type_4_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType4Left = new NinePatch(img_block_type_4_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_4_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_4_right);
		if (img_block_type_4_right != null) {
			byte[] chunk = img_block_type_4_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType4Right = new NinePatch(img_block_type_4_right, chunk,
						null);
			}
		}
		Bitmap img_block_type_2_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_2_left);
		if (img_block_type_2_left != null) {
			byte[] chunk = img_block_type_2_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType2Left = new NinePatch(img_block_type_2_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_2_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_2_right);
		if (img_block_type_2_right != null) {
			byte[] chunk = img_block_type_2_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType2Right = new NinePatch(img_block_type_2_right, chunk,
						null);
			}
		}
		Bitmap img_block_type_15_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_15_left);
		if (img_block_type_15_left != null) {
			byte[] chunk = img_block_type_15_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType15Left = new NinePatch(img_block_type_15_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_15_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_15_right);
		if (img_block_type_15_right != null) {
			byte[] chunk = img_block_type_15_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType15Right = new NinePatch(img_block_type_15_right, chunk,
						null);
			}
		}
		Bitmap img_block_type_19_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_19_left);
		if (img_block_type_19_left != null) {
			byte[] chunk = img_block_type_19_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType19Left = new NinePatch(img_block_type_19_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_19_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_19_right);
		if (img_block_type_19_right != null) {
			byte[] chunk = img_block_type_19_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType19Right = new NinePatch(img_block_type_19_right, chunk,
						null);
			}
		}
		Bitmap img_block_type_9_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_9_left);
		if (img_block_type_9_left != null) {
			byte[] chunk = img_block_type_9_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType9Left = new NinePatch(img_block_type_9_left, chunk,
						null);
			}
		}
		Bitmap img_block_type_9_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_9_right);
		if (img_block_type_9_right != null) {
			byte[] chunk = img_block_type_9_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType9Right = new NinePatch(img_block_type_9_right, chunk,
						null);
			}
		}

		Bitmap img_block_type_12_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_12_left);
		if (img_block_type_12_left != null) {
			byte[] chunk = img_block_type_12_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType12Left = new NinePatch(img_block_type_12_left, chunk,
						null);
			}
		}

		Bitmap img_block_type_12_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.img_block_type_12_right);
		if (img_block_type_12_right != null) {
			byte[] chunk = img_block_type_12_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				patchType12Right = new NinePatch(img_block_type_12_right,
						chunk, null);
			}
		}
		Bitmap param_block_type_left = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.param_block_type_left);
		if (param_block_type_left != null) {
			byte[] chunk = param_block_type_left.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				paramImageLeft = new NinePatch(param_block_type_left, chunk,
						null);
			}
		}
		Bitmap param_block_type_right = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.param_block_type_right);
		if (param_block_type_right != null) {
			byte[] chunk = param_block_type_right.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk)) {
				paramImageRight = new NinePatch(param_block_type_right, chunk,
						null);
			}
		}
	}

	/**
	 * Fixed layout for blocks of type 9 and 10, which fillBlockContent routes here: titles go in
	 * even slots, the variable name in slot 1 and its value in slot 3. With two titles the arrays
	 * have length 4: title0, name, title1, value. The arrays hold title.size()+2 slots, so the
	 * titles fit at even indices only while there are at most three.
	 */
	private static final void fillVariableContent(final BlockView blockView) {
		Block block = blockView.getBlock();
		if (block != null) {
			String[] con = new String[block.title.size() + 2];
			int[] conType = new int[con.length];
			OnClickListener[] listeners = new OnClickListener[con.length];
			int j = 0;
			for (int i = 0; i < block.title.size(); i++) {
				con[j] = block.title.get(i);
				conType[j] = 0;
				listeners[j] = null;
				j += 2;
			}
			con[1] = block.getVariableName()[0];
			conType[1] = 1;
			con[3] = block.getVariableValue()[0];
			conType[3] = 1;
			// Name and value are shown together or not at all: if either is empty or null, both
			// slots are cleared to null.
			if (TextUtils.isEmpty(con[1]) || TextUtils.isEmpty(con[3])) {
				con[1] = null;
				con[3] = null;
			}
			// The name listener receives both slot indices, 1 and 3, along with param 0; the final
			// flag is true only for type 10.
			listeners[1] = block.createVariableNameViewListener(blockView, 1, 3,
					block, block.getParam(0),block.type == 10?true:false);
			
			// The value slot edits param 1 through the math-expression dialog, and its dismiss
			// listener writes the first expression string back into slot 3.
			BlockParam param = block.getParam(1);
			VariableValueDismissListener listener = new VariableValueDismissListener(
					block, param, blockView, 3);
			listeners[3] = Block.createListenerForMathExpressionDlg(listener);

			blockView.setContent(con, conType, listeners);

		}
	}

	/**
	 * 填充内容
	 * 
	 * @param blockView
	 */
	public static final void fillContent(Context context, BlockView blockView,
			Block block) {
		// Without a function head the view shows a single slot holding the first title, with type
		// 0 from the default array value and no listener.
		if (block.functionHeadDef == null) {
			String[] functionContent = new String[1];
			functionContent[0] = block.title.get(0);
			int[] _contentType = new int[1];
			OnClickListener[] _listeners = new OnClickListener[1];
			blockView.setContent(functionContent, _contentType, _listeners);
		} else {
			FunctionHeadDef functionHeadDef = block.functionHeadDef;
			List<String> strings = new ArrayList<String>();
			List<Integer> types = new ArrayList<Integer>();
			// getContents fills both lists in parallel, so types.get(i) is the slot type for
			// strings.get(i).
			functionHeadDef.getContents(strings, types);
			// An empty content list skips setContent and leaves the view's content as it was.
			if (strings.size() > 0) {
				String[] functionContent = new String[strings.size()];
				int[] _contentType = new int[strings.size()];
				// The listener array stays all null, so no slot of a function head gets a click
				// listener here.
				OnClickListener[] _listeners = new OnClickListener[strings
						.size()];
				for (int i = 0; i < strings.size(); i++) {
					functionContent[i] = strings.get(i);
					_contentType[i] = types.get(i);
				}
				blockView.setContent(functionContent, _contentType, _listeners);
			}
		}
	}

	/**
	 * 设置blockView的内容
	 * 
	 * @param blockView
	 */
	public static final void fillBlockContent(final BlockView blockView) {
		Block block = blockView.getBlock();
		if (block != null) {
			// Types 9 and 10 use the name/value layout of fillVariableContent; every other type
			// interleaves titles and parameters.
			if (block.type != 10 && block.type != 9) {
				int extraNum = block.getParamCount();
				// Slots hold every title plus getParamCount parameters; for example, three titles
				// and two parameters give length 5: title0, param0, title1, param1, title2.
				String[] _content = new String[block.title.size() + extraNum];
				int[] _contentType = new int[_content.length];
				OnClickListener[] _listener = new OnClickListener[_content.length];
				int j = 0;
				for (int i = 0; i < block.title.size(); i++) {
					_content[j] = block.title.get(i);
					// Type 0 marks plain title text, which gets no listener.
					_contentType[j] = 0;
					_listener[j] = null;
					j += 2;
				}
				// parameters take the odd positions between the titles
				int index = 1;
				// index advances by 2 in the loop update, which still runs after continue, so a
				// null getParamShow result leaves its slot null without shifting the later
				// parameters.
				for (int i = 0; i < extraNum; i++, index += 2) {
					BlockParam param = block.getParamShow(i);
					if (param == null) {
						continue;
					}
					// Only the first element of the parameter's content is displayed.
					_content[index] = param.getContent()[0];
					// Input parameters (inOut 0) get slot type 1; any other direction gets type 2.
					_contentType[index] = param.inOut == 0 ? 1 : 2;
					// The dialog type picks the editor, and each dismiss listener is built with
					// this slot's index so that it updates this same slot; a dialog type that
					// matches no branch leaves the slot without a listener.
					if (param.getDlgType() == BlockParam.DLG_STRING_LIST) {
						ListDlgDismissListener listener = new ListDlgDismissListener(block,param,blockView,index);
						_listener[index] = Block.createListenerForListDlg(listener);
					} else if (param.getDlgType() == BlockParam.DLG_INTEGER) {
						IntegerInputDismissListener listener = new IntegerInputDismissListener(block,param,blockView,index);
						_listener[index] = Block.createListenerForIntegerInputDlg(listener);
					} else if (param.getDlgType() == BlockParam.DLG_MATH_EXPRESSION) {
						MathExpressionDismissListener listener = new MathExpressionDismissListener(block,param,blockView,index);
						_listener[index] = Block.createListenerForMathExpressionDlg(listener);
					} else if (param.getDlgType() == BlockParam.DLG_LOGIC_EXPRESSION) {
						LogicExpressionDismissListener listener = new LogicExpressionDismissListener(block,param,blockView,index);
						_listener[index] = Block.createListenerForLogicExpressionDlg(listener);
					} else if (param.getDlgType() == BlockParam.DLG_VAR_LIST) {
						_listener[index] = block.createVariableNameViewListener(blockView,index,block,param,block.type == 10);
					} else if (param.getDlgType() == BlockParam.DLG_COMMENT) {
						_listener[index] = Block.createCommentDlg(new CommentDismissListener(block,param,blockView,index));
					}
				}
				blockView.setContent(_content, _contentType, _listener);
			} else {
				fillVariableContent(blockView);
			}
		}
	}

	/**
	 * Groups block types that share artwork; for example, types 3, 6, 7 and 8 all return the
	 * type-3 pair. Returns a two-element left/right array, or null for an unlisted type, so the
	 * create methods that index the result need a listed type.
	 */
	private NinePatch[] patchesForType(int type) {
		NinePatch[] patches = null;
		switch (type) {
		case 2:
			patches = new NinePatch[] { patchType2Left, patchType2Right };
			break;
		case 3:
		case 6:
		case 7:
		case 8:
			patches = new NinePatch[] { patchType3Left, patchType3Right };
			break;
		case 4:
		case 5:
			patches = new NinePatch[] { patchType4Left, patchType4Right };
			break;
		case 9:
		case 10:
		case 11:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 30:
			patches = new NinePatch[] { patchType9Left, patchType9Right };
			break;
		case 12:
		case 28:
			patches = new NinePatch[] { patchType12Left, patchType12Right };
			break;
		case 15:
		case 16:
		case 17:
		case 29:
			patches = new NinePatch[] { patchType15Left, patchType15Right };
			break;
		case 19:
			patches = new NinePatch[] { patchType19Left, patchType19Right };
			break;
		}
		return patches;
	}

	/**
	 * 创建一个可编辑的BlockView
	 */
	public BlockView createLineBlockView(Context context, Block block,
			boolean hasNoParamDlg) {
		// Attaches the block before configBlockView runs and passes hasNoParamDlg straight to
		// setParamClick.
		BlockView blockView = new BlockView(1);
		blockView.setBlock(block);
		blockView.configBlockView();
		blockView.setParamClick(hasNoParamDlg);
		NinePatch[] patches = patchesForType(block.type);
		// Uses the pair chosen by block type, so block.type must be one of the cases in
		// patchesForType.
		blockView.setBackgroundImage(patches[0], patches[1]);
		blockView.setParamImage(paramImageLeft, paramImageRight);
		// Type-19 blocks get opaque black text, ARGB 0xff000000.
		if (block.type == 19) {
			blockView.setTextColor(0xff000000);
		}
		return blockView;
	}

	public BlockView createNestedBlockView(Context context, Block block,
			boolean hasNoParamDlg) {
		// Same steps as createLineBlockView, except that the constructor argument is 2 and no text
		// colour is set for type 19.
		BlockView blockView = new BlockView(2);
		blockView.setBlock(block);
		blockView.configBlockView();
		blockView.setParamClick(hasNoParamDlg);
		NinePatch[] patches = patchesForType(block.type);
		blockView.setBackgroundImage(patches[0], patches[1]);
		blockView.setParamImage(paramImageLeft, paramImageRight);
		return blockView;
	}

	public BlockView createRootBlockView(Context context, Block block) {
		// Unlike the other create methods, this one fills content through fillContent instead of
		// configBlockView, draws the frame pair whatever the block type, and always sets black
		// text.
		BlockView blockView = new BlockView(3);
		blockView.setBlock(block);
		fillContent(context, blockView, block);
		blockView.setBackgroundImage(frameLeft, frameRight);
		blockView.setParamImage(paramImageLeft, paramImageRight);
		blockView.setTextColor(0xff000000);

		return blockView;
	}

}
