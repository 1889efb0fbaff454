package com.ZallaVio.UnityPlugin.VideoPlayer;

public final class R {
    public static final class anim {
        public static int bottomin = 0x7f040000;
        public static int bottomout = 0x7f040001;
        public static int upin = 0x7f040002;
        public static int upout = 0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher = 0x7f020000;
        public static int moviehome = 0x7f020001;
        public static int moviehomepress = 0x7f020002;
        public static int movienext = 0x7f020003;
        public static int movienextpress = 0x7f020004;
        public static int moviepause = 0x7f020005;
        public static int moviepausepress = 0x7f020006;
        public static int movieplay = 0x7f020007;
        public static int movieplaypress = 0x7f020008;
        public static int movieprev = 0x7f020009;
        public static int movieprevpress = 0x7f02000a;
        public static int moviestop = 0x7f02000b;
        public static int moviestoppress = 0x7f02000c;
        public static int movietimebar = 0x7f02000d;
        public static int movietimebarbg = 0x7f02000e;
        public static int movietimedrawbtn = 0x7f02000f;
        public static int movietimedrawbtnpress = 0x7f020010;
        public static int ncalert = 0x7f020011;
        public static int ncbg = 0x7f020012;
        public static int pop_close = 0x7f020013;
        public static int seekbarbackground = 0x7f020014;
        public static int seekbarthumb = 0x7f020015;
        public static int timedrawbtn = 0x7f020016;
        public static int timedrawbtnpress = 0x7f020017;
    }
    public static final class id {
        public static int UniBottomPanel = 0x7f070002;
        public static int UniCurrentTimeTextView = 0x7f070007;
        public static int UniHomeButton = 0x7f070003;
        public static int UniPlayButton = 0x7f070004;
        public static int UniSeekBar = 0x7f070008;
        public static int UniStopButton = 0x7f070005;
        public static int UniTopPanel = 0x7f070006;
        public static int UniTotalTimeTextView = 0x7f070009;
        public static int UniVideoView = 0x7f070001;
        public static int video_frame = 0x7f070000;
    }
    public static final class layout {
        public static int videoplayer_activity = 0x7f030000;
    }
    public static final class string {
        public static int app_name = 0x7f050000;
    }
    public static final class style {
        public static int AppBaseTheme = 0x7f060000;
        public static int AppTheme = 0x7f060001;
    }
}
