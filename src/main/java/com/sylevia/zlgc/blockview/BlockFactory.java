/*
 * Builds the Block objects of a visual Lua programming palette. The static factories set a block
 * type number, a Lua code template with %s slots (codeHead), a short snap name, a JSON file name,
 * localized title pieces and an ordered list of BlockParams. Labels are read from string array
 * resources at the index held in the shared static language field, so they are resolved once, when
 * a block is built. Choice params pair a localized label with the code word that goes into the
 * Lua; each starts from the option at index and is offered every option whose optionOpen flag is
 * set. Function blocks take their titles and params from a FunctionHeadDef, and updateTitle can
 * rebuild those titles later. The later factories share newBlock, resultParam, optionParam and
 * option, and most of them assign a computed Lua expression to their first param.
 */
package com.sylevia.zlgc.blockview;

import android.content.Context;
import android.content.res.Resources;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.tank.Tank;
import com.sylevia.zlgc.ui.Marker;

import java.util.List;
import java.util.Scanner;

public class BlockFactory {
    /**
     * Shared by every call that resolves a label. It must stay below the length of each string
     * array read, or resolveString throws ArrayIndexOutOfBoundsException. Changing it affects only
     * labels resolved afterwards, since titles already added to a block are stored strings.
     */
    public static int language = 0;

    // Returns the entry at index language of the given string array resource.
    public static final String resolveString(Context context, int resId) {
        // getStringArray works only for array resources, so a string or raw id passed here throws
        // Resources.NotFoundException; getString is the entry point that branches on the resource
        // type first.
        return context.getResources().getStringArray(resId)[language];
    }

    /**
     * Same result as resolveString, so it too takes only array ids; getBlockText is the variant
     * that also accepts string and raw ids.
     */
    public static String getText(Context context, int resId) {
        return resolveString(context, resId);
    }

    /**
     * Also takes string and raw ids, as its callers pass them. A string is already in the device's
     * language, and a raw file holds one line per language in the order of the arrays.
     */
    public static String getString(Context context, int resId) {
        Resources resources = context.getResources();
        // getResourceTypeName returns the type part of the resource name, for example "array" for
        // an R.array id, and that word picks one of the three branches below.
        String type = resources.getResourceTypeName(resId);
        if ("array".equals(type))
            return resolveString(context, resId);
        // A plain string resource has one value already chosen by the device locale, so language
        // is not used on this path.
        if ("string".equals(type))
            return resources.getString(resId);
        String[] lines;
        // Any type other than array or string is read as a raw file; try-with-resources closes the
        // Scanner and with it the resource stream, even when next() throws.
        try (Scanner scanner = new Scanner(resources.openRawResource(resId), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token, which is then split into lines; an empty file has no token and
            // next() throws NoSuchElementException.
            lines = scanner.useDelimiter("\\A").next().split("\n");
        }
        // Clamping to the last line keeps files with fewer lines than languages usable: with two
        // lines and language 3 the index becomes 1. trim also drops the carriage return left at
        // line ends when the file uses CRLF breaks.
        return lines[Math.min(language, lines.length - 1)].trim();
    }

    /**
     * Delegates to getString, so array, string and raw ids are all accepted here.
     */
    public static String getBlockText(Context context, int resId) {
        return getString(context, resId);
    }

    /**
     * Entry block of type 1. Its empty codeHead contributes no head code, and only the codeSnap
     * "when" and one localized title identify it. No params and no blockName are set.
     */
    public static Block whenBlock(Context context) {
        Block block = new Block(1);
        block.codeHead = "";
        block.codeSnap = "when";

        block.title.add(resolveString(context, R.array.block_main));

        block.jsonFileName = "when";
        return block;
    }

    /**
     * Head block of type 18 for a user function: it stores the FunctionHeadDef but gets no titles,
     * no params and an empty codeHead here.
     */
    public static Block whenFunctionBlock(Context context, FunctionHeadDef functionHeadDef) {
        Block block = new Block(18);
        block.codeHead = "";
        block.codeSnap = "when_function";
        block.functionHeadDef = functionHeadDef;

        block.jsonFileName = "when_function";
        return block;
    }

    /**
     * Call block of type 19 for a user function. The definition text from getDef becomes codeSnap,
     * the function name becomes the JSON file name, and element 0 of getFirstTitle becomes
     * blockName. Titles and params are both appended by addUnitParams, so their order follows
     * def.unitList.
     */
    public static Block functionBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList, FunctionHeadDef functionHeadDef) {
        Block block = new Block(19);

        block.codeHead = "";
        block.codeSnap = functionHeadDef.getDef();
        block.variableNameList = variableNameList;
        block.arrayNameList = arrayNameList;
        block.functionHeadDef = functionHeadDef;

        block.jsonFileName = functionHeadDef.getFunctionName();

        block.blockName = functionHeadDef.getFirstTitle()[0];
        // Runs last, after the name lists and def are stored; it only appends to title and params,
        // so the block's own title list is filled here and nowhere else in this method.
        addUnitParams(block, functionHeadDef);
        return block;
    }

    /**
     * Rebuilds only the titles from def with the same null rule as addUnitParams; params are left
     * untouched. Example: units text "move", param, param, param, param, text "steps" give "move",
     * null, null, "steps", because the counter resets after each null, so a null follows every
     * second param in a run.
     */
    public static void updateTitle(Block block, FunctionHeadDef def) {
        // Clearing first keeps repeated calls from stacking titles; after this the list holds only
        // what def yields.
        block.title.clear();
        int paramCount = 0;
        for (int i = 0; i < def.unitList.size(); i++) {
            FunctionHeadDef.Unit unit = def.unitList.get(i);
            // Type 1 units hold text: element 0 of getText is the label, and a text unit restarts
            // the count of adjacent params.
            if (unit.unitType == 1) {
                block.title.add(unit.getText()[0]);
                paramCount = 0;
            } else if ((unit.unitType == 2 || unit.unitType == 3) && ++paramCount > 1) {
                // Types 2 and 3 count together, as in addUnitParams; any other unit type is
                // skipped without resetting the count.
                block.title.add(null);
                paramCount = 0;
            }
        }
    }

    /**
     * Only delegates to updateTitle, so after a definition change the block keeps its old params,
     * their count and their types.
     */
    public static void applyFunctionHeadDef(Block block, FunctionHeadDef def) {
        updateTitle(block, def);
    }

    // A null title is inserted between two consecutive parameter units.
    private static void addUnitParams(Block block, FunctionHeadDef def) {
        // Walks def.unitList once, appending titles and params side by side; paramCount holds how
        // many params came since the last text unit or the last inserted null.
        int paramCount = 0;
        for (int i = 0; i < def.unitList.size(); i++) {
            FunctionHeadDef.Unit unit = def.unitList.get(i);
            if (unit.unitType == 1) {
                // A text unit adds its first text entry and starts a new run of params.
                block.title.add(unit.getText()[0]);
                paramCount = 0;
            } else if (unit.unitType == 2) {
                // A null is added before the param that completes a pair, so the null sits between
                // the two params rather than after them.
                if (++paramCount > 1) {
                    block.title.add(null);
                    paramCount = 0;
                }
                // paramType 2 and 3 both give a type 5 param and paramType 4 a type 4 param; a
                // type 2 unit with any other paramType adds no param but still counts toward the
                // null rule.
                if (unit.paramType == 2) {
                    block.addParam(new BlockParam(5));
                } else if (unit.paramType == 4) {
                    block.addParam(new BlockParam(4));
                } else if (unit.paramType == 3) {
                    block.addParam(new BlockParam(5));
                }
            } else if (unit.unitType == 3) {
                // Type 3 units add a type 3 param with inOut 1, counted in the same run as type 2
                // units.
                paramCount++;
                if (paramCount > 1) {
                    block.title.add(null);
                    paramCount = 0;
                }
                BlockParam param = new BlockParam(3);
                param.inOut = 1;
                block.addParam(param);
            }
        }
    }

    /**
     * Type 16 block whose head and snap are both the bare Lua return, with no params; the same
     * localized string is used for the title and the blockName.
     */
    public static Block returnNoValueBlock(Context context) {
        Block block = new Block(16);
        block.codeHead = "return";
        block.codeSnap = "return";

        block.title.add(resolveString(context, R.array.block_return));

        block.jsonFileName = "returnNoValue";
        block.blockName = resolveString(context, R.array.block_return);
        return block;
    }

    /**
     * Type 17 variant with one type 5 param, the only param for the %s after return; the variable
     * names list is stored on the block.
     */
    public static Block returnWithValueBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(17);
        block.codeHead = "return %s";
        block.codeSnap = "return";

        block.variableNameList = variableNameList;

        block.title.add(resolveString(context, R.array.block_return));

        block.jsonFileName = "returnWithValue";
        block.blockName = resolveString(context, R.array.block_return);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Counted loop of type 4 marked with loop = true; the Lua head counts _i from 1 to the param's
     * value in steps of 1. A numberOfLoop of 0 builds the param without an initial value instead
     * of with 0.
     */
    public static Block forLoop(Context context, int numberOfLoop, List<String[]> variableNameList) {
        Block block = new Block(4);
        // The loop variable is always _i; a nested for block declares its own _i, which Lua scopes
        // to that inner loop, so each loop keeps its own count.
        block.codeHead = "for _i=1, %s, 1 do";
        block.codeSnap = "for";
        block.title.add(resolveString(context, R.array.block_for));
        block.title.add(resolveString(context, R.array.block_for_times));
        block.variableNameList = variableNameList;
        block.loop = true;

        block.jsonFileName = "for";
        block.blockName = resolveString(context, R.array.block_for);

        // Example: numberOfLoop 3 gives BlockParam(5, 3), and the head would read for _i=1, 3, 1
        // do, running the body three times; a negative count gives a loop that runs zero times in
        // Lua.
        BlockParam param = numberOfLoop == 0 ? new BlockParam(5) : new BlockParam(5, numberOfLoop);
        block.addParam(param);

        return block;
    }

    /**
     * Fixed call with no params, type 2; the space inside "forward( )" is plain whitespace in the
     * generated Lua.
     */
    public static Block forwardBlock(Context context) {
        Block block = new Block(2);
        block.codeHead = "forward( )";
        block.codeSnap = "forward";
        block.title.add(resolveString(context, R.array.block_forward));

        block.jsonFileName = "forward";
        return block;
    }

    /**
     * Same Lua head as forLoop, but its param is type 1 instead of type 5 and no variable names
     * list is stored; 0 again means no initial value.
     */
    public static Block forLoopWithCount(Context context, int numberOfLoop) {
        Block block = new Block(4);
        block.codeHead = "for _i=1, %s, 1 do";
        block.codeSnap = "for";
        block.title.add(resolveString(context, R.array.block_for));
        block.title.add(resolveString(context, R.array.block_for_times));
        block.loop = true;

        block.jsonFileName = "for";
        block.blockName = resolveString(context, R.array.block_for);

        BlockParam param = numberOfLoop == 0 ? new BlockParam(1) : new BlockParam(1, numberOfLoop);
        block.addParam(param);

        return block;
    }

    /**
     * Lua accepts break only inside a loop, so this block gives valid code only within a for or
     * while body.
     */
    public static Block breakBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "break";
        block.codeSnap = "break";
        block.title.add(resolveString(context, R.array.block_break));

        block.jsonFileName = "break";
        block.blockName = resolveString(context, R.array.block_break);

