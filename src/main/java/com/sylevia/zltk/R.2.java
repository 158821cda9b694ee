package com.sylevia.zltk;

public final class R {
    public static final class anim {
        public static final int collapse_down = 0x7f040000;
        public static final int collapse_to_right = 0x7f040001;
        public static final int dialog_enter = 0x7f040002;
        public static final int dialog_exit = 0x7f040003;
        public static final int enter_from_leftright = 0x7f040004;
        public static final int enter_from_rightleft = 0x7f040005;
        public static final int exit_from_leftright = 0x7f040006;
        public static final int exit_from_rightleft = 0x7f040007;
        public static final int expand_to_left = 0x7f040008;
        public static final int expand_up = 0x7f040009;
        public static final int fade_out = 0x7f04000a;
        public static final int fast_fade_in = 0x7f04000b;
        public static final int fast_fade_out = 0x7f04000c;
        public static final int grow_fade_in_center = 0x7f04000d;
        public static final int ptr_fade_in = 0x7f04000e;
        public static final int ptr_fade_out = 0x7f04000f;
        public static final int slide_in_from_left = 0x7f040010;
        public static final int slide_in_from_right = 0x7f040011;
        public static final int slide_out_to_left = 0x7f040012;
        public static final int slide_out_to_right = 0x7f040013;
        public static final int xd_activity_down = 0x7f040014;
        public static final int xd_activity_up = 0x7f040015;
    }
}
