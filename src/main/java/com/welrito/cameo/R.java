package com.welrito.cameo;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int ad_area=0x7f030000;
        public static final int foo=0x7f030001;
        public static final int prompts=0x7f030002;
    }
    public static final class string {
        public static final int app_id=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int ga_trackingId=0x7f050000;
    }
    public static final class id {
        public static final int ad_area=0x7f070000;
        public static final int buttonPrompt=0x7f070001;
        public static final int editTextDialogUserInput=0x7f070005;
        public static final int editTextResult=0x7f070002;
        public static final int layout_root=0x7f070003;
        public static final int textView1=0x7f070004;
    }
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
}
