package com.vallelia.yahoousa.browser;

public final class R {
    public static final class array {
        public static final int Bookmarks=0x7f040000;
        public static final int MagazinesBookmarks=0x7f040002;
        public static final int MagazinesURLS=0x7f040003;
        public static final int ServicesBookmarks=0x7f040004;
        public static final int ServicesURLS=0x7f040005;
        public static final int URLS=0x7f040001;
        public static final int Interval=0x7f040006;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int alert_dialog_icon=0x7f020000;
        public static final int autorefresh=0x7f020001;
        public static final int bookmark=0x7f020002;
        public static final int bookmarks=0x7f020003;
        public static final int buttontouch=0x7f020004;
        public static final int down=0x7f020005;
        public static final int fullscreen=0x7f020006;
        public static final int help=0x7f020007;
        public static final int home=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int left=0x7f02000a;
        public static final int left_disable=0x7f02000b;
        public static final int progress_bar=0x7f02000c;
        public static final int refresh=0x7f02000d;
        public static final int resize=0x7f02000e;
        public static final int retangle=0x7f02000f;
        public static final int right=0x7f020010;
        public static final int right_disable=0x7f020011;
        public static final int up=0x7f020012;
        public static final int white=0x7f020013;
        public static final int white_dark1=0x7f020014;
        public static final int yellow_dark=0x7f020015;
        public static final int blue_dark=0x7f020016;
        public static final int blue_light=0x7f020017;
        public static final int red=0x7f020018;
        public static final int black=0x7f020019;
        public static final int blue=0x7f02001a;
        public static final int transparent_white=0x7f02001b;
        public static final int transparent_grey_light=0x7f02001c;
        public static final int green=0x7f02001d;
        public static final int yellow=0x7f02001e;
        public static final int orange=0x7f02001f;
        public static final int green_light=0x7f020020;
        public static final int purple_light=0x7f020021;
    }
    public static final class id {
        public static final int tv_Sports=0x7f07000d;
        public static final int IV_Next=0x7f07000c;
        public static final int IV_Prev=0x7f07000b;
        public static final int IV_Refresh=0x7f07000a;
        public static final int IV_Home=0x7f070009;
        public static final int RelativeLayoutBM01=0x7f070003;
        public static final int ad=0x7f070004;
        public static final int ListView01=0x7f070005;
        public static final int RelativeLayoutMain=0x7f070006;
        public static final int ProgressBar01=0x7f070007;
        public static final int LinearLayout01=0x7f070008;
        public static final int IV_Bookmark=0x7f07000e;
        public static final int IV_MoreBookmark=0x7f07000f;
        public static final int LinearLayout02=0x7f070010;
        public static final int tv_Magazines=0x7f070012;
        public static final int tv_YahooServices=0x7f070011;
        public static final int LinearLayout03=0x7f070013;
        public static final int wv=0x7f070014;
        public static final int menu_navigator=0x7f070015;
        public static final int menu_fullscreen=0x7f070016;
        public static final int menu_help=0x7f070017;
        public static final int menu_report=0x7f070018;
        public static final int menu_exit=0x7f070019;
        public static final int menu_autorefresh=0x7f07001a;
        public static final int ET_addbookmark_title=0x7f070000;
        public static final int ET_addbookmark_url=0x7f070001;
        public static final int TV_addbookmark_url=0x7f070002;	
    }
    public static final class layout {
        public static final int alert_dialog_text_entry=0x7f030000;
        public static final int bookmark_manager=0x7f030001;
        public static final int main=0x7f030002;	
    }
    public static final class menu {
        public static final int option_menu=0x7f060000;	
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int email_text=0x7f050002;
        public static final int upgrade_title=0x7f050003;
        public static final int upgrade_message=0x7f050004;	
        public static final int Bookmark=0x7f050005;
        public static final int BookmarkManager=0x7f050006;
        public static final int Cancel=0x7f050007;
        public static final int Duplicate=0x7f050008;
        public static final int SaveSuccess=0x7f050009;
        public static final int Full=0x7f05000a;
        public static final int DeleteBookmark=0x7f05000b;
        public static final int Yes=0x7f05000c;
        public static final int No=0x7f05000d;
        public static final int version=0x7f050000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
    }
}
