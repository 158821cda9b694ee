/*
 * Holds a flat table of named int constants in hex, each beginning 0x7f07, and nothing else: no
 * methods, no state that changes, and no call order to keep. Callers read a field by name and pass
 * or compare the number. All fields are static final with constant initializers, so the compiler
 * copies each value into every class that uses it. Names fall into prefix families: block_array_,
 * block_code_tank_, block_pixelprinter_, block_turtle_, block_var_ and ui_. Numbered and _name
 * members of a family have their own values, and these do not form one steady pattern.
 */
package com.sylevia.zltk;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but every member is static and is read as R$array.name without an
 * instance. Each field is a compile-time constant, so javac inlines its value into the classes
 * that refer to it. If a value here changes, those classes keep the old number until they are
 * recompiled too. The fields can also serve as case labels in a switch.
 */
public final class R$array {
		
	/**
	 * block_array_add_name is 0x7f070031, add1 is one above it at 0x7f070032, and add2 jumps to
	 * 0x7f070037. Code must not compute add2 as add1 + 1, or any member from a sibling by
	 * arithmetic. It should always use the named field.
	 */
	public static final int block_array_add1 = 0x7f070032;
	public static final int block_array_add2 = 0x7f070037;
	public static final int block_array_add_name = 0x7f070031;
	public static final int block_array_create1 = 0x7f07002e;
	public static final int block_array_create2 = 0x7f07002f;
	/**
	 * Here the _name member, 0x7f070030, lies above its numbered siblings 0x7f07002e and
	 * 0x7f07002f. In the add family it lies below them. Whether a _name value comes first or last
	 * therefore changes from family to family.
	 */
	public static final int block_array_create_name = 0x7f070030;
	public static final int block_array_del1 = 0x7f07003b;
	public static final int block_array_del2 = 0x7f07003c;
	public static final int block_array_del3 = 0x7f07003d;
	public static final int block_array_del_name = 0x7f070038;
	/**
	 * get_name is 0x7f07003e, and the id_ variants 0x7f07003f and 0x7f070040 sit between it and
	 * get1 at 0x7f070041. Sorting these fields by value mixes the plain and id_ families instead
	 * of grouping them.
	 */
	public static final int block_array_get1 = 0x7f070041;
	public static final int block_array_get2 = 0x7f070042;
	public static final int block_array_get3 = 0x7f070043;
	public static final int block_array_get_name = 0x7f07003e;
	/**
	 * The id_ variants have fewer numbered parts than the plain families. id_add has only add1
	 * where array add has add1 and add2, so code that loops over suffixes needs a separate count
	 * for each family.
	 */
	public static final int block_array_id_add1 = 0x7f070036;
	public static final int block_array_id_add_name = 0x7f070035;
	public static final int block_array_id_create = 0x7f070034;
	public static final int block_array_id_create_name = 0x7f070033;
	public static final int block_array_id_del1 = 0x7f07003a;
	public static final int block_array_id_del_name = 0x7f070039;
	public static final int block_array_id_get1 = 0x7f070040;
	public static final int block_array_id_get_name = 0x7f07003f;
	public static final int block_array_id_insert1 = 0x7f07004c;
	public static final int block_array_id_insert_name = 0x7f07004b;
	public static final int block_array_id_length1 = 0x7f070052;
	public static final int block_array_id_length_name = 0x7f070051;
	public static final int block_array_id_set1 = 0x7f070046;
	public static final int block_array_id_set_name = 0x7f070045;
	/**
	 * The watch pair is reversed against the declaration order. block_array_id_watch is 0x7f070057
	 * and its _name is 0x7f070056, one lower.
	 */
	public static final int block_array_id_watch = 0x7f070057;
	public static final int block_array_id_watch_name = 0x7f070056;
	/**
	 * insert1 to insert3 run in a row, 0x7f07004d, 0x7f07004e and 0x7f07004f, just above
	 * insert_name at 0x7f07004a and id_insert at 0x7f07004b and 0x7f07004c.
	 */
	public static final int block_array_insert1 = 0x7f07004d;
	public static final int block_array_insert2 = 0x7f07004e;
	public static final int block_array_insert3 = 0x7f07004f;
	public static final int block_array_insert_name = 0x7f07004a;
	public static final int block_array_length1 = 0x7f070053;
	public static final int block_array_length2 = 0x7f070054;
	public static final int block_array_length_name = 0x7f070050;
	public static final int block_array_set1 = 0x7f070047;
	public static final int block_array_set2 = 0x7f070048;
	public static final int block_array_set3 = 0x7f070049;
	public static final int block_array_set_name = 0x7f070044;
	public static final int block_array_watch = 0x7f070058;
	public static final int block_array_watch_name = 0x7f070055;
	/**
	 * Fields are declared in alphabetical order of name, not in order of value. block_break at
	 * 0x7f07001a is followed by block_bt_connect at 0x7f07006c, so neighbouring lines say nothing
	 * about neighbouring values.
	 */
	public static final int block_break = 0x7f07001a;
	public static final int block_bt_connect = 0x7f07006c;
	public static final int block_bt_send_data = 0x7f07006d;
	public static final int block_close = 0x7f07006b;
	/**
	 * block_code_tank_ is the largest family in the class. Its values span 0x7f0700b2 (enter) to
	 * 0x7f070166 (when_tank_rotate_arrive2).
	 */
	public static final int block_code_tank = 0x7f0700ee;
	/**
	 * add_block_type1 to add_block_type4 are four values in a row, 0x7f07014b to 0x7f07014e, one
	 * above their _name at 0x7f07014a. get_block_type has the same layout with three parts,
	 * 0x7f070147 to 0x7f070149.
	 */
	public static final int block_code_tank_add_block_type1 = 0x7f07014b;
	public static final int block_code_tank_add_block_type2 = 0x7f07014c;
	public static final int block_code_tank_add_block_type3 = 0x7f07014d;
	public static final int block_code_tank_add_block_type4 = 0x7f07014e;
	public static final int block_code_tank_add_block_type_name = 0x7f07014a;
	public static final int block_code_tank_add_tank_1 = 0x7f070105;
	public static final int block_code_tank_add_tank_2 = 0x7f070106;
	public static final int block_code_tank_add_tank_name = 0x7f070104;
	public static final int block_code_tank_bar = 0x7f0700c7;
	public static final int block_code_tank_bar_name = 0x7f0700c6;
	/**
	 * In the cannon group, rotate_name at 0x7f070137 lies between palstance_frame (0x7f070136) and
	 * rotate (0x7f070138). Unlike the array families, here the _name value is not next to the
	 * lowest member of its group.
	 */
	public static final int block_code_tank_cannon_fire = 0x7f070140;
	public static final int block_code_tank_cannon_palstance_frame = 0x7f070136;
	public static final int block_code_tank_cannon_rotate = 0x7f070138;
	public static final int block_code_tank_cannon_rotate_name = 0x7f070137;
	public static final int block_code_tank_cannon_rotate_stop = 0x7f070139;
	public static final int block_code_tank_cannon_set_palstance = 0x7f070135;
	public static final int block_code_tank_cannon_set_palstance_name = 0x7f070134;
	public static final int block_code_tank_caterpillar = 0x7f0700f1;
	public static final int block_code_tank_caterpillar_back = 0x7f0700f5;
	public static final int block_code_tank_caterpillar_forward = 0x7f0700f4;
	public static final int block_code_tank_caterpillar_left = 0x7f0700f2;
	public static final int block_code_tank_caterpillar_right = 0x7f0700f3;
	public static final int block_code_tank_caterpillar_speed1 = 0x7f0700f8;
	public static final int block_code_tank_caterpillar_speed2 = 0x7f0700f9;
	/**
	 * speed_unit1 to speed_unit3 are a run of three in a row, 0x7f0700fa to 0x7f0700fc, directly
	 * after speed1 and speed2 at 0x7f0700f8 and 0x7f0700f9.
	 */
	public static final int block_code_tank_caterpillar_speed_unit1 = 0x7f0700fa;
	public static final int block_code_tank_caterpillar_speed_unit2 = 0x7f0700fb;
	public static final int block_code_tank_caterpillar_speed_unit3 = 0x7f0700fc;
	public static final int block_code_tank_caterpillar_state = 0x7f07012d;
	public static final int block_code_tank_caterpillar_stop = 0x7f0700f6;
	public static final int block_code_tank_clockwise = 0x7f07013a;
	public static final int block_code_tank_cooling_bar = 0x7f0700c9;
	public static final int block_code_tank_counterclockwise = 0x7f07013b;
	public static final int block_code_tank_create_tank_1 = 0x7f070100;
	public static final int block_code_tank_create_tank_2 = 0x7f070101;
	public static final int block_code_tank_create_tank_name = 0x7f0700ff;
	/**
	 * data_all is declared first, by alphabet, but at 0x7f070127 it has the highest value of the
	 * five data_ fields. By value they run map (0x123), tank, barbette, block, all.
	 */
	public static final int block_code_tank_data_all = 0x7f070127;
	public static final int block_code_tank_data_barbette = 0x7f070125;
	public static final int block_code_tank_data_block = 0x7f070126;
	public static final int block_code_tank_data_map = 0x7f070123;
	public static final int block_code_tank_data_tank = 0x7f070124;
	public static final int block_code_tank_degree = 0x7f07013d;
	public static final int block_code_tank_dlg_add_button1 = 0x7f070159;
	public static final int block_code_tank_dlg_add_button2 = 0x7f07015a;
	public static final int block_code_tank_dlg_add_button3 = 0x7f07015b;
	public static final int block_code_tank_dlg_add_button_name = 0x7f070158;
	public static final int block_code_tank_dlg_close = 0x7f070154;
	public static final int block_code_tank_dlg_close_name = 0x7f070153;
	public static final int block_code_tank_dlg_create = 0x7f070150;
	public static final int block_code_tank_dlg_create_name = 0x7f07014f;
	public static final int block_code_tank_dlg_get_button_state1 = 0x7f07015d;
	public static final int block_code_tank_dlg_get_button_state2 = 0x7f07015e;
	public static final int block_code_tank_dlg_get_button_state3 = 0x7f07015f;
	public static final int block_code_tank_dlg_get_button_state_name = 0x7f07015c;
	public static final int block_code_tank_dlg_set_content1 = 0x7f070156;
	public static final int block_code_tank_dlg_set_content2 = 0x7f070157;
	public static final int block_code_tank_dlg_set_content_name = 0x7f070155;
	public static final int block_code_tank_dlg_show = 0x7f070152;
	public static final int block_code_tank_dlg_show_name = 0x7f070151;
	/**
	 * do_battle at 0x7f07011c is one below do_battle_name at 0x7f07011d. The _name member is the
	 * higher of the pair here, the reverse of block_array_add. The start, pause and stop members
	 * that follow run 0x11e, 0x11f and 0x120 by value.
	 */
	public static final int block_code_tank_do_battle = 0x7f07011c;
	public static final int block_code_tank_do_battle_name = 0x7f07011d;
	public static final int block_code_tank_do_battle_pause = 0x7f07011f;
	public static final int block_code_tank_do_battle_start = 0x7f07011e;
	public static final int block_code_tank_do_battle_stop = 0x7f070120;