        return block;
    }

    /**
     * Type 2 block with two title pieces around one type 5 param. Unlike forLoop, time is always
     * passed to the constructor, so 0 is kept as a value.
     */
    public static Block waitingBlock(Context context, int time, List<String[]> variableNameList) {
        Block block = new Block(2);
        block.variableNameList = variableNameList;
        block.codeHead = "waiting(%s)";
        block.codeSnap = "waiting";
        block.title.add(resolveString(context, R.array.block_waiting1));
        block.title.add(resolveString(context, R.array.block_waiting2));

        block.jsonFileName = "waiting";
        block.blockName = resolveString(context, R.array.block_waiting_name);
        BlockParam param = new BlockParam(5, time);
        block.addParam(param);
        return block;
    }

    /**
     * Fixed type 2 call with no params; the snap name differs from the JSON name.
     */
    public static Block destroyBlock(Context context) {
        Block block = new Block(2);
        block.codeHead = "destroyBlock( )";
        block.codeSnap = "destroy";
        block.title.add(resolveString(context, R.array.block_destroy));

        block.jsonFileName = "destroyBlock";
        return block;
    }

    /**
     * Fixed type 2 call with no params and no blockName.
     */
    public static Block shearBlock(Context context) {
        Block block = new Block(2);
        block.codeHead = "shear( )";
        block.codeSnap = "shear";
        block.title.add(resolveString(context, R.array.block_shear));

        block.jsonFileName = "shear";
        return block;
    }

    /**
     * Fixed type 2 call with no params; its snap word is "plant" while the JSON name is plantCrop.
     */
    public static Block plantCropBlock(Context context) {
        Block block = new Block(2);
        block.codeHead = "plantCrop( )";
        block.codeSnap = "plant";
        block.title.add(resolveString(context, R.array.block_plant_crop));

        block.jsonFileName = "plantCrop";
        return block;
    }

    /**
     * The choice param starts from options[index] and then receives each option whose optionOpen
     * flag is set, in table order. index must lie in 0 to 4 and optionOpen may have at most five
     * entries, or an ArrayIndexOutOfBoundsException is thrown; a null optionOpen throws
     * NullPointerException.
     */
    public static Block placeBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(2);
        block.codeHead = "placeBlock(\"%s\")";
        block.codeSnap = "place";

        block.title.add(resolveString(context, R.array.block_place));

        // Each pair is {localized label, fixed word}. Only the label depends on language,
        // while the word stays the same in every language.
        String[][] options = {{resolveString(context, R.array.block_place_ahead_spruce), "spruce"},
                {resolveString(context, R.array.block_place_ahead_birch), "birch"},
                {resolveString(context, R.array.block_place_ahead_stone), "stone"},
                {resolveString(context, R.array.block_place_ahead_torch), "torch"},
                {resolveString(context, R.array.block_place_ahead_rail), "rail"},
        };

        block.jsonFileName = "placeBlock";
        // Example: index 2 with optionOpen {true, false, true} starts from the stone pair and then
        // adds the spruce and stone pairs, in that order.
        BlockParam param = new BlockParam(2, options[index]);

        // Flags past the chosen index are read the same way as the others; the loop does not skip
        // the option already passed to the constructor.
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Same five choices and the same option rules as placeBlock, but with titles on both sides of
     * the choice and the placeBlockAhead call.
     */
    public static Block placeAheadBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(2);
        block.codeHead = "placeBlockAhead(\"%s\")";
        block.codeSnap = "place ahead";

        block.title.add(resolveString(context, R.array.block_place_ahead1));

        String[][] options = {{resolveString(context, R.array.block_place_ahead_spruce), "spruce"},
                {resolveString(context, R.array.block_place_ahead_birch), "birch"},
                {resolveString(context, R.array.block_place_ahead_stone), "stone"},
                {resolveString(context, R.array.block_place_ahead_torch), "torch"},
                {resolveString(context, R.array.block_place_ahead_rail), "rail"},
        };

        // The second title is added after the options are built, so it follows the first title in
        // the list; only title order matters, not when options was made.
        block.title.add(resolveString(context, R.array.block_place_ahead2));

        block.jsonFileName = "placeBlockAhead";
        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Three turn choices with the same start-and-add rule for the option param; index and
     * optionOpen must fit the three rows.
     */
    public static Block turnBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(2);
        block.codeHead = "turn(\"%s\")";
        block.codeSnap = "turn";

        block.title.add(resolveString(context, R.array.block_turn_from));

        String[][] options = {{resolveString(context, R.array.block_turn_param_left), "left"},
                {resolveString(context, R.array.block_turn_param_right), "right"},
                {resolveString(context, R.array.block_turn_param_random), "random"}};

        block.title.add(resolveString(context, R.array.block_turn_to));
        // Only index 0 gives the JSON name turnLeft; any other index, including 2, gives
        // turnRight.
        block.jsonFileName = index == 0 ? "turnLeft" : "turnRight";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Returns the {label, word} row at index from the three turn choices; each call resolves all
     * three labels. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] turnOptions(Context context, int index) {
        return (new String[][]{{resolveString(context, R.array.block_turn_param_left), "left"},
                {resolveString(context, R.array.block_turn_param_right), "right"},
                {resolveString(context, R.array.block_turn_param_random), "random"}})[index];
    }

    /**
     * Params follow the slots of turn("%s",%s): first the quoted direction word, then the type 5
     * degree value, which always starts at the given degree.
     */
    public static Block turtleTurnBlock(Context context, int index, boolean[] optionsOpen, int degree, List<String[]> variableNameList) {
        Block block = new Block(2);
        block.codeHead = "turn(\"%s\",%s)";
        block.codeSnap = "turtleTurn";

        block.title.add(resolveString(context, R.array.block_turtle_turn));

        // Three turnOptions calls build the same table as turnBlock, one row per call.
        String[][] options = {
                turnOptions(context, 0),
                turnOptions(context, 1),
                turnOptions(context, 2)
        };

        block.variableNameList = variableNameList;

        block.title.add(resolveString(context, R.array.block_turtle_turn_rotate));
        block.title.add(resolveString(context, R.array.block_turtle_degree));

        block.jsonFileName = "turtleTurn";

        // index picks the starting row; optionsOpen may have at most three entries.
        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionsOpen.length; i++) {
            if (optionsOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        BlockParam param2 = new BlockParam(5, degree);
        block.addParam(param2);

        return block;
    }

    /**
     * One type 5 param for the distance, which always starts at the given value, even 0.
     */
    public static Block turtleForwardBlock(Context context, int distance, List<String[]> variableNameList) {
        Block block = new Block(2);
        block.codeHead = "forward(%s)";
        block.codeSnap = "turtleForward";

        block.title.add(resolveString(context, R.array.block_turtle_forward));
        block.variableNameList = variableNameList;

        block.jsonFileName = "turtleForward";

        BlockParam param = new BlockParam(5, distance);
        block.addParam(param);

        return block;
    }

    /**
     * Type 15 call with no params; unlike forwardBlock it sets no blockName.
     */
    public static Block turtleHomeBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "home( )";
        block.codeSnap = "turtleHome";
        block.title.add(resolveString(context, R.array.block_turtle_home));

        block.jsonFileName = "turtleHome";
        return block;
    }

    /**
     * Returns the {label, word} row at index for pen up, down and random; an index outside 0 to 2
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] penStateOptions(Context context, int index) {
        return (new String[][]{{resolveString(context, R.array.block_turtle_pen_up), "up"},
                {resolveString(context, R.array.block_turtle_pen_down), "down"},
                {resolveString(context, R.array.block_turtle_pen_random), "random"}})[index];
    }

    /**
     * Type 15 block with one choice param built from the three pen state rows.
     */
    public static Block penStateBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "penState(\"%s\")";
        block.codeSnap = "penState";

        block.title.add(resolveString(context, R.array.block_turtle_pen_state));

        String[][] options = {penStateOptions(context, 0),
                penStateOptions(context, 1),
                penStateOptions(context, 2)
        };

        block.jsonFileName = "penState";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Seven {label, code} rows. penColor(%s) and the other color calls put the code in without
     * quotes, so Lua reads it as a number. The random row's code is "0". An index outside 0 to 6
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] colorOptions(Context context, int index) {
        return (new String[][]{{resolveString(context, R.array.block_color_white), "0xffffffff"},
                {resolveString(context, R.array.block_color_black), "0xff3d3d3d"},
                {resolveString(context, R.array.block_color_red), "0xffff0000"},
                {resolveString(context, R.array.block_color_green), "0xff00ff00"},
                {resolveString(context, R.array.block_color_blue), "0xff0000ff"},
                {resolveString(context, R.array.block_color_yellow), "0xffffff00"},
                {resolveString(context, R.array.block_color_random), "0"}})[index];
    }

    /**
     * Builds the same pair as colorOptions(context, 6): the random label with code "0".
     */
    public static final String[] transparentColorOption(Context context) {
        return new String[]{resolveString(context, R.array.block_color_random), "0"};
    }

    /**
     * Uses all seven color rows in colorOptions order, so index runs from 0 to 6 and optionOpen
     * may hold up to seven flags.
     */
    public static Block penColorBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "penColor(%s)";
        block.codeSnap = "penColor";
        block.title.add(resolveString(context, R.array.block_turtle_pen_color));

        String[][] options = {colorOptions(context, 0),
                colorOptions(context, 1),
                colorOptions(context, 2),
                colorOptions(context, 3),
                colorOptions(context, 4),
                colorOptions(context, 5),
                colorOptions(context, 6)
        };

        block.jsonFileName = "penColor";
        // The chosen row starts the param; the open flags then add rows in table order.
        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    public static final String[] visibilityOptions(Context context, int index) {
        return (new String[][]{{resolveString(context, R.array.block_turtle_hide), "hide"},
                {resolveString(context, R.array.block_turtle_show), "show"}})[index];
    }

    public static Block visibleBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "turtleVisible(\"%s\")";
        block.codeSnap = "turtleVisible";
        block.title.add(resolveString(context, R.array.block_turtle_visible));

        String[][] options = {
                visibilityOptions(context, 0),
                visibilityOptions(context, 1)
        };

        block.jsonFileName = "turtleVisible";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Uses six colors with the first two swapped and no random row, so index 0 selects black and 1
     * white; optionOpen flags follow this order, not the colorOptions order.
     */
    public static Block bkgColorBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "bkgColor(%s)";
        block.codeSnap = "bkgColor";
        block.title.add(resolveString(context, R.array.block_turtle_canvas_color));

        String[][] options = {
                colorOptions(context, 1),
                colorOptions(context, 0),
                colorOptions(context, 2),
                colorOptions(context, 3),
                colorOptions(context, 4),
                colorOptions(context, 5)
        };

        block.jsonFileName = "bkgColor";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Two choices, open and close, inserted as a quoted word into setSound.
     */
    public static Block setSoundBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "setSound(\"%s\")";
        block.codeSnap = "setSound";
        block.title.add(resolveString(context, R.array.block_sound));

        String[][] options = {
                {resolveString(context, R.array.block_open), "open"},
                {resolveString(context, R.array.block_close), "close"}
        };

        block.jsonFileName = "setSound";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Two choices, start and stop, inserted as a quoted word into setRightNow.
     */
    public static Block setRightNowBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "setRightNow(\"%s\")";
        block.codeSnap = "setRightNow";
        block.title.add(resolveString(context, R.array.block_turtle_right_now_mode));

        String[][] options = {
                {resolveString(context, R.array.block_turtle_right_now_start), "start"},
                {resolveString(context, R.array.block_turtle_right_now_stop), "stop"}
        };

        block.jsonFileName = "setRightNow";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Six colors in colorOptions order without the random row, so index runs from 0 to 5.
     */
    public static Block printerSelectPaperBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "printerSelectPaper(%s)";
        block.codeSnap = "printerSelectPaper";
        block.title.add(resolveString(context, R.array.block_pixelprinter_select_paper));

        String[][] options = {
                colorOptions(context, 0),
                colorOptions(context, 1),
                colorOptions(context, 2),
                colorOptions(context, 3),
                colorOptions(context, 4),
                colorOptions(context, 5)
        };

        block.jsonFileName = "printerSelectPaper";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Three picture choices inserted as a quoted word; bear2 is a separate row with its own label.
     */
    public static Block printerSelectPictureBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "printerSelectPicture(\"%s\")";
        block.codeSnap = "printerSelectPicture";
        block.title.add(resolveString(context, R.array.block_pixelprinter_select_picture));

        String[][] options = {
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear), "bear"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_penguin), "penguin"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear2), "bear2"},
        };

        block.jsonFileName = "printerSelectPicture";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * One type 5 param that always starts at value, even 0.
     */
    public static Block printerSetPrintPixelLengthBlock(Context context, int value, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "printerSetPrintPixelLength(%s)";
        block.codeSnap = "printerSetPrintPixelLength";

        block.title.add(resolveString(context, R.array.block_pixelprinter_print_pixel_size));

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerSetPrintPixelLength";

        BlockParam param = new BlockParam(5, value);
        block.addParam(param);

        return block;
    }

    /**
     * Two title pieces around one choice of up or down, inserted quoted into printerMoveLine.
     */
    public static Block printerMoveLineBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(2);
        block.codeHead = "printerMoveLine(\"%s\")";
        block.codeSnap = "printerMoveLine";
        block.title.add(resolveString(context, R.array.block_pixelprinter_move_line));
        block.title.add(resolveString(context, R.array.block_pixelprinter_line));

        String[][] options = {
                {resolveString(context, R.array.block_pixelprinter_line_up), "up"},
                {resolveString(context, R.array.block_pixelprinter_line_down), "down"}
        };

        block.jsonFileName = "printerMoveLine";

        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Same shape as printerMoveLineBlock, with left and right as the column choices.
     */
    public static Block printerMoveColumnBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(2);
        block.codeHead = "printerMoveColumn(\"%s\")";
        block.codeSnap = "printerMoveColumn";
        block.title.add(resolveString(context, R.array.block_pixelprinter_move_column));
        block.title.add(resolveString(context, R.array.block_pixelprinter_column));

        String[][] options = {
                {resolveString(context, R.array.block_pixelprinter_column_left), "left"},
                {resolveString(context, R.array.block_pixelprinter_column_right), "right"}
        };

        block.jsonFileName = "printerMoveColumn";

        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Two outputs and a picture choice whose add order follows the slots of the Lua head: rows,
     * cols, then the picture.
     */
    public static Block printerSelectPictureBlock2(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s = printerGetPictureRowsCols(\"%s\")";
        block.codeSnap = "printerGetPictureRowsCols";
        block.title.add(resolveString(context, R.array.block_pixelprinter_picture_calc));
        block.title.add(resolveString(context, R.array.block_pixelprinter_picture_rows));
        block.title.add(resolveString(context, R.array.block_pixelprinter_picture_cols));

        String[][] options = {
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear), "bear"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_penguin), "penguin"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear2), "bear2"},
        };

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerGetPictureRowsCols";
        block.blockName = resolveString(context, R.array.block_pixelprinter_picture_calc_name);

        // Both outputs are type 3 params with inOut 1, the same pair that resultParam builds
        // further down.
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param1 = new BlockParam(3);
        param1.inOut = 1;
        block.addParam(param1);

        BlockParam param2 = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param2.addString(options[i]);
        }

        block.addParam(param2);

        // Entry 1 keeps Java's default 0, so showIndex is {2, 0, 1}: the picture param is
        // displayed first, then the two outputs.
        int[] showIndex = new int[3];
        showIndex[0] = 2;
        showIndex[2] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * One output and a picture choice; add order matches the Lua head, output first.
     */
    public static Block printerSelectPictureBlock1(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = printerGetPicturePixelLength(\"%s\")";
        block.codeSnap = "printerGetPicturePixelLength";
        block.title.add(resolveString(context, R.array.block_pixelprinter_picture_calc));
        block.title.add(resolveString(context, R.array.block_pixelprinter_picture_pixel_length));

        String[][] options = {
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear), "bear"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_penguin), "penguin"},
                {resolveString(context, R.array.block_pixelprinter_select_picture_bear2), "bear2"},
        };

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerGetPicturePixelLength";
        block.blockName = resolveString(context, R.array.block_pixelprinter_picture_pixel_length_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options[i]);
        }

        block.addParam(param1);

        // Entry 1 keeps the default 0, so showIndex is {1, 0} and the picture is displayed before
        // the output.
        int[] showIndex = new int[2];
        showIndex[0] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Six colors in colorOptions order; codeHead holds the plain call and codeHeadEx an
     * error-checking form.
     */
    public static Block printerDrawGridBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "printerDrawGrid(%s)";
        // The checking form stores the call's result in _tmp1 and, when it is nonzero, calls
        // scriptFinish and postException with that code and returns it from the running Lua
        // function.
        block.codeHeadEx = "_tmp1 = printerDrawGrid(%s) if _tmp1~=0 then scriptFinish(_tmp1) postException(_tmp1, printerGetExceptionMsg(_tmp1)) return _tmp1 end";
        block.codeSnap = "printerDrawGrid";
        block.title.add(resolveString(context, R.array.block_pixelprinter_draw_grid));

        String[][] options = {
                colorOptions(context, 0),
                colorOptions(context, 1),
                colorOptions(context, 2),
                colorOptions(context, 3),
                colorOptions(context, 4),
                colorOptions(context, 5)
        };

        block.jsonFileName = "printerDrawGrid";

        BlockParam param = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }

        block.addParam(param);

        return block;
    }

    /**
     * Type 5 param for the value passed to printerPrintPixel, with the same nonzero check in
     * codeHeadEx as printerDrawGridBlock.
     */
    public static Block printerPrintPixelBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "printerPrintPixel(%s)";
        block.codeHeadEx = "_tmp1 = printerPrintPixel(%s) if _tmp1~=0 then scriptFinish(_tmp1) postException(_tmp1, printerGetExceptionMsg(_tmp1)) return _tmp1 end";
        block.codeSnap = "printerPrintPixel";

        block.title.add(resolveString(context, R.array.block_pixelprinter_print_pixel));

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerPrintPixel";
        block.blockName = resolveString(context, R.array.block_pixelprinter_print_pixel_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    public static Block printerScanPixelBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = printerScanPixel()";
        // Here the target variable receives _tmp1 before the check, and only a result above 0
        // triggers scriptFinish, postException and return; 0 and negative results just stay in the
        // variable.
        block.codeHeadEx = "_tmp1 = printerScanPixel() %s = _tmp1 if _tmp1>0 then scriptFinish(_tmp1) postException(_tmp1, printerGetExceptionMsg(_tmp1)) return _tmp1 end";
        block.codeSnap = "printerScanPixel";

        block.title.add(resolveString(context, R.array.block_pixelprinter_scan_pixel));

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerScanPixel";
        block.blockName = resolveString(context, R.array.block_pixelprinter_scan_pixel_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * Two outputs, both type 3 with inOut 1, in the order of the two targets.
     */
    public static Block printerGetPrintRowsColsBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s = printerGetPrintRowsCols()";
        // Both values are copied to the targets first; if either is 0, the fixed code 2 is
        // reported and returned instead of either value.
        block.codeHeadEx = "_tmp1,_tmp2 = printerGetPrintRowsCols() %s=_tmp1 %s=_tmp2 " +
                "if _tmp1==0 or _tmp2==0 then scriptFinish(2) postException(2, printerGetExceptionMsg(2)) return 2 end";
        block.codeSnap = "printerGetPrintRowsCols";

        block.title.add(resolveString(context, R.array.block_pixelprinter_print_calc_rows));
        block.title.add(resolveString(context, R.array.block_pixelprinter_print_cols));

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerGetPrintRowsCols";
        block.blockName = resolveString(context, R.array.block_pixelprinter_print_calc_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(3);
        param2.inOut = 1;
        block.addParam(param2);

        return block;
    }

    /**
     * Same two outputs and the same check as printerGetPrintRowsColsBlock, using
     * printerGetLocation.
     */
    public static Block printerGetLocationBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s = printerGetLocation()";
        block.codeHeadEx = "_tmp1,_tmp2 = printerGetLocation() %s=_tmp1 %s=_tmp2 " +
                "if _tmp1==0 or _tmp2==0 then scriptFinish(2) postException(2, printerGetExceptionMsg(2)) return 2 end";
        block.codeSnap = "printerGetLocation";

        block.title.add(resolveString(context, R.array.block_pixelprinter_location1));
        block.title.add(resolveString(context, R.array.block_pixelprinter_location2));

        block.variableNameList = variableNameList;

        block.jsonFileName = "printerGetLocation";
        block.blockName = resolveString(context, R.array.block_pixelprinter_location_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(3);
        param2.inOut = 1;
        block.addParam(param2);

        return block;
    }

    /**
     * Output first, then six colors in colorOptions order; showIndex {1, 0} displays the color
     * before the output.
     */
    public static Block palettePickColorBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = palettePickColor(%s)";
        block.codeSnap = "palettePickColor";
        block.title.add(resolveString(context, R.array.block_pixelprinter_palette1));
        block.title.add(resolveString(context, R.array.block_pixelprinter_palette2));

        String[][] options = {
                colorOptions(context, 0),
                colorOptions(context, 1),
                colorOptions(context, 2),
                colorOptions(context, 3),
                colorOptions(context, 4),
                colorOptions(context, 5)
        };

        block.variableNameList = variableNameList;

        block.jsonFileName = "palettePickColor";
        block.blockName = resolveString(context, R.array.block_pixelprinter_palette_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        BlockParam param2 = new BlockParam(2, options[index]);

        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param2.addString(options[i]);
        }
        block.addParam(param2);

        int[] showIndex = new int[2];
        showIndex[0] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Type 10 block whose second param starts at 0. No codeHead is set here, unlike most factories
     * in this class.
     */
    public static Block variableCreateBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(10);
        // The null check keeps whatever list the Block constructor set when none is passed.
        if (variableNameList != null) {
            block.variableNameList = variableNameList;
        }
        block.codeSnap = "variable create";

        block.title.add(resolveString(context, R.array.block_var_create1));
        block.title.add(resolveString(context, R.array.block_var_create2));

        block.jsonFileName = "varCreate";

        block.blockName = resolveString(context, R.array.block_var_create_name);
        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5, 0);
        block.addParam(param2);

        return block;
    }

    /**
     * variableOperator 0 with a starting value of 0; add and sub below differ only in operator 1
     * or 2, their second title and a starting value of 1.
     */
    public static Block variableAssignBlock(Context context, Marker markerAssign, List<String[]> variableNameList) {
        Block block = new Block(9);
        block.variableNameList = variableNameList;
        block.variableOperator = 0;
        block.codeSnap = "variable assign";

        block.title.add(resolveString(context, R.array.block_var_assign));
        block.title.add(resolveString(context, R.array.block_var_assign_set));

        block.jsonFileName = "varAssign";

        block.blockName = resolveString(context, R.array.block_var_assign_set_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5, 0);
        block.addParam(param2);

        return block;
    }

    /**
     * variableOperator 1; the value param starts at 1 instead of 0.
     */
    public static Block variableAddBlock(Context context, Marker markerAdd, List<String[]> variableNameList) {
        Block block = new Block(9);
        block.variableNameList = variableNameList;
        block.variableOperator = 1;
        block.codeSnap = "variable add";

        block.title.add(resolveString(context, R.array.block_var_assign));
        block.title.add(resolveString(context, R.array.block_var_assign_add));

        block.jsonFileName = "varAdd";

        block.blockName = resolveString(context, R.array.block_var_assign_add_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5, 1);
        block.addParam(param2);

        return block;
    }

    /**
     * variableOperator 2; the value param starts at 1 as in variableAddBlock.
     */
    public static Block variableSubBlock(Context context, Marker markerSub, List<String[]> variableNameList) {
        Block block = new Block(9);
        block.variableNameList = variableNameList;
        block.variableOperator = 2;
        block.codeSnap = "variable sub";

        block.title.add(resolveString(context, R.array.block_var_assign));
        block.title.add(resolveString(context, R.array.block_var_assign_sub));

        block.jsonFileName = "varSub";

        block.blockName = resolveString(context, R.array.block_var_assign_sub_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5, 1);
        block.addParam(param2);

        return block;
    }

    /**
     * Lua's math.random(m, n) gives an integer from m to n inclusive, so 1 and 6 give one of 1 to
     * 6; Lua raises an error when m is greater than n.
     */
    public static Block randomBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.variableNameList = variableNameList;
        block.codeHead = "%s = math.random(%s,%s)";
        block.codeSnap = "random";

        block.title.add(resolveString(context, R.array.block_random1));
        block.title.add(resolveString(context, R.array.block_random2));
        block.title.add(resolveString(context, R.array.block_random3));

        block.jsonFileName = "random";

        block.blockName = resolveString(context, R.array.block_random_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        param1.inOut = 1;
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        // Entry 2 keeps the default 0, so showIndex is {1, 2, 0}: both bounds are displayed before
        // the output.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Type 20 block with the array name quoted in the Lua call; no name lists are stored.
     */
    public static Block arrayCreateBlock(Context context) {
        Block block = new Block(20);

        block.codeHead = "arrayCreate(\"%s\",%s)";
        block.codeSnap = "array create";
        block.title.add(resolveString(context, R.array.block_array_create1));
        block.title.add(resolveString(context, R.array.block_array_create2));

        block.jsonFileName = "arrayCreate";

        block.blockName = resolveString(context, R.array.block_array_create_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);

        // Type 1 param with a starting value of 0.
        BlockParam param2 = new BlockParam(1, 0);
        block.addParam(param2);

        return block;
    }

    /**
     * The array blocks of types 21 to 27 take the array by name, quoted in the Lua call, and store
     * both name lists; the arrayId blocks further down take the array as a type 5 value, unquoted.
     */
    public static Block arrayAddBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(21);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;
        block.arrayOperator = 0;
        block.codeHead = "arrayAdd(\"%s\",%s)";
        block.codeSnap = "array add";

        block.title.add(resolveString(context, R.array.block_array_add1));
        block.title.add(resolveString(context, R.array.block_array_add2));

        block.jsonFileName = "arrayAdd";

        block.blockName = resolveString(context, R.array.block_array_add_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        return block;
    }

    /**
     * arrayOperator 1 marks deletion, set against the 0 used by add, set, get and insert.
     */
    public static Block arrayDelBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(22);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;

        block.arrayOperator = 1;
        block.codeHead = "arrayDel(\"%s\",%s)";
        block.codeSnap = "array del";

        block.title.add(resolveString(context, R.array.block_array_del1));
        block.title.add(resolveString(context, R.array.block_array_del2));
        block.title.add(resolveString(context, R.array.block_array_del3));

        block.jsonFileName = "arrayDel";

        block.blockName = resolveString(context, R.array.block_array_del_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        return block;
    }

    /**
     * Array name then two type 5 values, in the order of the three slots of arraySet.
     */
    public static Block arraySetBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(24);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;

        block.arrayOperator = 0;
        block.codeHead = "arraySet(\"%s\",%s,%s)";
        block.codeSnap = "array set";

        block.title.add(resolveString(context, R.array.block_array_set1));
        block.title.add(resolveString(context, R.array.block_array_set2));
        block.title.add(resolveString(context, R.array.block_array_set3));

        block.jsonFileName = "arraySet";

        block.blockName = resolveString(context, R.array.block_array_set_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Output, array and position in slot order, with three title pieces.
     */
    public static Block arrayGetBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(23);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;

        block.arrayOperator = 0;
        block.codeHead = "%s = arrayGet(\"%s\",%s)";
        block.codeSnap = "array get";

        block.title.add(resolveString(context, R.array.block_array_get1));
        block.title.add(resolveString(context, R.array.block_array_get2));
        block.title.add(resolveString(context, R.array.block_array_get3));

        block.jsonFileName = "arrayGet";

        block.blockName = resolveString(context, R.array.block_array_get_name);

        BlockParam param = new BlockParam(3);
        block.addParam(param);
        param.inOut = 1;

        BlockParam param2 = new BlockParam(4);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        // Entry 2 stays 0, giving {1, 2, 0}: array and position are displayed before the output.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Array name then two type 5 values; three title pieces surround them.
     */
    public static Block arrayInsertBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(25);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;

        block.arrayOperator = 0;
        block.codeHead = "arrayInsert(\"%s\",%s,%s)";
        block.codeSnap = "array insert";

        block.title.add(resolveString(context, R.array.block_array_insert1));
        block.title.add(resolveString(context, R.array.block_array_insert2));
        block.title.add(resolveString(context, R.array.block_array_insert3));

        block.jsonFileName = "arrayInsert";

        block.blockName = resolveString(context, R.array.block_array_insert_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Type 27 block with the output first and the array second, in slot order.
     */
    public static Block arrayLengthBlock(Context context, List<String[]> arrayNameList, List<String[]> variableNameList) {
        Block block = new Block(27);

        block.arrayNameList = arrayNameList;
        block.variableNameList = variableNameList;
        block.codeHead = "%s = arrayLength(\"%s\")";
        block.codeSnap = "array length";

        block.title.add(resolveString(context, R.array.block_array_length1));
        block.title.add(resolveString(context, R.array.block_array_length2));

        block.jsonFileName = "arrayLength";

        block.blockName = resolveString(context, R.array.block_array_length_name);

        BlockParam param = new BlockParam(3);
        block.addParam(param);
        param.inOut = 1;

        BlockParam param2 = new BlockParam(4);
        block.addParam(param2);

        // {1, 0}: the array is displayed before the output.
        int[] showIndex = new int[2];
        showIndex[0] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Every arrayId block is type 30 and passes the id without quotes through a type 5 param; this
     * one takes only that value.
     */
    public static Block arrayIdCreateBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.arrayOperator = 0;
        block.codeHead = "arrayIdCreate(%s)";
        block.codeSnap = "array create";

        block.title.add(resolveString(context, R.array.block_array_id_create));

        block.jsonFileName = "arrayIdCreate";

        block.blockName = resolveString(context, R.array.block_array_id_create_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        return block;
    }

    /**
     * Two type 5 params, the id and the value to add.
     */
    public static Block arrayIdAddBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;

        block.arrayOperator = 0;
        block.codeHead = "arrayIdAdd(%s,%s)";
        block.codeSnap = "array add";

        block.title.add(resolveString(context, R.array.block_array_id_add1));
        // The second title is shared with arrayAddBlock; only the first title differs from the
        // name-based block.
        block.title.add(resolveString(context, R.array.block_array_add2));

        block.jsonFileName = "arrayIdAdd";

        block.blockName = resolveString(context, R.array.block_array_id_add_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        return block;
    }

    /**
     * arrayOperator 1 as in arrayDelBlock, with the del block's second and third titles reused.
     */
    public static Block arrayIdDelBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.arrayOperator = 1;
        block.codeHead = "arrayIdDel(%s,%s)";
        block.codeSnap = "array del";

        block.title.add(resolveString(context, R.array.block_array_id_del1));
        block.title.add(resolveString(context, R.array.block_array_del2));
        block.title.add(resolveString(context, R.array.block_array_del3));

        block.jsonFileName = "arrayIdDel";

        block.blockName = resolveString(context, R.array.block_array_id_del_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        return block;
    }

    /**
     * Three type 5 params in the slot order of arrayIdSet; the set block's second and third titles
     * are reused.
     */
    public static Block arrayIdSetBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.arrayOperator = 0;
        block.codeHead = "arrayIdSet(%s,%s,%s)";
        block.codeSnap = "array set";

        block.title.add(resolveString(context, R.array.block_array_id_set1));
        block.title.add(resolveString(context, R.array.block_array_set2));
        block.title.add(resolveString(context, R.array.block_array_set3));

        block.jsonFileName = "arrayIdSet";

        block.blockName = resolveString(context, R.array.block_array_id_set_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Output as a type 3 param with inOut 1, then the id and the position as type 5 values.
     */
    public static Block arrayIdGetBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.arrayOperator = 0;
        block.codeHead = "%s = arrayIdGet(%s,%s)";
        block.codeSnap = "array get";

        block.title.add(resolveString(context, R.array.block_array_id_get1));
        block.title.add(resolveString(context, R.array.block_array_get2));
        block.title.add(resolveString(context, R.array.block_array_get3));

        block.jsonFileName = "arrayIdGet";

        block.blockName = resolveString(context, R.array.block_array_id_get_name);

        BlockParam param = new BlockParam(3);
        block.addParam(param);
        param.inOut = 1;

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        // Entry 2 stays 0, giving {1, 2, 0} as in arrayGetBlock.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Three type 5 params; titles two and three come from the insert block.
     */
    public static Block arrayIdInsertBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.arrayOperator = 0;
        block.codeHead = "arrayIdInsert(%s,%s,%s)";
        block.codeSnap = "array insert";

        block.title.add(resolveString(context, R.array.block_array_id_insert1));
        block.title.add(resolveString(context, R.array.block_array_insert2));
        block.title.add(resolveString(context, R.array.block_array_insert3));

        block.jsonFileName = "arrayIdInsert";

        block.blockName = resolveString(context, R.array.block_array_id_insert_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Output then id; showIndex {1, 0} displays the id first.
     */
    public static Block arrayIdLengthBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.variableNameList = variableNameList;
        block.codeHead = "%s = arrayIdLength(%s)";
        block.codeSnap = "array length";

        block.title.add(resolveString(context, R.array.block_array_id_length1));
        block.title.add(resolveString(context, R.array.block_array_length2));

        block.jsonFileName = "arrayIdLength";

        block.blockName = resolveString(context, R.array.block_array_id_length_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);
        param1.inOut = 1;

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        int[] showIndex = new int[2];
        showIndex[0] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Type 26 block with one type 4 param for the array name, quoted in the Lua call.
     */
    public static Block watchArrayBlock(Context context, List<String[]> arrayNameList) {
        Block block = new Block(26);
        block.codeHead = "watchArray(\"%s\")";
        block.codeSnap = "watchArray";
        block.arrayNameList = arrayNameList;

        block.title.add(resolveString(context, R.array.block_array_watch));

        block.jsonFileName = "watchArray";

        block.blockName = resolveString(context, R.array.block_array_watch_name);

        BlockParam param1 = new BlockParam(4);
        block.addParam(param1);

        return block;
    }

    /**
     * Type 30 block that takes the id unquoted from one type 5 param.
     */
    public static Block watchArrayByIdBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(30);
        block.codeHead = "watchArrayById(%s)";
        block.codeSnap = "watchArrayById";
        block.variableNameList = variableNameList;

        block.title.add(resolveString(context, R.array.block_array_id_watch));

        block.jsonFileName = "watchArrayById";

        block.blockName = resolveString(context, R.array.block_array_id_watch_name);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        return block;
    }

    /**
     * Type 11 block with one type 3 param and the variable names list.
     */
    public static Block watchVariableBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(11);
        block.codeHead = "watchVariable(\"%s\",%s)";
        block.codeSnap = "watchVariable";
        block.variableNameList = variableNameList;

        block.title.add(resolveString(context, R.array.block_var_watch));

        block.jsonFileName = "watchVariable";

        block.blockName = resolveString(context, R.array.block_var_watch_name);

        BlockParam param1 = new BlockParam(3);
        block.addParam(param1);

        return block;
    }

    /**
     * The type 6 param holds the condition written between if and then; no loop flag is set,
     * unlike whileBlock.
     */
    public static Block ifBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(6);
        block.codeHead = "if %s then";
        block.codeSnap = "if";
        block.title.add(resolveString(context, R.array.block_if));
        block.title.add(resolveString(context, R.array.block_if_do));
        block.variableNameList = variableNameList;

        block.jsonFileName = "if";
        block.blockName = resolveString(context, R.array.block_if_name);

        BlockParam param = new BlockParam(6);
        block.addParam(param);

        return block;
    }

    /**
     * Type 8 block with the same condition param as ifBlock, for an elseif branch.
     */
    public static Block elseIfBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(8);
        block.codeHead = "elseif %s then";
        block.codeSnap = "elseif";
        block.title.add(resolveString(context, R.array.block_elseif));
        block.title.add(resolveString(context, R.array.block_elseif_do));
        block.variableNameList = variableNameList;

        block.jsonFileName = "elseif";
        block.blockName = resolveString(context, R.array.block_elseif_name);

        BlockParam param = new BlockParam(6);
        block.addParam(param);

        return block;
    }

    /**
     * Type 7 block with no params; it stores the variable names list all the same.
     */
    public static Block elseBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(7);
        block.codeHead = "else";
        block.codeSnap = "else";
        block.title.add(resolveString(context, R.array.block_else));

        block.variableNameList = variableNameList;

        block.jsonFileName = "else";

        block.blockName = resolveString(context, R.array.block_else);

        return block;
    }

    /**
     * Type 5 block marked loop = true, like the for blocks, with a type 6 condition param.
     */
    public static Block whileBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(5);
        block.codeHead = "while %s do";
        block.codeSnap = "while";
        block.title.add(resolveString(context, R.array.block_while));
        block.title.add(resolveString(context, R.array.block_while_do));
        block.variableNameList = variableNameList;
        block.loop = true;

        block.jsonFileName = "while";
        block.blockName = resolveString(context, R.array.block_while_name);

        BlockParam param = new BlockParam(6);
        block.addParam(param);

        return block;
    }

    /**
     * The empty codeHead adds no Lua of its own; the text is held in the type 9 param.
     */
    public static Block commentBlock(Context context) {
        Block block = new Block(28);
        block.codeHead = "";
        block.codeSnap = "comment";

        block.title.add(resolveString(context, R.array.block_comment));

        block.jsonFileName = "comment";

        block.blockName = resolveString(context, R.array.block_comment);

        BlockParam param1 = new BlockParam(9);
        block.addParam(param1);

        return block;
    }

    /**
     * The type 9 text is placed between double quotes in the Lua call, unlike createSayBlock which
     * uses tostring.
     */
    public static Block printLogBlock(Context context) {
        Block block = new Block(15);

        block.codeHead = "printLog(\"%s\")";
        block.codeSnap = "printLog";
        block.title.add(resolveString(context, R.array.block_log));

        block.jsonFileName = "printLog";

        block.blockName = resolveString(context, R.array.block_log);

        BlockParam param1 = new BlockParam(9);
        block.addParam(param1);

        return block;
    }

    /**
     * Type 3 block with three choices, lava, water and block; type picks the starting row and
     * typeOption supplies the open flags.
     */
    public static Block ifAheadIsBlock(Context context, int type, boolean[] typeOption) {
        Block block = new Block(3);
        block.codeHead = "if aheadIs(\"%s\") then";
        block.codeSnap = "if";
        block.title.add(resolveString(context, R.array.block_if_ahead));
        block.title.add(resolveString(context, R.array.block_if_ahead_do));

        String[][] options = {{resolveString(context, R.array.block_if_ahead_lava), "lava"},
                {resolveString(context, R.array.block_if_ahead_water), "water"},
                {resolveString(context, R.array.block_if_ahead_block), "block"}};

        block.jsonFileName = "if_aheadIs";

        BlockParam param = new BlockParam(2, options[type]);
        for (int i = 0; i < typeOption.length; i++) {
            if (typeOption[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * One type 1 param built without a starting value.
     */
    public static Block tankEnterBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "codeTankEnter(%s)";
        block.codeSnap = "codeTankEnter";
        block.title.add(resolveString(context, R.array.block_code_tank_enter));

        block.jsonFileName = "codeTankEnter";
        block.blockName = resolveString(context, R.array.block_code_tank_enter);
        BlockParam param = new BlockParam(1);
        block.addParam(param);

        return block;
    }

    /**
     * Fixed call with no params and no slots.
     */
    public static Block tankEnterMapEditorBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "codeTankEnterMapEditor()";
        block.codeSnap = "codeTankEnterMapEditor";
        block.title.add(resolveString(context, R.array.block_code_tank_enter_editor));

        block.jsonFileName = "codeTankEnterMapEditor";
        block.blockName = resolveString(context, R.array.block_code_tank_enter_editor);

        return block;
    }

    /**
     * One type 5 param for the value passed to codeTankExit.
     */
    public static Block tankExitBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankExit(%s)";
        block.codeSnap = "codeTankExit";
        block.title.add(resolveString(context, R.array.block_code_tank_exit));

        block.jsonFileName = "codeTankExit";
        block.variableNameList = variableNameList;
        block.blockName = resolveString(context, R.array.block_code_tank_exit);
        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Single type 3 output with inOut 1; the getters for type and view below share this shape.
     */
    public static Block tankGetStartParamBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetStartParam()";
        block.codeSnap = "codeTankGetStartParam";
        block.title.add(resolveString(context, R.array.block_code_tank_get_start_param));

        block.jsonFileName = "codeTankGetStartParam";
        block.variableNameList = variableNameList;
        block.blockName = resolveString(context, R.array.block_code_tank_get_start_param);
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * Same output shape as tankGetStartParamBlock, reading codeTankGetType.
     */
    public static Block tankGetTypeBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetType()";
        block.codeSnap = "codeTankGetType";
        block.title.add(resolveString(context, R.array.block_code_tank_get_type));

        block.jsonFileName = "codeTankGetType";
        block.variableNameList = variableNameList;
        block.blockName = resolveString(context, R.array.block_code_tank_get_type);
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * Same output shape, reading codeTankGetView.
     */
    public static Block tankGetViewBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetView()";
        block.codeSnap = "codeTankGetView";
        block.title.add(resolveString(context, R.array.block_code_tank_get_view));

        block.jsonFileName = "codeTankGetView";
        block.variableNameList = variableNameList;
        block.blockName = resolveString(context, R.array.block_code_tank_get_view);
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * A type 5 value, then the bar choice and the show or hide choice, in the order of the three
     * slots; index and optionOpen refer to the first choice, index2 and optionOpen2 to the second.
     */
    public static Block tankBarBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankBar(%s,\"%s\",\"%s\")";
        block.codeSnap = "codeTankBar";
        block.title.add(resolveString(context, R.array.block_code_tank_bar));
        // As in addUnitParams, null titles fill the gaps between adjacent params where no text is
        // shown.
        block.title.add(null);
        block.title.add(null);

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_energy_bar), "energy"},
                {resolveString(context, R.array.block_code_tank_cooling_bar), "cooling"}};
        String[][] options1 = {{resolveString(context, R.array.block_code_tank_show), "show"},
                {resolveString(context, R.array.block_code_tank_hide), "hide"}};

        block.variableNameList = variableNameList;

        block.jsonFileName = "codeTankBar";
        block.blockName = resolveString(context, R.array.block_code_tank_bar_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options0[i]);
        }
        block.addParam(param1);

        BlockParam param2 = new BlockParam(2, options1[index2]);
        for (int i = 0; i < optionOpen2.length; i++) {
            if (optionOpen2[i])
                param2.addString(options1[i]);
        }
        block.addParam(param2);

        return block;
    }

    public static Block tankSelectJoystickBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSelectJoystick(\"%s\",\"%s\",%s,%s,%s)";
        block.codeSnap = "codeTankSelectJoystick";
        block.title.add(resolveString(context, R.array.block_code_tank_select_joystick));
        // The second title is an empty string rather than null.
        block.title.add("");
        block.title.add(resolveString(context, R.array.block_code_tank_select_joystick2));
        block.title.add(resolveString(context, R.array.block_code_tank_select_joystick3));
        block.title.add(resolveString(context, R.array.block_code_tank_select_joystick4));

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_joystick_left), "left"},
                {resolveString(context, R.array.block_code_tank_joystick_right), "right"}};
        String[][] options1 = {{resolveString(context, R.array.block_code_tank_joystick_disc), "disc"},
                {resolveString(context, R.array.block_code_tank_joystick_cross), "cross"}};

        block.variableNameList = variableNameList;

        block.jsonFileName = "codeTankSelectJoystick";
        block.blockName = resolveString(context, R.array.block_code_tank_select_joystick_name);

        BlockParam param = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options0[i]);
        }
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options1[index2]);
        for (int i = 0; i < optionOpen2.length; i++) {
            if (optionOpen2[i])
                param1.addString(options1[i]);
        }
        block.addParam(param1);

        // The three trailing type 5 params start at 1, 200 and 0 and fill the last three unquoted
        // slots.
        BlockParam param2 = new BlockParam(5, 1);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5, 200);
        block.addParam(param3);

        BlockParam param4 = new BlockParam(5, 0);
        block.addParam(param4);

        return block;
    }

    /**
     * Three outputs and one input; the outputs are type 5 params with inOut 1 rather than the type
     * 3 used by most getters.
     */
    public static Block tankGetJoystickDiscData(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s,%s = codeTankGetJoystickDiscData(%s)";
        block.codeSnap = "codeTankGetJoystickDiscData";

        block.title.add(resolveString(context, R.array.block_code_tank_get_joystick_disc_data1));
        block.title.add(resolveString(context, R.array.block_code_tank_get_joystick_disc_data2));
        block.title.add(resolveString(context, R.array.block_code_tank_get_joystick_disc_data3));
        block.title.add(null);
        block.variableNameList = variableNameList;

        block.jsonFileName = "codeTankGetJoystickDiscData";
        block.blockName = resolveString(context, R.array.block_code_tank_get_joystick_disc_data_name);

        BlockParam param = new BlockParam(5);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(5);
        param2.inOut = 1;
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        param3.inOut = 1;
        block.addParam(param3);

        BlockParam param4 = new BlockParam(5);
        block.addParam(param4);

        // Entry 1 stays 0, so showIndex is {3, 0, 1, 2}: the input is displayed first, then the
        // three outputs.
        int[] showIndex = new int[4];
        showIndex[0] = 3;
        showIndex[2] = 1;
        showIndex[3] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Two type 5 values with a null title between them.
     */
    public static Block tankMoveViewPortTo(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankMoveViewPortTo(%s,%s)";
        block.codeSnap = "codeTankMoveViewPortTo";
        block.title.add(resolveString(context, R.array.block_code_tank_move_viewport_to));
        block.title.add(null);

        block.jsonFileName = "codeTankMoveViewPortTo";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_move_viewport_to_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);
        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        return block;
    }

    /**
     * Three type 5 values; the final null title fills the gap between the last two params.
     */
    public static Block tankAddTank(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankAddTank(%s,%s,%s)";
        block.codeSnap = "codeTankAddTank";
        block.title.add(resolveString(context, R.array.block_code_tank_add_tank_1));
        block.title.add(resolveString(context, R.array.block_code_tank_add_tank_2));
        block.title.add(null);

        block.jsonFileName = "codeTankAddTank";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_add_tank_name);
        BlockParam param = new BlockParam(5);
        block.addParam(param);
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Same shape as tankAddTank with the reset call.
     */
    public static Block tankResetTank(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankResetTank(%s,%s,%s)";
        block.codeSnap = "codeTankResetTank";
        block.title.add(resolveString(context, R.array.block_code_tank_reset_tank_1));
        block.title.add(resolveString(context, R.array.block_code_tank_reset_tank_2));
        block.title.add(null);

        block.jsonFileName = "codeTankResetTank";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_reset_tank_name);
        BlockParam param = new BlockParam(5);
        block.addParam(param);
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Two outputs then the tank id, in slot order.
     */
    public static Block tankGetTankCoord(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s = codeTankGetTankCoord(%s)";
        block.codeSnap = "codeTankGetTankCoord";
        block.title.add(resolveString(context, R.array.block_code_tank_get_tank_coord1));
        block.title.add(resolveString(context, R.array.block_code_tank_get_tank_coord2));
        block.title.add(null);

        block.jsonFileName = "codeTankGetTankCoord";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_tank_coord_name);
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(3);
        param2.inOut = 1;
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        // Entry 1 stays 0, giving {2, 0, 1}: the id is displayed first, then x and y.
        int[] showIndex = new int[3];
        showIndex[0] = 2;
        showIndex[2] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * A type 5 value, then the color choice, in slot order.
     */
    public static Block tankSelectColorBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSelectColor(%s,\"%s\")";
        block.codeSnap = "codeTankSelectColor";
        block.title.add(resolveString(context, R.array.block_code_tank_select_color1));
        block.title.add(resolveString(context, R.array.block_code_tank_select_color2));

        // Rows take Tank.skinName at 0 to 4 and then 7 and 8, so row 5 (blue) maps to skinName[7]
        // and row 6 (black) to skinName[8]; index and optionOpen count rows, not skinName
        // positions.
        String[][] options = {{resolveString(context, R.array.block_code_tank_select_color_green), Tank.skinName[0]},
                {resolveString(context, R.array.block_code_tank_select_color_red), Tank.skinName[1]},
                {resolveString(context, R.array.block_code_tank_select_color_gray), Tank.skinName[2]},
                {resolveString(context, R.array.block_code_tank_select_color_yellow), Tank.skinName[3]},
                {resolveString(context, R.array.block_code_tank_select_color_purple), Tank.skinName[4]},
                {resolveString(context, R.array.block_code_tank_select_color_blue), Tank.skinName[7]},
                {resolveString(context, R.array.block_code_tank_select_color_black), Tank.skinName[8]}};

        block.variableNameList = variableNameList;

        block.jsonFileName = "codeTankSelectColor";
        block.blockName = resolveString(context, R.array.block_code_tank_select_color_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options[i]);
        }
        block.addParam(param1);

        return block;
    }

    /**
     * One type 5 param for the value passed to codeTankSetToPlayerTank.
     */
    public static Block tankSetToPlayerTankBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetToPlayerTank(%s)";
        block.codeSnap = "codeTankSetToPlayerTank";
        block.title.add(resolveString(context, R.array.block_code_tank_set_to_player_tank));

        block.jsonFileName = "codeTankSetToPlayerTank";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_set_to_player_tank_name);
        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Three type 5 values with four title pieces around them.
     */
    public static Block tankAddBlockByType(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankAddBlockByType(%s,%s,%s)";
        block.codeSnap = "codeTankAddBlockByType";
        block.title.add(resolveString(context, R.array.block_code_tank_add_block_type1));
        block.title.add(resolveString(context, R.array.block_code_tank_add_block_type2));
        block.title.add(resolveString(context, R.array.block_code_tank_add_block_type3));
        block.title.add(resolveString(context, R.array.block_code_tank_add_block_type4));

        block.jsonFileName = "codeTankAddBlockByType";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_add_block_type_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        return block;
    }

    /**
     * Output then two type 5 values, in slot order.
     */
    public static Block tankGetBlockType(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetBlockType(%s,%s)";
        block.codeSnap = "codeTankGetBlockType";

        block.title.add(resolveString(context, R.array.block_code_tank_get_block_type1));
        block.title.add(resolveString(context, R.array.block_code_tank_get_block_type2));
        block.title.add(resolveString(context, R.array.block_code_tank_get_block_type3));

        block.jsonFileName = "codeTankGetBlockType";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_block_type_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        // Entry 2 stays 0, giving {1, 2, 0}: both inputs are displayed before the output.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Output, id and value choice; param3 is added before param2, so the add order still matches
     * the slots.
     */
    public static Block tankGetTankValueBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetTankValue(%s,\"%s\")";
        block.codeSnap = "codeTankGetTankValue";

        block.title.add(resolveString(context, R.array.block_code_tank_get_value));
        block.title.add(null);
        block.title.add(null);

        block.jsonFileName = "codeTankGetTankValue";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_value_name);

        String[][] options = {{resolveString(context, R.array.block_code_tank_energy), "energy"},
                {resolveString(context, R.array.block_code_tank_points), "points"}};

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param3 = new BlockParam(5);
        block.addParam(param3);

        BlockParam param2 = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param2.addString(options[i]);
        }
        block.addParam(param2);

        // Entry 2 stays 0, giving {1, 2, 0}: id and choice are displayed before the output.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * One type 5 value for the heading.
     */
    public static Block tankSetHeading(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetHeading(%s)";
        block.codeSnap = "codeTankSetHeading";
        block.title.add(resolveString(context, R.array.block_code_tank_set_heading));

        block.jsonFileName = "codeTankSetHeading";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_set_heading_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Single output of type 3 with inOut 1.
     */
    public static Block tankGetHeading(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetHeading()";
        block.codeSnap = "codeTankGetHeading";
        block.title.add(resolveString(context, R.array.block_code_tank_get_heading));

        block.jsonFileName = "codeTankGetHeading";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_heading_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * One type 5 value for the target heading.
     */
    public static Block tankRotateToHeading(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankRotateToHeading(%s)";
        block.codeSnap = "codeTankRotateToHeading";
        block.title.add(resolveString(context, R.array.block_code_tank_rotate_to_heading));

        block.jsonFileName = "codeTankRotateToHeading";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_rotate_to_heading_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Two title pieces around one type 5 value.
     */
    public static Block tankCannonRotate(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankCannonRotate(%s)";
        block.codeSnap = "codeTankCannonRotate";
        block.title.add(resolveString(context, R.array.block_code_tank_cannon_rotate));
        block.title.add(resolveString(context, R.array.block_code_tank_degree));

        block.jsonFileName = "codeTankCannonRotate";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_cannon_rotate_name);

        // The angle starts at 10.
        BlockParam param = new BlockParam(5, 10);
        block.addParam(param);

        return block;
    }

    /**
     * Single output of type 3 with inOut 1.
     */
    public static Block tankGetCannonAngle(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetCannonAngle()";
        block.codeSnap = "codeTankGetCannonAngle";
        block.title.add(resolveString(context, R.array.block_code_tank_get_cannon_angle));

        block.jsonFileName = "codeTankGetCannonAngle";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_cannon_angle_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * Two choices, side then movement, quoted in the two slots; index goes with the first and
     * index2 with the second.
     */
    public static Block tankCaterMoveBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2) {
        Block block = new Block(15);
        block.codeHead = "codeTankCaterMove(\"%s\",\"%s\")";
        block.codeSnap = "codeTankCaterMove";
        block.title.add(resolveString(context, R.array.block_code_tank_set));
        block.title.add(resolveString(context, R.array.block_code_tank_caterpillar_state));

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_caterpillar_left), "left"},
                {resolveString(context, R.array.block_code_tank_caterpillar_right), "right"}};
        String[][] options1 = {{resolveString(context, R.array.block_code_tank_caterpillar_forward), "forward"},
                {resolveString(context, R.array.block_code_tank_caterpillar_back), "back"},
                {resolveString(context, R.array.block_code_tank_caterpillar_stop), "stop"}};

        block.jsonFileName = "codeTankCaterMove";

        BlockParam param = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options0[i]);
        }
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options1[index2]);
        for (int i = 0; i < optionOpen2.length; i++) {
            if (optionOpen2[i])
                param1.addString(options1[i]);
        }
        block.addParam(param1);

        return block;
    }

    /**
     * Side choice, type 5 speed and unit choice, in slot order.
     */
    public static Block tankSetCaterSpeedBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetCaterSpeed(\"%s\",%s,\"%s\")";
        block.codeSnap = "codeTankSetCaterSpeed";
        block.title.add(resolveString(context, R.array.block_code_tank_set));
        block.title.add(resolveString(context, R.array.block_code_tank_caterpillar_speed1));
        block.title.add(null);

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_caterpillar_left), "left"},
                {resolveString(context, R.array.block_code_tank_caterpillar_right), "right"}};
        String[][] options1 = {{resolveString(context, R.array.block_code_tank_caterpillar_speed_unit1), "ms"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit2), "kmh"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit3), "pf"}};

        block.jsonFileName = "codeTankSetCaterSpeed";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_set_caterpillar_speed_name);

        BlockParam param = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options0[i]);
        }
        block.addParam(param);

        // The speed starts at 10.
        BlockParam param1 = new BlockParam(5, 10);
        block.addParam(param1);

        BlockParam param2 = new BlockParam(2, options1[index2]);
        for (int i = 0; i < optionOpen2.length; i++) {
            if (optionOpen2[i])
                param2.addString(options1[i]);
        }
        block.addParam(param2);

        return block;
    }

    /**
     * Output then side choice; the unit list is not used here.
     */
    public static Block tankGetCaterStateBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetCaterState(\"%s\")";
        block.codeSnap = "codeTankGetCaterState";

        block.title.add(resolveString(context, R.array.block_code_tank_get));
        block.title.add(resolveString(context, R.array.block_code_tank_caterpillar_state));

        block.jsonFileName = "codeTankGetCaterState";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_caterpillar_state_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_caterpillar_left), "left"},
                {resolveString(context, R.array.block_code_tank_caterpillar_right), "right"}};
        BlockParam param1 = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options0[i]);
        }
        block.addParam(param1);

        // {1, 0}: the side is displayed before the output.
        int[] showIndex = new int[2];
        showIndex[0] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Output, side choice and unit choice, in slot order.
     */
    public static Block tankGetCaterSpeedBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetCaterSpeed(\"%s\",\"%s\")";
        block.codeSnap = "codeTankGetCaterSpeed";

        block.title.add(resolveString(context, R.array.block_code_tank_get));
        block.title.add(resolveString(context, R.array.block_code_tank_caterpillar_speed1));
        block.title.add(null);

        block.jsonFileName = "codeTankGetCaterSpeed";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_caterpillar_speed_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        String[][] options0 = {{resolveString(context, R.array.block_code_tank_caterpillar_left), "left"},
                {resolveString(context, R.array.block_code_tank_caterpillar_right), "right"}};
        BlockParam param1 = new BlockParam(2, options0[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options0[i]);
        }
        block.addParam(param1);

        String[][] options1 = {{resolveString(context, R.array.block_code_tank_caterpillar_speed_unit1), "ms"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit2), "kmh"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit3), "pf"}};
        BlockParam param2 = new BlockParam(2, options1[index2]);
        for (int i = 0; i < optionOpen2.length; i++) {
            if (optionOpen2[i])
                param2.addString(options1[i]);
        }
        block.addParam(param2);

        // Entry 1 stays 0, giving {1, 0, 2}: the side is displayed first, then the output, then
        // the unit.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[2] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * Output then unit choice; here index picks the unit row, since there is no side choice.
     */
    public static Block tankGetCaterSpeedMaxBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetCaterSpeedMax(\"%s\")";
        block.codeSnap = "codeTankGetCaterSpeedMax";

        block.title.add(resolveString(context, R.array.block_code_tank_get_caterpillar_speed_max));
        block.title.add(null);

        block.jsonFileName = "codeTankGetCaterSpeedMax";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_caterpillar_max_speed_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        String[][] options1 = {{resolveString(context, R.array.block_code_tank_caterpillar_speed_unit1), "ms"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit2), "kmh"},
                {resolveString(context, R.array.block_code_tank_caterpillar_speed_unit3), "pf"}};
        BlockParam param2 = new BlockParam(2, options1[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param2.addString(options1[i]);
        }
        block.addParam(param2);

        return block;
    }

    /**
     * A type 5 value, then a one-row choice.
     */
    public static Block tankSetCannonPalstanceBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetCannonPalstance(%s,\"%s\")";
        block.codeSnap = "codeTankSetCannonPalstance";
        block.title.add(resolveString(context, R.array.block_code_tank_cannon_set_palstance));
        block.title.add(null);

        // With a single row, index must be 0 and optionOpen may hold at most one flag.
        String[][] options = {{resolveString(context, R.array.block_code_tank_cannon_palstance_frame), "df"}};

        block.jsonFileName = "codeTankSetCannonPalstance";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_cannon_set_palstance_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        BlockParam param1 = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param1.addString(options[i]);
        }
        block.addParam(param1);

        return block;
    }

    /**
     * Fixed call with no params.
     */
    public static Block tankCannonRotateStopBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "codeTankCannonRotateStop()";
        block.codeSnap = "codeTankCannonRotateStop()";
        block.title.add(resolveString(context, R.array.block_code_tank_cannon_rotate_stop));

        block.jsonFileName = "codeTankCannonRotateStop";
        block.blockName = resolveString(context, R.array.block_code_tank_cannon_rotate_stop);
        return block;
    }

    /**
     * Fixed call with no params; the same string is its title and blockName.
     */
    public static Block tankCannonFireBlock(Context context) {
        Block block = new Block(15);
        block.codeHead = "codeTankCannonFire()";
        block.codeSnap = "codeTankCannonFire";
        block.title.add(resolveString(context, R.array.block_code_tank_cannon_fire));

        block.jsonFileName = "codeTankCannonFire";
        block.blockName = resolveString(context, R.array.block_code_tank_cannon_fire);
        return block;
    }

    /**
     * Two choices whose code words are frozen and thaw.
     */
    public static Block tankSetFrozenBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetFrozen(\"%s\")";
        block.codeSnap = "codeTankSetFrozen";
        block.title.add(resolveString(context, R.array.block_code_tank_set_frozen));

        block.jsonFileName = "codeTankSetFrozen";
        block.blockName = resolveString(context, R.array.block_code_tank_set_frozen);

        String[][] options = {{resolveString(context, R.array.block_code_tank_set_frozen_yes), "frozen"},
                {resolveString(context, R.array.block_code_tank_set_frozen_no), "thaw"}};

        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Two choices whose code words are open and close.
     */
    public static Block tankRadarBlock(Context context, int index, boolean[] optionOpen) {
        Block block = new Block(15);
        block.codeHead = "codeTankRadar(\"%s\")";
        block.codeSnap = "codeTankRadar";
        block.title.add(resolveString(context, R.array.block_code_tank_radar));

        String[][] options = {{resolveString(context, R.array.block_code_tank_radar_open), "open"},
                {resolveString(context, R.array.block_code_tank_radar_close), "close"}};

        block.jsonFileName = "codeTankRadar";
        block.blockName = resolveString(context, R.array.block_code_tank_radar);

        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        return block;
    }

    /**
     * Single output of type 3 with inOut 1.
     */
    public static Block tankGetCurrentTankId(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankGetCurrentTankId()";
        block.codeSnap = "codeTankGetCurrentTankId";
        block.title.add(resolveString(context, R.array.block_code_tank_get_current_tank_id));

        block.jsonFileName = "codeTankGetCurrentTankId";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_get_current_tank_id);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);

        return block;
    }

    /**
     * One type 5 value for the id to select.
     */
    public static Block tankSetCurrentTankId(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankSetCurrentTankId(%s)";
        block.codeSnap = "codeTankSetCurrentTankId";
        block.title.add(resolveString(context, R.array.block_code_tank_set_current_tank_id));

        block.jsonFileName = "codeTankSetCurrentTankId";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_set_current_tank_id);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * Two outputs, then the choice between view and map.
     */
    public static Block tankGetSizeBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s,%s = codeTankGetSize(\"%s\")";
        block.codeSnap = "codeTankGetSize";
        block.title.add(resolveString(context, R.array.block_code_tank_get_size1));
        block.title.add(resolveString(context, R.array.block_code_tank_get_size2));
        block.title.add(null);

        block.variableNameList = variableNameList;

        block.jsonFileName = "codeTankGetSize";
        block.blockName = resolveString(context, R.array.block_code_tank_get_size_name);

        String[][] options = {{resolveString(context, R.array.block_code_tank_window), "view"},
                {resolveString(context, R.array.block_code_tank_map), "map"}};

        // Both outputs are type 5 params with inOut 1, as in tankGetJoystickDiscData.
        BlockParam param = new BlockParam(5);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param2 = new BlockParam(5);
        param2.inOut = 1;
        block.addParam(param2);

        BlockParam param3 = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param3.addString(options[i]);
        }
        block.addParam(param3);

        // Entry 1 stays 0, giving {2, 0, 1}: the choice is displayed first.
        int[] showIndex = new int[3];
        showIndex[0] = 2;
        showIndex[2] = 1;
        block.setShowIndex(showIndex);

        return block;
    }

    /**
     * The tank type choice comes first, then a type 5 value, in slot order.
     */
    public static Block tankCreateTankBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankCreateTank(\"%s\",%s)";
        block.codeSnap = "codeTankCreateTank";
        block.title.add(resolveString(context, R.array.block_code_tank_create_tank_1));
        block.title.add(resolveString(context, R.array.block_code_tank_create_tank_2));

        block.jsonFileName = "codeTankCreateTank";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_create_tank_name);

        String[][] options = {{resolveString(context, R.array.block_code_tank_type_chaffee), "chaffee"},
                {resolveString(context, R.array.block_code_tank_type_t34), "t34"},
                {resolveString(context, R.array.block_code_tank_type_tiger), "tiger"}};

        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        block.addParam(param);

        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);

        return block;
    }

    /**
     * One type 5 value passed to codeTankDlgCreate.
     */
    public static Block tankDlgCreateBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankDlgCreate(%s)";
        block.codeSnap = "codeTankDlgCreate";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_create));

        block.jsonFileName = "codeTankDlgCreate";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_create_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * One type 5 value passed to codeTankDlgShow.
     */
    public static Block tankDlgShowBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankDlgShow(%s)";
        block.codeSnap = "codeTankDlgShow";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_show));

        block.jsonFileName = "codeTankDlgShow";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_show_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * One type 5 value passed to codeTankDlgClose.
     */
    public static Block tankDlgCloseBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankDlgClose(%s)";
        block.codeSnap = "codeTankDlgClose";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_close));

        block.jsonFileName = "codeTankDlgClose";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_close_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);

        return block;
    }

    /**
     * A type 5 value, then a type 9 text placed between quotes.
     */
    public static Block tankDlgSetContentBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankDlgSetContent(%s,\"%s\")";
        block.codeSnap = "codeTankDlgSetContent";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_set_content1));
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_set_content2));

        block.jsonFileName = "codeTankDlgSetContent";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_set_content_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);
        BlockParam param1 = new BlockParam(9);
        block.addParam(param1);

        return block;
    }

    /**
     * Two type 5 values, then a type 9 text placed between quotes.
     */
    public static Block tankDlgAddButtonBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "codeTankDlgAddButton(%s,%s,\"%s\")";
        block.codeSnap = "codeTankDlgAddButton";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_add_button1));
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_add_button2));
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_add_button3));

        block.jsonFileName = "codeTankDlgAddButton";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_add_button_name);

        BlockParam param = new BlockParam(5);
        block.addParam(param);
        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(9);
        block.addParam(param2);

        return block;
    }

    /**
     * Output, then two type 5 values.
     */
    public static Block tankDlgGetButtonStateBlock(Context context, List<String[]> variableNameList) {
        Block block = new Block(15);
        block.codeHead = "%s = codeTankDlgGetButtonState(%s,%s)";
        block.codeSnap = "codeTankDlgGetButtonState";
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_get_button_state1));
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_get_button_state2));
        block.title.add(resolveString(context, R.array.block_code_tank_dlg_get_button_state3));

        block.jsonFileName = "codeTankDlgGetButtonState";
        block.variableNameList = variableNameList;

        block.blockName = resolveString(context, R.array.block_code_tank_dlg_get_button_state_name);

        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        block.addParam(param);
        BlockParam param1 = new BlockParam(5);
        block.addParam(param1);
        BlockParam param2 = new BlockParam(5);
        block.addParam(param2);

        // Entry 2 stays 0, giving {1, 2, 0}: both inputs are displayed before the output.
        int[] showIndex = new int[3];
        showIndex[0] = 1;
        showIndex[1] = 2;
        block.setShowIndex(showIndex);

        return block;
    }

    // The palette factories below share this start: a type 15 block whose titles come from
    // titleIds, where 0 adds a null title between two params.
    private static Block newBlock(Context context, List<String[]> variableNameList, String name, String codeHead, int nameId, int... titleIds) {
        Block block = new Block(15);
        block.codeHead = codeHead;
        block.codeSnap = name;
        // Android resource ids are never 0, so 0 is free to stand for a null title; titles keep
        // the order of titleIds.
        for (int titleId : titleIds) {
            block.title.add(titleId == 0 ? null : resolveString(context, titleId));
        }
        block.variableNameList = variableNameList;
        block.jsonFileName = name;
        // codeSnap and jsonFileName both take name, and blockName is resolved from nameId with the
        // same language index as the titles.
        block.blockName = resolveString(context, nameId);
        return block;
    }

    /**
     * The type 3 param with inOut 1 that the older getters build inline; in the factories below it
     * is added first and fills the target of each "%s = ..." head.
     */
    private static BlockParam resultParam() {
        BlockParam param = new BlockParam(3);
        param.inOut = 1;
        return param;
    }

    /**
     * Same start-and-add rule as the inline loops above: index must fit options, and optionOpen
     * may not be longer than options or be null.
     */
    private static BlockParam optionParam(String[][] options, int index, boolean[] optionOpen) {
        BlockParam param = new BlockParam(2, options[index]);
        for (int i = 0; i < optionOpen.length; i++) {
            if (optionOpen[i])
                param.addString(options[i]);
        }
        return param;
    }

    /**
     * Builds a single {label, code} row; the code is what goes into the Lua slot.
     */
    private static String[] option(Context context, int resId, String code) {
        return new String[]{resolveString(context, resId), code};
    }

    // Each option's code is a whole Lua call on the turtle.
    public static Block createItemActionBlock(Context context, int index, boolean[] optionOpen) {
        // codeHead is just %s, so the chosen option's call becomes the whole statement. No
        // variable names list is stored, and the seven rows allow index 0 to 6.
        Block block = newBlock(context, null, "itemAction", "%s", R.array.block_item_action_name, R.array.block_item_action);
        String[][] options = {option(context, R.array.block_turtle_pen_up, "turtlePenState(0)"),
                option(context, R.array.block_turtle_pen_down, "turtlePenState(1)"),
                option(context, R.array.block_turtle_show, "turtleVisible(\"show\")"),
                option(context, R.array.block_turtle_hide, "turtleVisible(\"hide\")"),
                option(context, R.array.block_turtle_home, "turtleHome()"),
                option(context, R.array.block_item_action_reset, "turtleReset()"),
                option(context, R.array.block_item_action_check, "turtleCheckTaskSuccess()")};
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    // The same for the current tank.
    public static Block createTargetActionBlock(Context context, int index, boolean[] optionOpen) {
        // Six rows, so index runs from 0 to 5.
        Block block = newBlock(context, null, "targetAction", "%s", R.array.block_target_action_name, R.array.block_code_tank);
        // The stop row holds two calls on one line, one per side, which Lua runs as two
        // statements; the two rotate rows turn by a fixed 15 in opposite directions.
        String[][] options = {option(context, R.array.block_code_tank_cannon_fire, "codeTankCannonFire()"),
                option(context, R.array.block_target_action_radar_open, "codeTankRadar(\"open\")"),
                option(context, R.array.block_target_action_radar_close, "codeTankRadar(\"close\")"),
                option(context, R.array.block_code_tank_clockwise, "codeTankCannonRotate(15)"),
                option(context, R.array.block_code_tank_counterclockwise, "codeTankCannonRotate(-15)"),
                option(context, R.array.block_target_action_stop, "codeTankMove(\"left\",\"stop\") codeTankMove(\"right\",\"stop\")")};
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    public static Block createSayBlock(Context context, List<String[]> variableNameList) {
        // The value goes through tostring rather than into a quoted literal, so a number 5 is
        // logged as 5 and a nil as nil.
        Block block = newBlock(context, variableNameList, "say", "printLog(tostring(%s))", R.array.block_say, R.array.block_say);
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createGetVariableBlock(Context context, Marker marker, List<String[]> variableNameList) {
        // Target first, then a type 3 source.
        Block block = newBlock(context, variableNameList, "varGet", "%s = %s", R.array.block_var_get_name, R.array.block_var_get1, R.array.block_var_get2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(3));
        // {1, 0} displays the source before the target.
        block.setShowIndex(new int[]{1, 0});
        return block;
    }

    public static Block createAssignBlock(Context context, List<String[]> variableNameList) {
        // Target then a type 5 value, written as a plain Lua assignment.
        Block block = newBlock(context, variableNameList, "assign", "%s = %s", R.array.block_assign_name, R.array.block_let, R.array.block_let_be);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createLocalBlock(Context context, List<String[]> variableNameList) {
        // The local keyword limits the target to the enclosing Lua block.
        Block block = newBlock(context, variableNameList, "local", "local %s = %s", R.array.block_local, R.array.block_local, R.array.block_let_be);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    // Calls any function by name, a Game method or one the course defines.
    public static Block createCallFunctionBlock(Context context, List<String[]> variableNameList) {
        // The name and the argument text are both type 9 params placed as typed, so foo with 1, 2
        // gives foo(1, 2), and empty argument text gives foo().
        Block block = newBlock(context, variableNameList, "callFunction", "%s(%s)", R.array.block_call_function1, R.array.block_call_function1, R.array.block_call_function2);
        block.addParam(new BlockParam(9));
        block.addParam(new BlockParam(9));
        return block;
    }

    public static Block createLuaCodeBlock(Context context, List<String[]> variableNameList) {
        // The type 9 text becomes the whole statement, since the head is only %s.
        Block block = newBlock(context, variableNameList, "luaCode", "%s", R.array.block_lua_code, R.array.block_lua_code);
        block.addParam(new BlockParam(9));
        return block;
    }

    public static Block createTrueBlock(Context context) {
        // No variable names list; only the target param, set to true.
        Block block = newBlock(context, null, "true", "%s = true", R.array.block_true_name, R.array.block_let, R.array.block_true);
        block.addParam(resultParam());
        return block;
    }

    public static Block createFalseBlock(Context context) {
        // Same shape as createTrueBlock, setting the target to false.
        Block block = newBlock(context, null, "false", "%s = false", R.array.block_false_name, R.array.block_let, R.array.block_false);
        block.addParam(resultParam());
        return block;
    }

    public static Block createNilBlock(Context context) {
        // Same shape, setting the target to nil.
        Block block = newBlock(context, null, "nil", "%s = nil", R.array.block_nil_name, R.array.block_let, R.array.block_nil);
        block.addParam(resultParam());
        return block;
    }

    public static Block createTimeBlock(Context context) {
        // Sets the target to the number returned by Lua's os.time().
        Block block = newBlock(context, null, "time", "%s = os.time()", R.array.block_time_name, R.array.block_let, R.array.block_time);
        block.addParam(resultParam());
        return block;
    }

    // codeTankGetTankCoord(id) gives x and y, as in tankGetTankCoord.
    public static Block createPositionBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        Block block = newBlock(context, variableNameList, "position", "%s = %s", R.array.block_position_name, R.array.block_let, R.array.block_position);
        // Parentheses around a call keep only its first result, so the x row yields x alone;
        // select(2, ...) returns the values from the second on, and the assignment keeps only y.
        String[][] options = {option(context, R.array.block_position_x, "(codeTankGetTankCoord(codeTankGetCurrentTankId()))"),
                option(context, R.array.block_position_y, "select(2, codeTankGetTankCoord(codeTankGetCurrentTankId()))"),
                option(context, R.array.block_position_heading, "codeTankGetHeading()")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    // From the current tank to the tank whose id is the third param, shown second.
    public static Block createDistanceBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // Example: the current tank at (1, 2) and the other at (4, 6) give dx 3 and dy 4, so the x
        // row yields 3, the y row 4 and the straight line math.sqrt(9 + 16) = 5.
        Block block = newBlock(context, variableNameList, "distance",
                "%s = (function(a, b) local ax, ay = codeTankGetTankCoord(a) local bx, by = codeTankGetTankCoord(b) local dx, dy = bx - ax, by - ay return %s end)(codeTankGetCurrentTankId(), %s)",
                R.array.block_distance_name, R.array.block_let, R.array.block_distance1, R.array.block_distance2);
        // The chosen code fills the return slot inside the function, where dx and dy are already
        // defined.
        String[][] options = {option(context, R.array.block_distance_x, "math.abs(dx)"),
                option(context, R.array.block_distance_y, "math.abs(dy)"),
                option(context, R.array.block_distance_line, "math.sqrt(dx * dx + dy * dy)")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(5));
        // {0, 2, 1} keeps the target first and shows the id before the measure choice.
        block.setShowIndex(new int[]{0, 2, 1});
        return block;
    }

    // The six codes of codeTankAddBlockByType and codeTankGetBlockType.
    private static String[][] blockTypeOptions(Context context) {
        // The codes are the strings "1" to "6"; the slots that take them have no quotes, so Lua
        // reads them as numbers.
        return new String[][]{option(context, R.array.block_object_type_bunker1, "1"),
                option(context, R.array.block_object_type_bunker2, "2"),
                option(context, R.array.block_object_type_bunker3, "3"),
                option(context, R.array.block_object_type_bunker_big, "4"),
                option(context, R.array.block_object_type_pack1, "5"),
                option(context, R.array.block_object_type_pack2, "6")};
    }

    public static Block createObjectTypeBlock(Context context, int index, boolean[] optionOpen) {
        // Sets the target to the chosen type code.
        Block block = newBlock(context, null, "objectType", "%s = %s", R.array.block_object_type_name, R.array.block_let, R.array.block_object_type);
        block.addParam(resultParam());
        block.addParam(optionParam(blockTypeOptions(context), index, optionOpen));
        return block;
    }

    public static Block createTerrainBlock(Context context, int index, boolean[] optionOpen) {
        // The comparison makes the target a boolean: true when codeTankGetBlockType with the two
        // values returns the chosen code, such as 4 for the big bunker row.
        Block block = newBlock(context, null, "terrain", "%s = codeTankGetBlockType(%s, %s) == %s", R.array.block_terrain_name,
                R.array.block_let, R.array.block_terrain1, R.array.block_terrain2, R.array.block_terrain3);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(blockTypeOptions(context), index, optionOpen));
        return block;
    }

    // And, Or and Logic differ only in the order of their two connectives.
    private static Block logicBlock(Context context, String name, int nameId, int index, boolean[] optionOpen, String[][] options) {
        // Titles let and let_be are followed by two nulls for the gaps among the three params
        // after the target; each condition is wrapped in parentheses before the connective joins
        // them.
        Block block = newBlock(context, null, name, "%s = (%s) %s (%s)", nameId, R.array.block_let, R.array.block_let_be, 0, 0);
        block.addParam(resultParam());
        block.addParam(new BlockParam(6));
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(6));
        return block;
    }

    public static Block createAndBlock(Context context, int index, boolean[] optionOpen) {
        // Row 0 is or and row 1 is and, so index 1 yields and; no variable names list is stored.
        return logicBlock(context, "and", R.array.block_and, index, optionOpen,
                new String[][]{option(context, R.array.block_or, "or"), option(context, R.array.block_and, "and")});
    }

    public static Block createOrBlock(Context context, int index, boolean[] optionOpen) {
        // Row 0 is and and row 1 is or, so index 1 yields or.
        return logicBlock(context, "or", R.array.block_or, index, optionOpen,
                new String[][]{option(context, R.array.block_and, "and"), option(context, R.array.block_or, "or")});
    }

    public static Block createLogicBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // Rows are and then or, so index 0 yields and; unlike And and Or, it stores the variable
        // names list.
        Block block = logicBlock(context, "logic", R.array.block_logic_name, index, optionOpen,
                new String[][]{option(context, R.array.block_and, "and"), option(context, R.array.block_or, "or")});
        block.variableNameList = variableNameList;
        return block;
    }

    public static Block createNotBlock(Context context, List<String[]> variableNameList) {
        // The type 6 condition is wrapped in parentheses before not, so not applies to the whole
        // condition.
        Block block = newBlock(context, variableNameList, "not", "%s = not (%s)", R.array.block_not_name, R.array.block_let, R.array.block_not);
        block.addParam(resultParam());
        block.addParam(new BlockParam(6));
        return block;
    }

    public static Block createCompareBlock(Context context, List<String[]> variableNameList) {
        // Sets the target to the value of one type 6 condition.
        Block block = newBlock(context, variableNameList, "compare", "%s = (%s)", R.array.block_compare_name, R.array.block_let, R.array.block_compare);
        block.addParam(resultParam());
        block.addParam(new BlockParam(6));
        return block;
    }

    public static Block createSenseBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // Reuses block_position as its second title; energy and points go through
        // codeTankGetTankValue with the current id, and the other four rows are direct calls.
        Block block = newBlock(context, variableNameList, "sense", "%s = %s", R.array.block_sense_name, R.array.block_let, R.array.block_position);
        String[][] options = {option(context, R.array.block_code_tank_energy, "codeTankGetTankValue(codeTankGetCurrentTankId(),\"energy\")"),
                option(context, R.array.block_code_tank_points, "codeTankGetTankValue(codeTankGetCurrentTankId(),\"points\")"),
                option(context, R.array.block_sense_cannon_angle, "codeTankGetCannonAngle()"),
                option(context, R.array.block_sense_type, "codeTankGetType()"),
                option(context, R.array.block_sense_view, "codeTankGetView()"),
                option(context, R.array.block_sense_id, "codeTankGetCurrentTankId()")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    // Counts every entry of a table, named keys included.
    public static Block createCountBlock(Context context, List<String[]> variableNameList) {
        // Example: {10, 20, x = 5} counts 3, where Lua's # operator would give 2.
        Block block = newBlock(context, variableNameList, "count", "%s = (function(t) local n = 0 for _ in pairs(t) do n = n + 1 end return n end)(%s)",
                R.array.block_count_name, R.array.block_let, R.array.block_let_be, R.array.block_count);
        block.addParam(resultParam());
        block.addParam(new BlockParam(3));
        return block;
    }

    public static Block createNumberBlock(Context context) {
        // Type 1 param that starts at 0; no variable names list.
        Block block = newBlock(context, null, "number", "%s = %s", R.array.block_number_name, R.array.block_let, R.array.block_number);
        block.addParam(resultParam());
        block.addParam(new BlockParam(1, 0));
        return block;
    }

    public static Block createStringBlock(Context context, List<String[]> variableNameList) {
        // The type 9 text is placed between double quotes.
        Block block = newBlock(context, variableNameList, "string", "%s = \"%s\"", R.array.block_string_name, R.array.block_let, R.array.block_string);
        block.addParam(resultParam());
        block.addParam(new BlockParam(9));
        return block;
    }

    public static Block createBooleanBlock(Context context, List<String[]> variableNameList) {
        // Assigns the type 6 condition's value directly.
        Block block = newBlock(context, variableNameList, "boolean", "%s = %s", R.array.block_boolean_name, R.array.block_let, R.array.block_boolean);
        block.addParam(resultParam());
        block.addParam(new BlockParam(6));
        return block;
    }

    public static Block createEmptyTableBlock(Context context) {
        // Sets the target to a new empty table.
        Block block = newBlock(context, null, "emptyTable", "%s = {}", R.array.block_empty_table_name, R.array.block_let, R.array.block_empty_table);
        block.addParam(resultParam());
        return block;
    }

    // Each option names a Game method that takes one number.
    public static Block createActionStatementBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // The row code is only a function name, and the number param becomes its single argument,
        // so waiting with 3 gives waiting(3).
        Block block = newBlock(context, variableNameList, "action", "%s(%s)", R.array.block_action_name, R.array.block_action1, R.array.block_action2);
        String[][] options = {option(context, R.array.block_waiting_name, "waiting"),
                option(context, R.array.block_code_tank_cannon_rotate_name, "codeTankCannonRotate"),
                option(context, R.array.block_code_tank_rotate_to_heading_name, "codeTankRotateToHeading")};
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createConcatBlock(Context context, List<String[]> variableNameList) {
        // tostring on both sides lets numbers and nil join, so 1 and nil give "1nil" instead of a
        // Lua error from the .. operator.
        Block block = newBlock(context, variableNameList, "concat", "%s = tostring(%s) .. tostring(%s)", R.array.block_concat_name,
                R.array.block_let, R.array.block_let_be, R.array.block_concat);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createLengthBlock(Context context, List<String[]> variableNameList) {
        // Lua's # on a string counts bytes, so 123 gives 3.
        Block block = newBlock(context, variableNameList, "length", "%s = #tostring(%s)", R.array.block_length_name, R.array.block_let, R.array.block_length);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createSubstringBlock(Context context, List<String[]> variableNameList) {
        // string.sub counts from 1 and includes both ends, so "hello", 2 and 4 give "ell";
        // negative positions count from the end.
        Block block = newBlock(context, variableNameList, "substring", "%s = string.sub(tostring(%s), %s, %s)", R.array.block_substring_name,
                R.array.block_let, R.array.block_let_be, R.array.block_substring1, R.array.block_substring2, R.array.block_substring3);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    // "break" needs an enclosing loop, as breakBlock does.
    public static Block createConditionStatementBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // The return row returns with no value; the type 6 condition fills the slot after if.
        Block block = newBlock(context, variableNameList, "condition", "if %s then %s end", R.array.block_condition_name, R.array.block_if, R.array.block_condition);
        String[][] options = {option(context, R.array.block_break, "break"), option(context, R.array.block_return, "return")};
        block.addParam(new BlockParam(6));
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    public static Block createMathFunctionBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // The trailing null fills the gap between the function choice and its value; math.sqrt
        // with 9 gives 3, and math.log is the natural logarithm.
        Block block = newBlock(context, variableNameList, "mathFunction", "%s = %s(%s)", R.array.block_math_function_name, R.array.block_let, R.array.block_let_be, 0);
        String[][] options = {option(context, R.array.block_math_sqrt, "math.sqrt"),
                option(context, R.array.block_math_sin, "math.sin"),
                option(context, R.array.block_math_cos, "math.cos"),
                option(context, R.array.block_math_tan, "math.tan"),
                option(context, R.array.block_math_log, "math.log"),
                option(context, R.array.block_math_exp, "math.exp"),
                option(context, R.array.block_math_floor, "math.floor")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(5));
        return block;
    }

    // a + b * c: Lua's own precedence applies.
    public static Block createArithmeticBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        // Four nulls fill the gaps among the five params after the target. Example: 2, -, 3, *, 4
        // gives 2 - 3 * 4 = -10.
        Block block = newBlock(context, variableNameList, "arithmetic", "%s = %s %s %s %s %s", R.array.block_arithmetic_name,
                R.array.block_let, R.array.block_let_be, 0, 0, 0, 0);
        String[][] options0 = {option(context, R.array.block_plus, "+"), option(context, R.array.block_minus, "-")};
        String[][] options1 = {option(context, R.array.block_times, "*"), option(context, R.array.block_divide, "/")};
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options0, index, optionOpen));
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options1, index2, optionOpen2));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createRandomRangeBlock(Context context, List<String[]> variableNameList) {
        // math.random() with no arguments gives a float in [0, 1), so a = 2 and b = 5 give a value
        // from 2 up to but not including 5; with a above b the result lies between b and a.
        Block block = newBlock(context, variableNameList, "randomRange", "%s = (function(a, b) return a + math.random() * (b - a) end)(%s, %s)",
                R.array.block_random_range_name, R.array.block_let, R.array.block_random_range1, R.array.block_random_range2, R.array.block_random_range3);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createMinBlock(Context context, List<String[]> variableNameList) {
        // math.min of two type 5 values; the block_both title is shared with max and
        // mathOperation.
        Block block = newBlock(context, variableNameList, "min", "%s = math.min(%s, %s)", R.array.block_min_name,
                R.array.block_let, R.array.block_let_be, R.array.block_both, R.array.block_min);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createMaxBlock(Context context, List<String[]> variableNameList) {
        // Same shape as createMinBlock with math.max.
        Block block = newBlock(context, variableNameList, "max", "%s = math.max(%s, %s)", R.array.block_max_name,
                R.array.block_let, R.array.block_let_be, R.array.block_both, R.array.block_max);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createAbsBlock(Context context, List<String[]> variableNameList) {
        // math.abs of one type 5 value.
        Block block = newBlock(context, variableNameList, "abs", "%s = math.abs(%s)", R.array.block_abs_name, R.array.block_let, R.array.block_abs);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createRoundBlock(Context context, List<String[]> variableNameList) {
        // Adding 0.5 before floor rounds halves up: 2.5 gives 3, 2.4 gives 2 and -2.5 gives -2.
        Block block = newBlock(context, variableNameList, "round", "%s = math.floor(%s + 0.5)", R.array.block_round_name, R.array.block_let, R.array.block_round);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    // Equality and Comparison differ only in their operators.
    private static Block compareBlock(Context context, String name, int nameId, int index, boolean[] optionOpen, String[][] options, List<String[]> variableNameList) {
        // Two nulls fill the gaps around the operator choice; the whole comparison is in
        // parentheses, and its boolean result is assigned to the target.
        Block block = newBlock(context, variableNameList, name, "%s = (%s %s %s)", nameId, R.array.block_let, R.array.block_let_be, 0, 0);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createEqualityBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // ~= is Lua's not-equal, so index 1 tests for inequality.
        return compareBlock(context, "equality", R.array.block_equality_name, index, optionOpen,
                new String[][]{option(context, R.array.block_equal, "=="), option(context, R.array.block_not_equal, "~=")}, variableNameList);
    }

    public static Block createComparisonBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // Three rows, greater, less and greater-or-equal, so index runs from 0 to 2.
        return compareBlock(context, "comparison", R.array.block_comparison_name, index, optionOpen,
                new String[][]{option(context, R.array.block_greater, ">"), option(context, R.array.block_less, "<"),
                        option(context, R.array.block_greater_equal, ">=")}, variableNameList);
    }

    public static Block createLogicCompareBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        // Example: 5, >, 3, and, a true condition give (5 > 3) and (true), so the target becomes
        // true.
        Block block = newBlock(context, variableNameList, "logicCompare", "%s = (%s %s %s) %s (%s)", R.array.block_logic_compare_name,
                R.array.block_let, R.array.block_let_be, 0, 0, 0, 0);
        String[][] options0 = {option(context, R.array.block_greater, ">"), option(context, R.array.block_less, "<")};
        String[][] options1 = {option(context, R.array.block_and, "and"), option(context, R.array.block_or, "or")};
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options0, index, optionOpen));
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options1, index2, optionOpen2));
        block.addParam(new BlockParam(6));
        return block;
    }

    public static Block createToNumberBlock(Context context, List<String[]> variableNameList) {
        // tonumber gives nil for text that is not a number, so "12" gives 12 and "abc" gives nil.
        Block block = newBlock(context, variableNameList, "toNumber", "%s = tonumber(%s)", R.array.block_to_number_name,
                R.array.block_let, R.array.block_let_be, R.array.block_to_number);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createToStringBlock(Context context, List<String[]> variableNameList) {
        // Converts any value with tostring, so nil becomes "nil".
        Block block = newBlock(context, variableNameList, "toString", "%s = tostring(%s)", R.array.block_to_string_name,
                R.array.block_let, R.array.block_let_be, R.array.block_to_string);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    // Takes out or looks at one element of table t; the options' code may name t.
    public static Block createTableOperationBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        // The function binds the table param to t, so the "#t" and "math.random(#t)" rows refer to
        // it.
        Block block = newBlock(context, variableNameList, "tableOperation", "%s = (function(t) return %s(t, %s) end)(%s)", R.array.block_table_operation_name,
                R.array.block_table_operation1, 0, 0, R.array.block_table_operation2);
        // table.remove takes the element out of t and returns it, while rawget returns it and
        // leaves t unchanged; take with last gives table.remove(t, #t).
        String[][] options0 = {option(context, R.array.block_table_take, "table.remove"), option(context, R.array.block_table_look, "rawget")};
        String[][] options1 = {option(context, R.array.block_table_first, "1"), option(context, R.array.block_table_last, "#t"),
                option(context, R.array.block_table_random, "math.random(#t)")};
        block.addParam(resultParam());
        block.addParam(optionParam(options0, index, optionOpen));
        block.addParam(optionParam(options1, index2, optionOpen2));
        block.addParam(new BlockParam(3));
        // {3, 1, 2, 0} displays the table first, then the operation and position, and the target
        // last.
        block.setShowIndex(new int[]{3, 1, 2, 0});
        return block;
    }

    // The options' code is a Lua pattern, so it is never passed through String.format.
    public static Block createStringOperationBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2) {
        // string.find returns the start position first and the assignment keeps only that, so
        // digits on "ab12c" give 3, while string.match gives "12"; no variable names list is
        // stored.
        Block block = newBlock(context, null, "stringOperation", "%s = %s(tostring(%s), %s)", R.array.block_string_operation_name,
                R.array.block_let, R.array.block_string_operation1, R.array.block_string_operation2, 0);
        String[][] options0 = {option(context, R.array.block_string_find_position, "string.find"), option(context, R.array.block_string_match, "string.match")};
        String[][] options1 = {option(context, R.array.block_string_digits, "\"%d+\""), option(context, R.array.block_string_letters, "\"%a+\""),
                option(context, R.array.block_string_spaces, "\"%s+\"")};
        block.addParam(resultParam());
        block.addParam(optionParam(options0, index, optionOpen));
        block.addParam(new BlockParam(5));
        block.addParam(optionParam(options1, index2, optionOpen2));
        // {0, 2, 1, 3} displays the text before the function choice; the pattern stays last.
        block.setShowIndex(new int[]{0, 2, 1, 3});
        return block;
    }

    // The larger or smaller of a and b, then rounded or made positive.
    public static Block createMathOperationBlock(Context context, int index, boolean[] optionOpen, int index2, boolean[] optionOpen2, List<String[]> variableNameList) {
        // The outer rounding choice is added before the inner max or min choice to follow the
        // nesting of the Lua head, and it takes index2 while the inner one takes index.
        Block block = newBlock(context, variableNameList, "mathOperation", "%s = %s(%s(%s, %s))", R.array.block_math_operation_name,
                R.array.block_let, R.array.block_let_be, R.array.block_both, R.array.block_math_operation1, R.array.block_math_operation2);
        String[][] options0 = {option(context, R.array.block_math_larger, "math.max"), option(context, R.array.block_math_smaller, "math.min")};
        String[][] options1 = {option(context, R.array.block_math_floor, "math.floor"), option(context, R.array.block_math_ceil, "math.ceil"),
                option(context, R.array.block_math_abs, "math.abs")};
        block.addParam(resultParam());
        block.addParam(optionParam(options1, index2, optionOpen2));
        block.addParam(optionParam(options0, index, optionOpen));
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        // Example: larger and floor with 2.7 and 1.2 give math.floor(math.max(2.7, 1.2)) = 2; the
        // order {0, 3, 4, 2, 1} displays both numbers before the two choices.
        block.setShowIndex(new int[]{0, 3, 4, 2, 1});
        return block;
    }

    public static Block createUnaryBlock(Context context, int index, boolean[] optionOpen, List<String[]> variableNameList) {
        // The result is x = -(y) or x = not (y); not yields true only when the value is nil or
        // false.
        Block block = newBlock(context, variableNameList, "unary", "%s = %s(%s)", R.array.block_unary_name, R.array.block_let, R.array.block_let_be, 0);
        String[][] options = {option(context, R.array.block_negate, "-"), option(context, R.array.block_not, "not ")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createNewDictBlock(Context context) {
        // Builds a table with one entry, so key 1 and value 2 give {[1] = 2}.
        Block block = newBlock(context, null, "newDict", "%s = {[%s] = %s}", R.array.block_new_dict_name,
                R.array.block_let, R.array.block_new_dict1, R.array.block_new_dict2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createDictOperationBlock(Context context, int index, boolean[] optionOpen) {
        // The key or value of each pair is appended to r; pairs visits entries in an order Lua
        // leaves unspecified, so the list order is not defined.
        Block block = newBlock(context, null, "dictOperation", "%s = (function(d) local r = {} for k, v in pairs(d) do r[#r + 1] = %s end return r end)(%s)",
                R.array.block_dict_operation_name, R.array.block_let, R.array.block_let_be, R.array.block_dict_operation);
        String[][] options = {option(context, R.array.block_dict_keys, "k"), option(context, R.array.block_dict_values, "v")};
        block.addParam(resultParam());
        block.addParam(optionParam(options, index, optionOpen));
        block.addParam(new BlockParam(3));
        // {0, 2, 1} displays the source table before the keys or values choice.
        block.setShowIndex(new int[]{0, 2, 1});
        return block;
    }

    public static Block createSortBlock(Context context, int index, boolean[] optionOpen) {
        // table.sort works in place and returns nothing, so there is no target param; ascending
        // uses a < b, and the null title separates the table from the order choice.
        Block block = newBlock(context, null, "sort", "table.sort(%s, %s)", R.array.block_sort_name, R.array.block_sort, 0);
        String[][] options = {option(context, R.array.block_sort_ascending, "function(a, b) return a < b end"),
                option(context, R.array.block_sort_descending, "function(a, b) return a > b end")};
        block.addParam(new BlockParam(3));
        block.addParam(optionParam(options, index, optionOpen));
        return block;
    }

    public static Block createStringFindBlock(Context context, List<String[]> variableNameList) {
        // The fourth argument true turns off patterns, so "a.b" matches only a real dot; the
        // target gets the start position, or nil when the text is not found.
        Block block = newBlock(context, variableNameList, "stringFind", "%s = string.find(tostring(%s), \"%s\", 1, true)", R.array.block_string_find_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_find1, R.array.block_string_find2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(9));
        return block;
    }

    public static Block createStringReplaceBlock(Context context, List<String[]> variableNameList) {
        // string.gsub returns the new string and the number of replacements, and the assignment
        // keeps the string; unlike stringFind, the search text here is a Lua pattern.
        Block block = newBlock(context, variableNameList, "stringReplace", "%s = string.gsub(tostring(%s), \"%s\", \"%s\")", R.array.block_string_replace_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_replace1, R.array.block_string_replace2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(9));
        block.addParam(new BlockParam(9));
        return block;
    }

    /**
     * Converts the value with tostring first, so numbers can be upper-cased without error.
     */
    public static Block createStringUpperBlock(Context context, List<String[]> variableNameList) {
        Block block = newBlock(context, variableNameList, "stringUpper", "%s = string.upper(tostring(%s))", R.array.block_string_upper_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_upper);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    /**
     * Same shape as createStringUpperBlock with string.lower.
     */
    public static Block createStringLowerBlock(Context context, List<String[]> variableNameList) {
        Block block = newBlock(context, variableNameList, "stringLower", "%s = string.lower(tostring(%s))", R.array.block_string_lower_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_lower);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createStringFormatBlock(Context context, List<String[]> variableNameList) {
        // The format text is quoted and the value is its single argument, so "%.2f" with 3.14159
        // gives "3.14".
        Block block = newBlock(context, variableNameList, "stringFormat", "%s = string.format(\"%s\", %s)", R.array.block_string_format_name,
                R.array.block_let, R.array.block_string_format1, R.array.block_string_format2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(9));
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createStringSplitBlock(Context context, List<String[]> variableNameList) {
        // Each character of the separator goes into a [^...] class, so "," splits "a,,b" into
        // {"a", "b"}, skipping empty pieces, and ", " splits at either a comma or a space.
        Block block = newBlock(context, variableNameList, "stringSplit",
                "%s = (function(s, sep) local r = {} for w in string.gmatch(s, \"[^\" .. sep .. \"]+\") do r[#r + 1] = w end return r end)(tostring(%s), \"%s\")",
                R.array.block_string_split_name, R.array.block_let, R.array.block_let_be, R.array.block_string_split1, R.array.block_string_split2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(9));
        return block;
    }

    /**
     * Reverses the text after tostring, so 123 gives "321".
     */
    public static Block createStringReverseBlock(Context context, List<String[]> variableNameList) {
        Block block = newBlock(context, variableNameList, "stringReverse", "%s = string.reverse(tostring(%s))", R.array.block_string_reverse_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_reverse);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        return block;
    }

    public static Block createStringRepeatBlock(Context context, List<String[]> variableNameList) {
        // string.rep with "ab" and 3 gives "ababab"; a count of 0 gives the empty string.
        Block block = newBlock(context, variableNameList, "stringRepeat", "%s = string.rep(tostring(%s), %s)", R.array.block_string_repeat_name,
                R.array.block_let, R.array.block_let_be, R.array.block_string_repeat1, R.array.block_string_repeat2);
        block.addParam(resultParam());
        block.addParam(new BlockParam(5));
        block.addParam(new BlockParam(5));
        return block;
    }
}
