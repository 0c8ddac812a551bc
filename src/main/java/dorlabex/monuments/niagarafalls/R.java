package dorlabex.monuments.niagarafalls;

public final class R {
    public static final class anim {
        public static final int rotate_right=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int normalcolor=0x7f050000;
        public static final int onhovercolor=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bg_texture=0x7f020001;
        public static final int click=0x7f020002;
        public static final int gallery1=0x7f020003;
        public static final int gallery2=0x7f020004;
        public static final int gallery3=0x7f020005;
        public static final int gallery4=0x7f020006;
        public static final int gallery5=0x7f020007;
        public static final int hover_effect=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int info1=0x7f02000a;
        public static final int left_arrow=0x7f02000b;
        public static final int loading=0x7f02000c;
        public static final int map1=0x7f02000d;
        public static final int mapbk=0x7f02000e;
        public static final int moreapps=0x7f02000f;
        public static final int pic1=0x7f020010;
        public static final int play_video_icon=0x7f020011;
        public static final int refresh_bg=0x7f020012;
        public static final int right_arrow=0x7f020013;
        public static final int videos1=0x7f020014;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0035;
        public static final int admob_mon_view_info=0x7f0a0017;
        public static final int admob_mon_view_main=0x7f0a0019;
        public static final int admob_mon_view_map=0x7f0a0020;
        public static final int admob_mon_view_pictures=0x7f0a0022;
        public static final int admob_sn_view_main=0x7f0a002a;
        public static final int admob_view=0x7f0a0025;
        public static final int backlayout=0x7f0a0001;
        public static final int button1=0x7f0a001a;
        public static final int button2=0x7f0a001b;
        public static final int button3=0x7f0a001c;
        public static final int button4=0x7f0a001d;
        public static final int click_it=0x7f0a0032;
        public static final int gallery1=0x7f0a0023;
        public static final int imageView1=0x7f0a001f;
        public static final int img_view_thumnail=0x7f0a0031;
        public static final int imgvwRefreshList=0x7f0a0006;
        public static final int imgvw_tbc_goback_icon=0x7f0a0002;
        public static final int layout1=0x7f0a001e;
        public static final int layout2=0x7f0a0021;
        public static final int layout3=0x7f0a002f;
        public static final int layout4=0x7f0a002b;
        public static final int layout5=0x7f0a0024;
        public static final int layout7=0x7f0a0008;
        public static final int list_view=0x7f0a0026;
        public static final int rl_more_apps_container=0x7f0a0027;
        public static final int rl_more_apps_txt_container=0x7f0a0028;
        public static final int rel_id=0x7f0a002e;
        public static final int rel_item=0x7f0a0030;
        public static final int relayout=0x7f0a0000;
        public static final int textScroll=0x7f0a0007;
        public static final int textView0=0x7f0a0009;
        public static final int textView1=0x7f0a000a;
        public static final int textView10=0x7f0a0013;
        public static final int textView11=0x7f0a0014;
        public static final int textView12=0x7f0a0015;
        public static final int textView13=0x7f0a0016;
        public static final int textView2=0x7f0a000b;
        public static final int textView3=0x7f0a000c;
        public static final int textView4=0x7f0a000d;
        public static final int textView5=0x7f0a000e;
        public static final int textView6=0x7f0a000f;
        public static final int textView7=0x7f0a0010;
        public static final int textView8=0x7f0a0011;
        public static final int textView9=0x7f0a0012;
        public static final int txt_title=0x7f0a0033;
        public static final int ll_tbc_action_btns_wrapper=0x7f0a0003;
        public static final int ll_tbc_block_btn_wrapper=0x7f0a0004;
        public static final int ll_tbc_goback_icon_wrapper=0x7f0a0018;
        public static final int ll_tbc_search_btn_wrapper=0x7f0a0034;
        public static final int txtvw_more_apps=0x7f0a0029;
        public static final int txtvw_tbc_title_text=0x7f0a0005;
        public static final int txtvw_title_text=0x7f0a002c;
        public static final int youtube_view=0x7f0a002d;
    }
    public static final class layout {
        public static final int activity_info=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_map=0x7f030002;
        public static final int activity_pictures=0x7f030003;
        public static final int activity_videos=0x7f030004;
        public static final int activity_youtube=0x7f030005;
        public static final int listview_element=0x7f030006;
        public static final int title_bar=0x7f030007;
    }
    public static final class menu {
        public static final int historical=0x7f090000;
        public static final int info=0x7f090001;
        public static final int main=0x7f090002;
        public static final int map=0x7f090003;
        public static final int pictures=0x7f090004;
        public static final int single_image=0x7f090005;
        public static final int videos=0x7f090006;
        public static final int youtube=0x7f090007;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int button_label=0x7f07000a;
        public static final int edit_text_hint=0x7f070009;
        public static final int hello_world=0x7f070001;
        public static final int title_activity_historical=0x7f070003;
        public static final int title_activity_info=0x7f07000b;
        public static final int title_activity_map=0x7f070006;
        public static final int title_activity_pictures=0x7f070004;
        public static final int title_activity_single_image=0x7f070008;
        public static final int title_activity_videos=0x7f070005;
        public static final int title_activity_youtube=0x7f070007;
        public static final int title_contacts=0x7f070012;
        public static final int title_description=0x7f07000d;
        public static final int title_history=0x7f07000e;
        public static final int title_how_to_reach=0x7f070011;
        public static final int title_intro=0x7f07000c;
        public static final int title_opening_times=0x7f07000f;
        public static final int title_tickets=0x7f070010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] Gallery1 = {
            0x0101004c
        };
        public static final int Gallery1_android_galleryItemBackground = 0;
    }
}