	public static final int block_code_tank_energy = 0x7f070111;
	public static final int block_code_tank_energy_bar = 0x7f0700c8;
	public static final int block_code_tank_enter = 0x7f0700b2;
	public static final int block_code_tank_enter_editor = 0x7f0700bb;
	public static final int block_code_tank_exit = 0x7f0700b4;
	public static final int block_code_tank_get = 0x7f0700fe;
	public static final int block_code_tank_get_block_type1 = 0x7f070147;
	public static final int block_code_tank_get_block_type2 = 0x7f070148;
	public static final int block_code_tank_get_block_type3 = 0x7f070149;
	public static final int block_code_tank_get_block_type_name = 0x7f070146;
	public static final int block_code_tank_get_cannon_angle = 0x7f07013f;
	public static final int block_code_tank_get_cannon_angle_name = 0x7f07013e;
	/**
	 * The caterpillar getters interleave by value: max_speed_name is 0x129, speed_max 0x12a,
	 * speed_name 0x12b and state_name 0x12c. caterpillar_state itself, declared much earlier, is
	 * 0x12d.
	 */
	public static final int block_code_tank_get_caterpillar_max_speed_name = 0x7f070129;
	public static final int block_code_tank_get_caterpillar_speed_max = 0x7f07012a;
	public static final int block_code_tank_get_caterpillar_speed_name = 0x7f07012b;
	public static final int block_code_tank_get_caterpillar_state_name = 0x7f07012c;
	public static final int block_code_tank_get_current_tank_id = 0x7f07011b;
	public static final int block_code_tank_get_data_sight1 = 0x7f070121;
	public static final int block_code_tank_get_data_sight2 = 0x7f070122;
	public static final int block_code_tank_get_data_sight_name = 0x7f070128;
	/**
	 * get_heading (0x7f070130) is one below get_heading_name (0x7f070131), while set_heading has
	 * the same order at 0x12e and 0x12f. The rotate_to_heading pair at 0x132 and 0x133 follows it.
	 */
	public static final int block_code_tank_get_heading = 0x7f070130;
	public static final int block_code_tank_get_heading_name = 0x7f070131;
	/**
	 * get_joystick_disc_data1 to data3 are consecutive, 0x7f0700dc to 0x7f0700de, and their _name
	 * comes last at 0x7f0700df, one above data3.
	 */
	public static final int block_code_tank_get_joystick_disc_data1 = 0x7f0700dc;
	public static final int block_code_tank_get_joystick_disc_data2 = 0x7f0700dd;
	public static final int block_code_tank_get_joystick_disc_data3 = 0x7f0700de;
	public static final int block_code_tank_get_joystick_disc_data_name = 0x7f0700df;
	public static final int block_code_tank_get_player = 0x7f0700ed;
	public static final int block_code_tank_get_size1 = 0x7f070116;
	public static final int block_code_tank_get_size2 = 0x7f070117;
	public static final int block_code_tank_get_size_name = 0x7f070115;
	public static final int block_code_tank_get_start_param = 0x7f0700b3;
	public static final int block_code_tank_get_tank_coord1 = 0x7f07010b;
	public static final int block_code_tank_get_tank_coord2 = 0x7f07010c;
	public static final int block_code_tank_get_tank_coord_name = 0x7f07010a;
	public static final int block_code_tank_get_tank_remain_energy1 = 0x7f07010e;
	public static final int block_code_tank_get_tank_remain_energy_name = 0x7f07010d;
	public static final int block_code_tank_get_type = 0x7f0700cf;
	public static final int block_code_tank_get_value = 0x7f070110;
	public static final int block_code_tank_get_value_name = 0x7f07010f;
	public static final int block_code_tank_get_view = 0x7f0700d5;
	public static final int block_code_tank_hide = 0x7f0700f0;
	public static final int block_code_tank_joystick_both = 0x7f0700e6;
	public static final int block_code_tank_joystick_cross = 0x7f0700db;
	public static final int block_code_tank_joystick_disc = 0x7f0700da;
	public static final int block_code_tank_joystick_left = 0x7f0700d8;
	public static final int block_code_tank_joystick_right = 0x7f0700d9;
	public static final int block_code_tank_joystick_tank = 0x7f0700e7;
	public static final int block_code_tank_joystick_turret = 0x7f0700e8;
	public static final int block_code_tank_map = 0x7f070119;
	public static final int block_code_tank_mode_debug = 0x7f070141;
	public static final int block_code_tank_mode_release = 0x7f070142;
	public static final int block_code_tank_move_viewport_to = 0x7f070114;
	public static final int block_code_tank_move_viewport_to_name = 0x7f070113;
	public static final int block_code_tank_pause = 0x7f0700b9;
	public static final int block_code_tank_points = 0x7f070112;
	public static final int block_code_tank_radar = 0x7f070143;
	public static final int block_code_tank_radar_close = 0x7f070145;
	public static final int block_code_tank_radar_open = 0x7f070144;
	public static final int block_code_tank_reset_tank_1 = 0x7f070108;
	public static final int block_code_tank_reset_tank_2 = 0x7f070109;
	public static final int block_code_tank_reset_tank_name = 0x7f070107;
	public static final int block_code_tank_resume = 0x7f0700ba;
	public static final int block_code_tank_rotate = 0x7f07013c;
	public static final int block_code_tank_rotate_to_heading = 0x7f070132;
	public static final int block_code_tank_rotate_to_heading_name = 0x7f070133;
	public static final int block_code_tank_select = 0x7f0700cb;
	/**
	 * The colour fields are declared alphabetically but by value run green 0xbf, red 0xc0, gray
	 * 0xc1, yellow 0xc2, purple 0xc3, blue 0xc4, black 0xc5. A list built by value would therefore
	 * be in a different order from one built by line order.
	 */
	public static final int block_code_tank_select_color1 = 0x7f0700bd;
	public static final int block_code_tank_select_color2 = 0x7f0700be;
	public static final int block_code_tank_select_color_black = 0x7f0700c5;
	public static final int block_code_tank_select_color_blue = 0x7f0700c4;
	public static final int block_code_tank_select_color_gray = 0x7f0700c1;
	public static final int block_code_tank_select_color_green = 0x7f0700bf;
	public static final int block_code_tank_select_color_name = 0x7f0700bc;
	public static final int block_code_tank_select_color_purple = 0x7f0700c3;
	public static final int block_code_tank_select_color_red = 0x7f0700c0;
	public static final int block_code_tank_select_color_yellow = 0x7f0700c2;
	public static final int block_code_tank_select_joystick = 0x7f0700d7;
	public static final int block_code_tank_select_joystick2 = 0x7f0700e3;
	public static final int block_code_tank_select_joystick3 = 0x7f0700e4;
	public static final int block_code_tank_select_joystick4 = 0x7f0700e5;
	public static final int block_code_tank_select_joystick_name = 0x7f0700d6;
	public static final int block_code_tank_select_tool_button = 0x7f0700e0;
	public static final int block_code_tank_select_tool_button_1 = 0x7f0700e1;
	public static final int block_code_tank_select_tool_button_2 = 0x7f0700e2;
	/**
	 * select_type at 0x7f0700ca comes just below select at 0x7f0700cb. The three type_ fields on
	 * the later lines continue the run at 0xcc, 0xcd and 0xce.
	 */
	public static final int block_code_tank_select_type = 0x7f0700ca;
	public static final int block_code_tank_select_view = 0x7f0700d0;
	public static final int block_code_tank_set = 0x7f0700f7;
	public static final int block_code_tank_set_caterpillar_speed_name = 0x7f0700fd;
	public static final int block_code_tank_set_current_tank_id = 0x7f07011a;
	public static final int block_code_tank_set_frozen = 0x7f0700b6;
	public static final int block_code_tank_set_frozen_name = 0x7f0700b5;
	public static final int block_code_tank_set_frozen_no = 0x7f0700b8;
	public static final int block_code_tank_set_frozen_yes = 0x7f0700b7;
	public static final int block_code_tank_set_heading = 0x7f07012e;
	public static final int block_code_tank_set_heading_name = 0x7f07012f;
	/**
	 * set_player_name is 0x7f0700e9 and set_player is 0x7f0700ea, so the name member is the lower
	 * of the pair here. The primary and secondary options follow at 0xeb and 0xec.
	 */
	public static final int block_code_tank_set_player = 0x7f0700ea;
	public static final int block_code_tank_set_player_name = 0x7f0700e9;
	public static final int block_code_tank_set_player_primary = 0x7f0700eb;
	public static final int block_code_tank_set_player_secondary = 0x7f0700ec;
	public static final int block_code_tank_set_to_player_tank = 0x7f070103;
	public static final int block_code_tank_set_to_player_tank_name = 0x7f070102;
	public static final int block_code_tank_show = 0x7f0700ef;
	public static final int block_code_tank_type_chaffee = 0x7f0700cc;
	public static final int block_code_tank_type_t34 = 0x7f0700cd;
	public static final int block_code_tank_type_tiger = 0x7f0700ce;
	public static final int block_code_tank_view = 0x7f0700d4;
	public static final int block_code_tank_view_lock = 0x7f0700d1;
	public static final int block_code_tank_view_map = 0x7f0700d2;
	public static final int block_code_tank_view_tank = 0x7f0700d3;
	/**
	 * By value the when_game_ fields run start 0x160, loop 0x161, exit 0x162, pause 0x163, resume
	 * 0x164. Their declaration order, exit, loop, pause, resume, start, matches none of that.
	 */
	public static final int block_code_tank_when_game_exit = 0x7f070162;
	public static final int block_code_tank_when_game_loop = 0x7f070161;
	public static final int block_code_tank_when_game_pause = 0x7f070163;
	public static final int block_code_tank_when_game_resume = 0x7f070164;
	public static final int block_code_tank_when_game_start = 0x7f070160;
	public static final int block_code_tank_when_tank_rotate_arrive1 = 0x7f070165;
	public static final int block_code_tank_when_tank_rotate_arrive2 = 0x7f070166;
	public static final int block_code_tank_window = 0x7f070118;
		
	/**
	 * The block_color_ values form one unbroken run from white (0x7f070079) to random
	 * (0x7f07007f). random is declared last, out of alphabetical order, and it does hold the top
	 * value of the run.
	 */
	public static final int block_color_black = 0x7f07007a;
	public static final int block_color_blue = 0x7f07007d;
	public static final int block_color_green = 0x7f07007c;
	public static final int block_color_red = 0x7f07007b;
	public static final int block_color_white = 0x7f070079;
	public static final int block_color_yellow = 0x7f07007e;
	public static final int block_color_random = 0x7f07007f;
	public static final int block_comment = 0x7f070067;
	public static final int block_destroy = 0x7f070007;
	public static final int block_else = 0x7f07001e;
	public static final int block_elseif = 0x7f070020;
	public static final int block_elseif_do = 0x7f070021;
	public static final int block_elseif_name = 0x7f07001f;
	public static final int block_for = 0x7f070017;
	public static final int block_for_times = 0x7f070018;
	public static final int block_forward = 0x7f070001;
	/**
	 * The if family runs by value if_name 0x1b, if 0x1c, if_do 0x1d, then else 0x1e and the elseif
	 * trio 0x1f to 0x21. The while trio 0x22 to 0x24 and the waiting fields from 0x25 come after
	 * it.
	 */
	public static final int block_if = 0x7f07001c;
	public static final int block_if_ahead = 0x7f070012;
	public static final int block_if_ahead_block = 0x7f070016;
	public static final int block_if_ahead_do = 0x7f070013;
	public static final int block_if_ahead_lava = 0x7f070014;
	public static final int block_if_ahead_water = 0x7f070015;
	public static final int block_if_do = 0x7f07001d;
	public static final int block_if_name = 0x7f07001b;
	public static final int block_log = 0x7f070066;
	/**
	 * block_main is 0x7f070000, the lowest value in the class. Every other field is above it and
	 * still starts with 0x7f07.
	 */
	public static final int block_main = 0x7f070000;
	public static final int block_music = 0x7f070068;
	public static final int block_open = 0x7f07006a;
	public static final int block_pixelprinter_column = 0x7f0700a4;
	public static final int block_pixelprinter_column_left = 0x7f0700a2;
	public static final int block_pixelprinter_column_right = 0x7f0700a3;
	public static final int block_pixelprinter_draw_grid = 0x7f0700b1;
	public static final int block_pixelprinter_line = 0x7f0700a0;
	public static final int block_pixelprinter_line_down = 0x7f07009f;
	public static final int block_pixelprinter_line_up = 0x7f07009e;
	public static final int block_pixelprinter_location1 = 0x7f0700ac;
	public static final int block_pixelprinter_location2 = 0x7f0700ad;
	public static final int block_pixelprinter_location_name = 0x7f0700ab;
	public static final int block_pixelprinter_move_column = 0x7f0700a1;
	public static final int block_pixelprinter_move_line = 0x7f07009d;
	public static final int block_pixelprinter_palette1 = 0x7f0700af;
	public static final int block_pixelprinter_palette2 = 0x7f0700b0;
	public static final int block_pixelprinter_palette_name = 0x7f0700ae;
	/**
	 * picture_calc at 0x7f070090 is one below its _name at 0x7f070091. The next picture fields
	 * continue the run: rows 0x92, cols 0x93 and pixel_size_name 0x94.
	 */
	public static final int block_pixelprinter_picture_calc = 0x7f070090;
	public static final int block_pixelprinter_picture_calc_name = 0x7f070091;
	public static final int block_pixelprinter_picture_cols = 0x7f070093;
	public static final int block_pixelprinter_picture_pixel_height = 0x7f070096;
	public static final int block_pixelprinter_picture_pixel_length = 0x7f070098;
	public static final int block_pixelprinter_picture_pixel_length_name = 0x7f070097;
	public static final int block_pixelprinter_picture_pixel_size_name = 0x7f070094;
	public static final int block_pixelprinter_picture_pixel_width = 0x7f070095;
	public static final int block_pixelprinter_picture_rows = 0x7f070092;
	public static final int block_pixelprinter_print_calc_name = 0x7f0700a9;
	public static final int block_pixelprinter_print_calc_rows = 0x7f0700a8;
	public static final int block_pixelprinter_print_cols = 0x7f0700aa;
	public static final int block_pixelprinter_print_pixel = 0x7f07009c;
	public static final int block_pixelprinter_print_pixel_height = 0x7f0700a6;
	public static final int block_pixelprinter_print_pixel_name = 0x7f07009b;
	public static final int block_pixelprinter_print_pixel_size = 0x7f0700a7;
	public static final int block_pixelprinter_print_pixel_width = 0x7f0700a5;
	public static final int block_pixelprinter_scan_pixel = 0x7f070099;
	public static final int block_pixelprinter_scan_pixel_name = 0x7f07009a;
	public static final int block_pixelprinter_select_paper = 0x7f07008d;
	public static final int block_pixelprinter_select_paper_gray = 0x7f07008f;
	public static final int block_pixelprinter_select_paper_yellow = 0x7f07008e;
	public static final int block_pixelprinter_select_picture = 0x7f070089;
	public static final int block_pixelprinter_select_picture_bear = 0x7f07008a;
	public static final int block_pixelprinter_select_picture_bear2 = 0x7f07008c;
	public static final int block_pixelprinter_select_picture_penguin = 0x7f07008b;
	/**
	 * block_place (0x7f070010) is numerically above all of its place_ahead siblings, 0x09 to 0x0f,
	 * although it is declared before them.
	 */
	public static final int block_place = 0x7f070010;
	public static final int block_place_ahead1 = 0x7f070009;
	public static final int block_place_ahead2 = 0x7f07000f;
	public static final int block_place_ahead_birch = 0x7f07000b;
	public static final int block_place_ahead_rail = 0x7f07000e;
	public static final int block_place_ahead_spruce = 0x7f07000a;
	public static final int block_place_ahead_stone = 0x7f07000c;
	public static final int block_place_ahead_torch = 0x7f07000d;
	public static final int block_plant_crop = 0x7f070011;
	public static final int block_print = 0x7f070065;
	/**
	 * random1 to random3 are consecutive, 0x7f07002b to 0x7f07002d, directly above random_name at
	 * 0x7f07002a.
	 */
	public static final int block_random1 = 0x7f07002b;
	public static final int block_random2 = 0x7f07002c;
	public static final int block_random3 = 0x7f07002d;
	public static final int block_random_name = 0x7f07002a;
	public static final int block_return = 0x7f070019;
	public static final int block_shear = 0x7f070008;
	public static final int block_sound = 0x7f070069;
	/**
	 * The turn options are declared left, random, right, but by value they run left 0x03, right
	 * 0x04, random 0x05, between turn_from (0x02) and turn_to (0x06).
	 */
	public static final int block_turn_from = 0x7f070002;
	public static final int block_turn_param_left = 0x7f070003;
	public static final int block_turn_param_random = 0x7f070005;
	public static final int block_turn_param_right = 0x7f070004;
	public static final int block_turn_to = 0x7f070006;
	public static final int block_turtle_canvas_color = 0x7f070080;
	public static final int block_turtle_degree = 0x7f070072;
	public static final int block_turtle_forward = 0x7f07006e;
	public static final int block_turtle_hide = 0x7f070083;
	public static final int block_turtle_home = 0x7f070073;

	/**
	 * The pen fields run by value state 0x74, up 0x75, down 0x76, random 0x77, color 0x78. The
	 * block_color_ run then begins at 0x79 with white.
	 */
	public static final int block_turtle_pen_color = 0x7f070078;
	public static final int block_turtle_pen_down = 0x7f070076;
	public static final int block_turtle_pen_random = 0x7f070077;
	public static final int block_turtle_pen_state = 0x7f070074;//笔状态

	public static final int block_turtle_pen_up = 0x7f070075;
	public static final int block_turtle_right_now_mode = 0x7f070084;
	public static final int block_turtle_right_now_start = 0x7f070085;
	public static final int block_turtle_right_now_stop = 0x7f070086;
	/**
	 * rotate 0x6f, turn 0x70 and turn_rotate 0x71 come straight after turtle_forward at 0x6e,
	 * which begins the block_turtle_ values.
	 */
	public static final int block_turtle_rotate = 0x7f07006f;
	public static final int block_turtle_show = 0x7f070082;
	public static final int block_turtle_start_right_now = 0x7f070087;
	public static final int block_turtle_stop_right_now = 0x7f070088;
	public static final int block_turtle_turn = 0x7f070070;
	public static final int block_turtle_turn_rotate = 0x7f070071;
	public static final int block_turtle_visible = 0x7f070081;
	public static final int block_var_assign = 0x7f07005c;//变量赋值
	/**
	 * The set, add and sub members take 0x5d, 0x5e and 0x5f. Their _name fields keep the same
	 * order three higher, at 0x60, 0x61 and 0x62, so set_name minus set equals add_name minus add.
	 * That spacing holds only in this family.
	 */
	public static final int block_var_assign_add = 0x7f07005e;
	public static final int block_var_assign_add_name = 0x7f070061;
	public static final int block_var_assign_set = 0x7f07005d;
	public static final int block_var_assign_set_name = 0x7f070060;
	public static final int block_var_assign_sub = 0x7f07005f;
	public static final int block_var_assign_sub_name = 0x7f070062;
	/**
	 * var_create1 and var_create2 (0x59, 0x5a) lie below var_create_name (0x5b). The var_watch
	 * pair that follows is reversed: watch_name is 0x63 and watch is 0x64.
	 */
	public static final int block_var_create1 = 0x7f070059;
	public static final int block_var_create2 = 0x7f07005a;
	public static final int block_var_create_name = 0x7f07005b;
	public static final int block_var_watch = 0x7f070064;
	public static final int block_var_watch_name = 0x7f070063;
	public static final int block_waiting1 = 0x7f070026;
	public static final int block_waiting2 = 0x7f070027;
	/**
	 * waiting_for_input (0x29) is above its _name (0x28), while waiting_name (0x25) is below
	 * waiting1 and waiting2 (0x26, 0x27).
	 */
	public static final int block_waiting_for_input = 0x7f070029;
	public static final int block_waiting_for_input_name = 0x7f070028;
	public static final int block_waiting_name = 0x7f070025;
	public static final int block_while = 0x7f070023;
	public static final int block_while_do = 0x7f070024;
	public static final int block_while_name = 0x7f070022;

	/**
	 * The ui_ fields take the top of the value range. ui_cancel at 0x7f070192 is the highest value
	 * declared in this class.
	 */
	public static final int ui_add_array_param = 0x7f07018d;
	public static final int ui_add_param = 0x7f07018c;
	public static final int ui_add_title = 0x7f07018b;
	/**
	 * append_after (0x181) is one below append_before (0x182). They sit between the show and hide
	 * board toggles (0x17b to 0x180) and show_panel and hide_panel (0x183, 0x184).
	 */
	public static final int ui_bar_append_after = 0x7f070181;
	public static final int ui_bar_append_before = 0x7f070182;
	public static final int ui_bar_back_to_main = 0x7f07017a;
	public static final int ui_bar_backup_dir = 0x7f070174;
	public static final int ui_bar_create_function = 0x7f070177;
	public static final int ui_bar_del_backup_dir = 0x7f070176;
	public static final int ui_bar_del_routine = 0x7f070173;
	public static final int ui_bar_enter_function_head = 0x7f070179;
	public static final int ui_bar_hide_block_board = 0x7f07017c;
	public static final int ui_bar_hide_debug_board = 0x7f070180;
	public static final int ui_bar_hide_map_board = 0x7f07017e;
	public static final int ui_bar_hide_panel = 0x7f070184;
	public static final int ui_bar_load_all_routine = 0x7f070172;
	public static final int ui_bar_load_routine = 0x7f070171;
	public static final int ui_bar_next_lesson = 0x7f07016d;
	public static final int ui_bar_prev_lesson = 0x7f07016c;
	public static final int ui_bar_restore_dir = 0x7f070175;
	public static final int ui_bar_save_function_body = 0x7f070178;
	public static final int ui_bar_save_routine = 0x7f070170;
	public static final int ui_bar_show_block = 0x7f07016f;
	public static final int ui_bar_show_block_board = 0x7f07017b;
	public static final int ui_bar_show_code = 0x7f07016e;
	public static final int ui_bar_show_debug_board = 0x7f07017f;
	public static final int ui_bar_show_map_board = 0x7f07017d;
	public static final int ui_bar_show_panel = 0x7f070183;
	/**
	 * The dialog fields run clear 0x187, del 0x188, ok 0x189, no 0x18a. The add and del title and
	 * param fields (0x18b to 0x18f) lead to create, save and cancel at 0x190 to 0x192.
	 */
	public static final int ui_cancel = 0x7f070192;
	public static final int ui_create = 0x7f070190;
	public static final int ui_del_param = 0x7f07018f;
	public static final int ui_del_title = 0x7f07018e;
	public static final int ui_dlg_clear = 0x7f070187;
	public static final int ui_dlg_del = 0x7f070188;
	public static final int ui_dlg_no = 0x7f07018a;
	public static final int ui_dlg_ok = 0x7f070189;
	public static final int ui_reset = 0x7f070186;
	public static final int ui_run = 0x7f070185;
	public static final int ui_save = 0x7f070191;
	/**
	 * The slide menu values run course 0x167, award 0x168, setting 0x169, feedback 0x16a, about
	 * 0x16b. The run goes straight on into prev_lesson at 0x16c.
	 */
	public static final int ui_slide_menu_about = 0x7f07016b;
	public static final int ui_slide_menu_award = 0x7f070168;
	public static final int ui_slide_menu_course = 0x7f070167;
	public static final int ui_slide_menu_feedback = 0x7f07016a;
	public static final int ui_slide_menu_setting = 0x7f070169;
}
