package com.cyvotec.framework;

/**
 * Wrapper class for all resources defined in this Android component.
 */
public final class R {

    private R() {}

    public static final class anim {

        private anim() {}

        public static final int appear = 0x7f010000;
        public static final int cycle_7 = 0x7f010001;
        public static final int disappear = 0x7f010002;
        public static final int fade = 0x7f010003;
        public static final int grow_from_bottom = 0x7f010005;
        public static final int grow_from_bottomleft_to_topright = 0x7f010006;
        public static final int grow_from_bottomright_to_topleft = 0x7f010007;
        public static final int grow_from_top = 0x7f010009;
        public static final int grow_from_topleft_to_bottomright = 0x7f01000a;
        public static final int grow_from_topright_to_bottomleft = 0x7f01000b;
        public static final int pump_bottom = 0x7f01000e;
        public static final int pump_top = 0x7f01000f;
        public static final int rail = 0x7f010018;
        public static final int shake = 0x7f010019;
        public static final int shrink_from_bottom = 0x7f01001a;
        public static final int shrink_from_bottomleft_to_topright = 0x7f01001b;
        public static final int shrink_from_bottomright_to_topleft = 0x7f01001c;
        public static final int shrink_from_top = 0x7f01001d;
        public static final int shrink_from_topleft_to_bottomright = 0x7f01001e;
        public static final int shrink_from_topright_to_bottomleft = 0x7f01001f;
        public static final int slide_down_in = 0x7f010021;
        public static final int slide_in_right = 0x7f010022;
        public static final int slide_left = 0x7f010023;
        public static final int slide_out_left = 0x7f010024;
        public static final int slide_out_right = 0x7f010025;
        public static final int slide_right = 0x7f010026;
        public static final int slide_up_out = 0x7f010027;
    }

    public static final class array {

        private array() {}

        public static final int preference_sortby_names = 0x7f020001;
    }

    public static final class attr {

        private attr() {}

        public static final int animationDuration = 0x7f030001;
        public static final int closedHandle = 0x7f030002;
        public static final int content = 0x7f030003;
        public static final int dropDownListViewStyle = 0x7f030006;
        public static final int handle = 0x7f030011;
        public static final int linearFlying = 0x7f030019;
        public static final int listPopupWindowStyle = 0x7f03001a;
        public static final int openedHandle = 0x7f03001b;
        public static final int position = 0x7f03001c;
        public static final int title = 0x7f03001e;
        public static final int weight = 0x7f030020;
    }

    public static final class color {

        private color() {}

        public static final int SpringGreen = 0x7f040005;
        public static final int TRANSPARENT = 0x7f040006;
        public static final int actionbar_background_centre = 0x7f040009;
        public static final int actionbar_background_end = 0x7f04000a;
        public static final int actionbar_background_item_pressed_end = 0x7f04000b;
        public static final int actionbar_background_item_pressed_start = 0x7f04000c;
        public static final int actionbar_background_start = 0x7f04000d;
        public static final int actionbar_separator = 0x7f04000e;
        public static final int actionbar_title = 0x7f04000f;
        public static final int black = 0x7f040011;
        public static final int brightBlue = 0x7f040012;
        public static final int brightGreen = 0x7f040013;
        public static final int brightRed = 0x7f040014;
        public static final int darkBlue = 0x7f04001d;
        public static final int darkGray = 0x7f04001e;
        public static final int gesture_color = 0x7f04001f;
        public static final int grayDivider = 0x7f040020;
        public static final int icsblack = 0x7f040021;
        public static final int icsdarkblue = 0x7f040022;
        public static final int icsgrey = 0x7f040023;
        public static final int icslightblue = 0x7f040024;
        public static final int icswhite = 0x7f040025;
        public static final int lightGray = 0x7f04002e;
        public static final int offWhite = 0x7f040034;
        public static final int opaque_black = 0x7f040035;
        public static final int popup_skin_select_color = 0x7f040036;
        public static final int popup_skin_unselect_color = 0x7f040037;
        public static final int popup_skin_unselect_color_cancel = 0x7f040038;
        public static final int skin_btn_unselect_color = 0x7f040040;
        public static final int skin_color_00 = 0x7f040041;
        public static final int skin_color_01 = 0x7f040042;
        public static final int skin_color_02 = 0x7f040043;
        public static final int skin_color_03 = 0x7f040044;
        public static final int skin_color_04 = 0x7f040045;
        public static final int skin_color_05 = 0x7f040046;
        public static final int skin_color_06 = 0x7f040047;
        public static final int skin_color_07 = 0x7f040048;
        public static final int skin_color_08 = 0x7f040049;
        public static final int skin_color_09 = 0x7f04004a;
        public static final int skin_color_10 = 0x7f04004b;
        public static final int skin_color_11 = 0x7f04004c;
        public static final int skin_color_12 = 0x7f04004d;
        public static final int skin_color_13 = 0x7f04004e;
        public static final int skin_color_shinsegae = 0x7f04004f;
        public static final int skin_org_listitem_user_offline = 0x7f040050;
        public static final int skin_org_listitem_user_online = 0x7f040051;
        public static final int transGray = 0x7f040054;
        public static final int transparent = 0x7f040055;
        public static final int transparent_black = 0x7f040056;
        public static final int white = 0x7f040059;
    }

    public static final class dimen {

        private dimen() {}

        public static final int actionbar_height = 0x7f050000;
        public static final int actionbar_item_height = 0x7f050001;
        public static final int actionbar_item_width = 0x7f050002;
        public static final int gesture_thumbnail_inset = 0x7f05000a;
        public static final int gesture_thumbnail_size = 0x7f05000b;
        public static final int textfieldsize = 0x7f050022;
        public static final int textsize_autologin = 0x7f050023;
        public static final int txtsize_14dp = 0x7f050024;
        public static final int txtsize_16dp = 0x7f050025;
        public static final int txtsize_18dp = 0x7f050026;
        public static final int txtsize_20dp = 0x7f050027;
    }

    public static final class drawable {

        private drawable() {}

        public static final int a_notuse_bg_striped_split_img = 0x7f060000;
        public static final int a_notuse_custom_button1 = 0x7f060001;
        public static final int a_notuse_custom_button2 = 0x7f060002;
        public static final int a_notuse_custom_editext = 0x7f060003;
        public static final int a_notuse_custom_topbottom = 0x7f060004;
        public static final int a_notuse_grid_borders = 0x7f060005;
        public static final int action_item_btn = 0x7f060006;
        public static final int action_item_selected = 0x7f060007;
        public static final int apk_file = 0x7f060008;
        public static final int arrow_down = 0x7f060009;
        public static final int arrow_up = 0x7f06000b;
        public static final int bg_striped = 0x7f06001d;
        public static final int bg_striped_img = 0x7f06001e;
        public static final int btn_top_back = 0x7f06004a;
        public static final int btn_top_back_on = 0x7f06004b;
        public static final int btn_top_menu_on = 0x7f060052;
        public static final int btn_top_save_on = 0x7f060054;
        public static final int button_base = 0x7f060066;
        public static final int check_sel = 0x7f06007a;
        public static final int check_unsel = 0x7f06007b;
        public static final int combobox_rect = 0x7f060082;
        public static final int edit_text_disabled_black = 0x7f060089;
        public static final int edit_text_disabled_focused_black = 0x7f06008a;
        public static final int edit_text_focused_black = 0x7f06008b;
        public static final int edit_text_normal_black = 0x7f06008c;
        public static final int edittext_round_rect = 0x7f06008e;
        public static final int error = 0x7f060090;
        public static final int holo_selector = 0x7f0600a7;
        public static final int home = 0x7f0600a8;
        public static final int ic_combo_arrow = 0x7f0600a9;
        public static final int ic_file_audio = 0x7f0600aa;
        public static final int ic_file_build_file = 0x7f0600ab;
        public static final int ic_file_etc = 0x7f0600ac;
        public static final int ic_file_html = 0x7f0600ad;
        public static final int ic_file_image = 0x7f0600ae;
        public static final int ic_file_msword = 0x7f0600af;
        public static final int ic_file_myfolder = 0x7f0600b0;
        public static final int ic_file_myzip = 0x7f0600b1;
        public static final int ic_file_pdf_icon = 0x7f0600b2;
        public static final int ic_file_ppt = 0x7f0600b3;
        public static final int ic_file_rar = 0x7f0600b4;
        public static final int ic_file_script_file = 0x7f0600b5;
        public static final int ic_file_sdcard = 0x7f0600b6;
        public static final int ic_file_sdcard48 = 0x7f0600b7;
        public static final int ic_file_sdcard_new = 0x7f0600b8;
        public static final int ic_file_spreadsheet = 0x7f0600b9;
        public static final int ic_file_system = 0x7f0600ba;
        public static final int ic_file_system48 = 0x7f0600bb;
        public static final int ic_file_textpng = 0x7f0600bc;
        public static final int ic_file_videos_new = 0x7f0600bd;
        public static final int ic_file_xml = 0x7f0600be;
        public static final int ic_goto_bluetooth = 0x7f0600bf;
        public static final int ic_goto_camera = 0x7f0600c0;
        public static final int ic_goto_download = 0x7f0600c1;
        public static final int ic_goto_music = 0x7f0600c2;
        public static final int ic_goto_project_home = 0x7f0600c3;
        public static final int ic_goto_sdcard = 0x7f0600c4;
        public static final int ic_launcher_lib = 0x7f0600cb;
        public static final int ic_list_more = 0x7f0600cd;
        public static final int ic_oper_copy48 = 0x7f0600ce;
        public static final int ic_oper_cut_icon = 0x7f0600cf;
        public static final int ic_oper_delete48 = 0x7f0600d0;
        public static final int ic_oper_email_send_48 = 0x7f0600d1;
        public static final int ic_oper_favorites = 0x7f0600d2;
        public static final int ic_oper_hand_icon = 0x7f0600d3;
        public static final int ic_oper_locked48 = 0x7f0600d4;
        public static final int ic_oper_myfolder48 = 0x7f0600d5;
        public static final int ic_oper_myzip48 = 0x7f0600d6;
        public static final int ic_oper_rename48 = 0x7f0600d7;
        public static final int ic_oper_send48 = 0x7f0600d8;
        public static final int ic_oper_settings_ldpi = 0x7f0600d9;
        public static final int ic_oper_settings_mdpi = 0x7f0600da;
        public static final int ic_oper_share48 = 0x7f0600db;
        public static final int ic_oper_unlocked48 = 0x7f0600dc;
        public static final int ic_sort_file_lastmod_asc = 0x7f0600dd;
        public static final int ic_sort_file_lastmod_desc = 0x7f0600de;
        public static final int ic_sort_file_name_asc = 0x7f0600df;
        public static final int ic_sort_file_name_desc = 0x7f0600e0;
        public static final int ic_sort_file_size_asc = 0x7f0600e1;
        public static final int ic_sort_file_size_desc = 0x7f0600e2;
        public static final int ic_sort_file_type_asc = 0x7f0600e3;
        public static final int ic_sort_file_type_desc = 0x7f0600e4;
        public static final int ic_ts_all = 0x7f0600e5;
        public static final int ic_ts_hwp = 0x7f0600e6;
        public static final int ic_ts_pdf = 0x7f0600e7;
        public static final int ic_ts_ppt = 0x7f0600e8;
        public static final int ic_ts_txt = 0x7f0600e9;
        public static final int ic_ts_xls = 0x7f0600ea;
        public static final int ic_up = 0x7f0600eb;
        public static final int ic_view_grid = 0x7f0600ec;
        public static final int ic_view_list = 0x7f0600ed;
        public static final int ic_zip = 0x7f0600ee;
        public static final int list_item_div = 0x7f060146;
        public static final int org_checkbox = 0x7f06016c;
        public static final int org_icon_empty = 0x7f06016d;
        public static final int org_icon_error = 0x7f06016e;
        public static final int org_icon_stub = 0x7f06016f;
        public static final int org_top_title_bg = 0x7f060171;
        public static final int panel_background = 0x7f060172;
        public static final int popup = 0x7f060179;
        public static final int popup_arrow_down = 0x7f06017a;
        public static final int popup_arrow_down_black = 0x7f06017b;
        public static final int popup_arrow_right = 0x7f06017c;
        public static final int popup_arrow_right_black = 0x7f06017d;
        public static final int popup_arrow_up = 0x7f06017e;
        public static final int popup_arrow_up_black = 0x7f06017f;
        public static final int popup_background = 0x7f060180;
        public static final int prog_spin = 0x7f060183;
        public static final int progress_bg_holo = 0x7f060184;
        public static final int progress_horizontal_holo = 0x7f060185;
        public static final int progress_pri_holo = 0x7f060186;
        public static final int progress_spin = 0x7f060187;
        public static final int progressbar_custom_01 = 0x7f060189;
        public static final int shape_round_line_rect_1 = 0x7f06019a;
        public static final int shape_round_line_rect_popuplist = 0x7f06019b;
        public static final int top_title_bg = 0x7f0601a4;
        public static final int warning_icon1 = 0x7f0601a9;
        public static final int warning_icon2 = 0x7f0601aa;
    }

    public static final class id {

        private id() {}

        public static final int LinearLayout1 = 0x7f07002d;
        public static final int about_us = 0x7f070056;
        public static final int app_name = 0x7f07005e;
        public static final int app_settings = 0x7f07005f;
        public static final int arrow_down = 0x7f070060;
        public static final int arrow_up = 0x7f070061;
        public static final int background = 0x7f070063;
        public static final int backup_apps = 0x7f070064;
        public static final int bookmarks = 0x7f070069;
        public static final int bottom = 0x7f07006a;
        public static final int btnSelectCancel = 0x7f070077;
        public static final int btnSelectOk = 0x7f070078;
        public static final int btn_back = 0x7f070079;
        public static final int btn_bottom_file_sort = 0x7f07007a;
        public static final int btn_bottom_goto_folder = 0x7f07007b;
        public static final int btn_bottom_type_search = 0x7f07007c;
        public static final int btn_bottom_view_mode = 0x7f07007d;
        public static final int btn_close = 0x7f070080;
        public static final int btn_file_accept = 0x7f070083;
        public static final int btn_file_cancel = 0x7f070084;
        public static final int btn_file_reject = 0x7f070088;
        public static final int btn_home_dir = 0x7f070089;
        public static final int btn_menu = 0x7f07008d;
        public static final int btn_muc_decline = 0x7f07008e;
        public static final int btn_muc_invite = 0x7f07008f;
        public static final int btn_muc_join = 0x7f070090;
        public static final int btn_muc_leave = 0x7f070091;
        public static final int btn_parent_dir = 0x7f070092;
        public static final int btn_presence = 0x7f070093;
        public static final int btn_save = 0x7f070095;
        public static final int btn_send_file = 0x7f070096;
        public static final int btn_send_msg = 0x7f070097;
        public static final int btn_test1 = 0x7f070098;
        public static final int btn_test2 = 0x7f070099;
        public static final int btn_top_left = 0x7f07009a;
        public static final int btn_top_right = 0x7f07009b;
        public static final int cancel_dialog = 0x7f07009f;
        public static final int check_aes = 0x7f0700b4;
        public static final int check_current = 0x7f0700b5;
        public static final int check_delete = 0x7f0700b6;
        public static final int check_des = 0x7f0700b7;
        public static final int check_tar = 0x7f0700b8;
        public static final int check_zip = 0x7f0700b9;
        public static final int chkImage = 0x7f0700bb;
        public static final int contact_us = 0x7f0700c8;
        public static final int description = 0x7f0700ca;
        public static final int directory_buttons = 0x7f0700cb;
        public static final int edit_input_text = 0x7f0700cd;
        public static final int empty_grid_file = 0x7f0700d3;
        public static final int empty_view = 0x7f0700d4;
        public static final int flipper_top = 0x7f0700dd;
        public static final int grid = 0x7f0700df;
        public static final int gvImageList = 0x7f0700e0;
        public static final int header_icon = 0x7f0700e1;
        public static final int header_title = 0x7f0700e2;
        public static final int icon = 0x7f0700e7;
        public static final int icon_grid = 0x7f0700e8;
        public static final int image = 0x7f0700eb;
        public static final int imageView = 0x7f0700ec;
        public static final int info = 0x7f0700fb;
        public static final int info2 = 0x7f0700fc;
        public static final int installdate = 0x7f0700fd;
        public static final int items = 0x7f070114;
        public static final int ivImage = 0x7f070115;
        public static final int iv_icon = 0x7f070116;
        public static final int label = 0x7f070117;
        public static final int label_grid = 0x7f070118;
        public static final int layout = 0x7f070119;
        public static final int left = 0x7f070126;
        public static final int linearLayout1 = 0x7f070129;
        public static final int linearLayout2 = 0x7f07012d;
        public static final int listView = 0x7f070135;
        public static final int llBottomLayout = 0x7f070137;
        public static final int llImageCellBg = 0x7f070138;
        public static final int llImageList = 0x7f070139;
        public static final int llTitle = 0x7f07013c;
        public static final int ll_body = 0x7f07013d;
        public static final int ll_bottom = 0x7f07013e;
        public static final int ll_bottom_buttons = 0x7f07013f;
        public static final int ll_bottom_file_attach = 0x7f070140;
        public static final int ll_bottom_file_sort = 0x7f070141;
        public static final int ll_bottom_goto_folder = 0x7f070142;
        public static final int ll_bottom_type_search = 0x7f070143;
        public static final int ll_bottom_view_mode = 0x7f070144;
        public static final int ll_checkbox = 0x7f070146;
        public static final int ll_dir_navi = 0x7f07014f;
        public static final int ll_row_1 = 0x7f070159;
        public static final int ll_row_2 = 0x7f07015a;
        public static final int ll_row_3 = 0x7f07015b;
        public static final int ll_skin_color_00 = 0x7f07015d;
        public static final int ll_skin_color_01 = 0x7f07015e;
        public static final int ll_skin_color_02 = 0x7f07015f;
        public static final int ll_skin_color_03 = 0x7f070160;
        public static final int ll_skin_color_04 = 0x7f070161;
        public static final int ll_skin_color_05 = 0x7f070162;
        public static final int ll_skin_color_06 = 0x7f070163;
        public static final int ll_skin_color_07 = 0x7f070164;
        public static final int ll_skin_color_08 = 0x7f070165;
        public static final int ll_skin_color_09 = 0x7f070166;
        public static final int ll_skin_color_10 = 0x7f070167;
        public static final int ll_skin_color_11 = 0x7f070168;
        public static final int ll_skin_color_12 = 0x7f070169;
        public static final int ll_skin_color_13 = 0x7f07016a;
        public static final int ll_skin_color_14 = 0x7f07016b;
        public static final int ll_skin_color_back = 0x7f07016c;
        public static final int ll_skin_color_select_00 = 0x7f07016d;
        public static final int ll_skin_color_select_01 = 0x7f07016e;
        public static final int ll_skin_color_select_02 = 0x7f07016f;
        public static final int ll_skin_color_select_03 = 0x7f070170;
        public static final int ll_skin_color_select_04 = 0x7f070171;
        public static final int ll_skin_color_select_05 = 0x7f070172;
        public static final int ll_skin_color_select_06 = 0x7f070173;
        public static final int ll_skin_color_select_07 = 0x7f070174;
        public static final int ll_skin_color_select_08 = 0x7f070175;
        public static final int ll_skin_color_select_09 = 0x7f070176;
        public static final int ll_skin_color_select_10 = 0x7f070177;
        public static final int ll_skin_color_select_11 = 0x7f070178;
        public static final int ll_skin_color_select_12 = 0x7f070179;
        public static final int ll_skin_color_select_13 = 0x7f07017a;
        public static final int ll_skin_color_select_14 = 0x7f07017b;
        public static final int ll_skin_contents = 0x7f07017c;
        public static final int ll_status_body = 0x7f07017e;
        public static final int ll_title_image_back = 0x7f07017f;
        public static final int ll_top_title = 0x7f070180;
        public static final int ll_top_title_skin_bg = 0x7f070181;
        public static final int mBtnMore = 0x7f07018d;
        public static final int mTxtTitle = 0x7f07018e;
        public static final int main = 0x7f070190;
        public static final int manage_apps = 0x7f070191;
        public static final int menu_multiselect = 0x7f07019e;
        public static final int menu_refresh = 0x7f0701a0;
        public static final int modified = 0x7f0701a3;
        public static final int myFlipper = 0x7f0701a7;
        public static final int myMain = 0x7f0701a8;
        public static final int name = 0x7f0701ab;
        public static final int notification_text = 0x7f0701b2;
        public static final int notification_title = 0x7f0701b3;
        public static final int progress = 0x7f0701ba;
        public static final int progressBar = 0x7f0701bb;
        public static final int progressBar1 = 0x7f0701bc;
        public static final int rename_button = 0x7f0701c0;
        public static final int rename_file_text = 0x7f0701c1;
        public static final int right = 0x7f0701c2;
        public static final int rl_skin_color_back = 0x7f0701c6;
        public static final int row_layout = 0x7f0701c8;
        public static final int savetext = 0x7f0701c9;
        public static final int scrollView = 0x7f0701ca;
        public static final int scroll_text = 0x7f0701cc;
        public static final int scroller = 0x7f0701cd;
        public static final int search_files = 0x7f0701cf;
        public static final int select_icon = 0x7f0701d1;
        public static final int select_icon_grid = 0x7f0701d2;
        public static final int skin_color_back = 0x7f0701d7;
        public static final int skin_image_back = 0x7f0701d8;
        public static final int text = 0x7f0701e0;
        public static final int textView = 0x7f0701e2;
        public static final int textView1 = 0x7f0701e3;
        public static final int title = 0x7f0701e7;
        public static final int top = 0x7f0701ea;
        public static final int tracks = 0x7f0701f5;
        public static final int tv_title = 0x7f0701f6;
        public static final int txt_status_msg = 0x7f070205;
        public static final int txt_title = 0x7f070207;
        public static final int txt_top_left = 0x7f07021f;
        public static final int txt_top_right = 0x7f070220;
        public static final int version = 0x7f07021e;
    }

    public static final class integer {

        private integer() {}

        public static final int config_mediumAnimTime = 0x7f080001;
        public static final int config_shortAnimTime = 0x7f080002;
        public static final int content_grid_image_size = 0x7f080003;
        public static final int content_list_image_size = 0x7f080004;
        public static final int max_base_buttons = 0x7f080005;
        public static final int max_grid_columns = 0x7f080006;
        public static final int max_text_editor_size = 0x7f080007;
    }

    public static final class layout {

        private layout() {}

        public static final int action_item_horizontal = 0x7f090000;
        public static final int action_item_vertical = 0x7f090001;
        public static final int app_row = 0x7f090002;
        public static final int crypt_input = 0x7f090004;
        public static final int custom_notification = 0x7f090006;
        public static final int decrypt_input = 0x7f090008;
        public static final int dialog_rename = 0x7f090009;
        public static final int drop_down_list_item = 0x7f09000a;
        public static final int empty_grid_file = 0x7f09000b;
        public static final int empty_view = 0x7f09000c;
        public static final int extract_input = 0x7f09000d;
        public static final int file_list_main = 0x7f090010;
        public static final int framework_main_activity = 0x7f090012;
        public static final int gridrow = 0x7f090014;
        public static final int horiz_separator = 0x7f090015;
        /** Navigation bar */
        public static final int include_top_navigation_bar = 0x7f090018;
        public static final int input = 0x7f090019;
        public static final int item_grid_row = 0x7f09001a;
        public static final int item_list_row = 0x7f09001b;
        public static final int na_button = 0x7f090036;
        public static final int na_combo_button = 0x7f090037;
        public static final int na_contactsbackup_activity = 0x7f090038;
        public static final int org_item_grid_image_cell = 0x7f090049;
        public static final int org_ui_image_loader = 0x7f09004a;
        public static final int popup_horizontal = 0x7f09004c;
        public static final int popup_menu = 0x7f09004e;
        public static final int popup_skin_setting = 0x7f09004f;
        public static final int popup_vertical = 0x7f090050;
        public static final int popupmenu_list_item = 0x7f090051;
        public static final int rename_dialog = 0x7f090052;
        public static final int row = 0x7f090053;
        public static final int xmpp_test_activity = 0x7f090072;
    }

    public static final class menu {

        private menu() {}

        public static final int menu_option = 0x7f0a0002;
    }

    public static final class string {

        private string() {}

        public static final int Back = 0x7f0d0000;
        public static final int Cancel = 0x7f0d0003;
        public static final int Close = 0x7f0d000d;
        public static final int Complete = 0x7f0d000e;
        public static final int Delete = 0x7f0d0016;
        public static final int FileManagement = 0x7f0d001d;
        public static final int Iintailiztion = 0x7f0d001e;
        public static final int Information = 0x7f0d001f;
        public static final int Loading = 0x7f0d0020;
        public static final int Messenger = 0x7f0d0042;
        public static final int No = 0x7f0d0043;
        public static final int Ok = 0x7f0d0044;
        public static final int Quit = 0x7f0d0046;
        public static final int QuitConfirm = 0x7f0d0047;
        public static final int ReLgoin = 0x7f0d0048;
        public static final int Select = 0x7f0d0049;
        public static final int Upload_SelectImage = 0x7f0d0051;
        public static final int Upload_SelectVideo = 0x7f0d0052;
        public static final int Upload_WaitingSendFile = 0x7f0d005a;
        public static final int Yes = 0x7f0d005b;
        public static final int about_comments = 0x7f0d005c;
        public static final int about_translators = 0x7f0d005d;
        public static final int actionbar_activity_not_found = 0x7f0d0063;
        public static final int app_name = 0x7f0d0068;
        public static final int application_not_available = 0x7f0d0069;
        public static final int backup = 0x7f0d006a;
        public static final int bookmark_added = 0x7f0d006b;
        public static final int bookmark_already_exists = 0x7f0d006c;
        public static final int bookmark_not_found = 0x7f0d006d;
        public static final int bookmarks = 0x7f0d006e;
        public static final int bookmarks_cancel = 0x7f0d006f;
        public static final int bookmarks_delete = 0x7f0d0070;
        public static final int bookmarks_deleted = 0x7f0d0071;
        public static final int bookmarks_manage = 0x7f0d0072;
        public static final int bookmarks_select_to_delete = 0x7f0d0073;
        public static final int change_file_extension = 0x7f0d0074;
        public static final int compress_into_archive = 0x7f0d008e;
        public static final int compress_zip_button_multiselect = 0x7f0d008f;
        public static final int compressing = 0x7f0d0090;
        public static final int compressing_error = 0x7f0d0091;
        public static final int compressing_success = 0x7f0d0092;
        public static final int copied_file_name = 0x7f0d0093;
        public static final int copied_file_name_2 = 0x7f0d0094;
        public static final int copy = 0x7f0d0095;
        public static final int copy_button = 0x7f0d0096;
        public static final int copy_button_multiselect = 0x7f0d0097;
        public static final int copy_title = 0x7f0d0098;
        public static final int create_new_folder = 0x7f0d0099;
        public static final int cut = 0x7f0d009a;
        public static final int decrypt = 0x7f0d009b;
        public static final int delete = 0x7f0d009c;
        public static final int delete_button_multiselect = 0x7f0d009d;
        public static final int deletefail = 0x7f0d009e;
        public static final int deleting_files = 0x7f0d009f;
        public static final int details = 0x7f0d00a0;
        public static final int details_hidden = 0x7f0d00a1;
        public static final int details_lastmodified = 0x7f0d00a2;
        public static final int details_no = 0x7f0d00a3;
        public static final int details_permissions = 0x7f0d00a4;
        public static final int details_size = 0x7f0d00a5;
        public static final int details_type = 0x7f0d00a6;
        public static final int details_type_file = 0x7f0d00a7;
        public static final int details_type_folder = 0x7f0d00a8;
        public static final int details_type_other = 0x7f0d00a9;
        public static final int details_yes = 0x7f0d00aa;
        public static final int email = 0x7f0d00ab;
        public static final int encrypt = 0x7f0d00ac;
        public static final int error_copying_file = 0x7f0d00ad;
        public static final int error_creating_new_folder = 0x7f0d00ae;
        public static final int error_deleting_child_file = 0x7f0d00af;
        public static final int error_deleting_file = 0x7f0d00b0;
        public static final int error_deleting_folder = 0x7f0d00b1;
        public static final int error_file_does_not_exists = 0x7f0d00b2;
        public static final int error_generic = 0x7f0d00b3;
        public static final int error_media_scan = 0x7f0d00b5;
        public static final int error_moving_file = 0x7f0d00b6;
        public static final int error_moving_folder = 0x7f0d00b7;
        public static final int error_renaming_file = 0x7f0d00ba;
        public static final int error_renaming_folder = 0x7f0d00bb;
        public static final int error_selection = 0x7f0d00bc;
        public static final int extension = 0x7f0d00bd;
        public static final int extract_button = 0x7f0d00be;
        public static final int extract_into_folder = 0x7f0d00bf;
        public static final int extract_title = 0x7f0d00c0;
        public static final int extracting = 0x7f0d00c1;
        public static final int extracting_error = 0x7f0d00c2;
        public static final int extracting_success = 0x7f0d00c3;
        public static final int file_copied = 0x7f0d00c4;
        public static final int file_deleted = 0x7f0d00c5;
        public static final int file_explorer = 0x7f0d00c6;
        public static final int file_moved = 0x7f0d00c7;
        public static final int file_name = 0x7f0d00c8;
        public static final int file_renamed = 0x7f0d00c9;
        public static final int folder_deleted = 0x7f0d00cf;
        public static final int folder_moved = 0x7f0d00d0;
        public static final int folder_name = 0x7f0d00d1;
        public static final int folder_renamed = 0x7f0d00d2;
        public static final int gestures_error_loading = 0x7f0d00d3;
        public static final int goto_bluetooth_folder = 0x7f0d00d4;
        public static final int goto_camera_folder = 0x7f0d00d5;
        public static final int goto_download_folder = 0x7f0d00d6;
        public static final int goto_music_folder = 0x7f0d00d7;
        public static final int goto_project_home_folder = 0x7f0d00d8;
        public static final int goto_sdcard_folder = 0x7f0d00d9;
        public static final int info = 0x7f0d00db;
        public static final int kill = 0x7f0d00df;
        public static final int launch = 0x7f0d00ec;
        public static final int list_no_files = 0x7f0d00ed;
        public static final int manage = 0x7f0d0105;
        public static final int market = 0x7f0d0106;
        public static final int media_scan_excluded = 0x7f0d0107;
        public static final int media_scan_included = 0x7f0d0108;
        public static final int menu_bookmark = 0x7f0d0109;
        public static final int menu_compress = 0x7f0d010a;
        public static final int menu_copy = 0x7f0d010b;
        public static final int menu_delete = 0x7f0d010c;
        public static final int menu_details = 0x7f0d010d;
        public static final int menu_exclude_from_media_scan = 0x7f0d010e;
        public static final int menu_extract = 0x7f0d010f;
        public static final int menu_filter = 0x7f0d0110;
        public static final int menu_include_in_media_scan = 0x7f0d0111;
        public static final int menu_more = 0x7f0d0112;
        public static final int menu_move = 0x7f0d0113;
        public static final int menu_multi_select = 0x7f0d0114;
        public static final int menu_new_folder = 0x7f0d0115;
        public static final int menu_open = 0x7f0d0119;
        public static final int menu_refresh = 0x7f0d011a;
        public static final int menu_rename = 0x7f0d011b;
        public static final int menu_send = 0x7f0d011c;
        public static final int move_button = 0x7f0d012a;
        public static final int move_button_multiselect = 0x7f0d012b;
        public static final int move_title = 0x7f0d012c;
        public static final int mtm_accept_cert = 0x7f0d012f;
        public static final int mtm_accept_servername = 0x7f0d0130;
        public static final int mtm_cert_details = 0x7f0d0131;
        public static final int mtm_cert_expired = 0x7f0d0132;
        public static final int mtm_connect_anyway = 0x7f0d0133;
        public static final int mtm_decision_abort = 0x7f0d0134;
        public static final int mtm_decision_always = 0x7f0d0135;
        public static final int mtm_decision_once = 0x7f0d0136;
        public static final int mtm_hostname_mismatch = 0x7f0d0137;
        public static final int mtm_notification = 0x7f0d0138;
        public static final int mtm_trust_anchor = 0x7f0d0139;
        public static final int multiselect_title = 0x7f0d013a;
        public static final int paste = 0x7f0d0148;
        public static final int preference_advanced_features = 0x7f0d014a;
        public static final int preference_cachefiles_summary_off = 0x7f0d014b;
        public static final int preference_cachefiles_summary_on = 0x7f0d014c;
        public static final int preference_cachefiles_title = 0x7f0d014d;
        public static final int preference_displayhiddenfiles_summary_off = 0x7f0d014e;
        public static final int preference_displayhiddenfiles_summary_on = 0x7f0d014f;
        public static final int preference_displayhiddenfiles_title = 0x7f0d0150;
        public static final int preference_mediascan_summary_off = 0x7f0d0151;
        public static final int preference_mediascan_summary_on = 0x7f0d0152;
        public static final int preference_mediascan_title = 0x7f0d0153;
        public static final int preference_showallwarning_summary_off = 0x7f0d0154;
        public static final int preference_showallwarning_summary_on = 0x7f0d0155;
        public static final int preference_showallwarning_title = 0x7f0d0156;
        public static final int preference_sort_settings = 0x7f0d0157;
        public static final int preference_sortby = 0x7f0d0158;
        public static final int preference_sortby_ascending = 0x7f0d0159;
        public static final int preference_sortby_ascending_summary_off = 0x7f0d015a;
        public static final int preference_sortby_ascending_summary_on = 0x7f0d015b;
        public static final int properties = 0x7f0d015c;
        public static final int really_delete = 0x7f0d015d;
        public static final int really_delete_multiselect = 0x7f0d015e;
        public static final int rename = 0x7f0d015f;
        public static final int saveas_error = 0x7f0d0160;
        public static final int saveas_file_saved = 0x7f0d0161;
        public static final int saveas_no_file_picked = 0x7f0d0162;
        public static final int send = 0x7f0d0164;
        public static final int send_not_available = 0x7f0d0165;
        public static final int settings = 0x7f0d0177;
        public static final int share = 0x7f0d017f;
        public static final int show_warning_again = 0x7f0d0180;
        public static final int skin_skin_setting = 0x7f0d0181;
        public static final int sort_lastmod = 0x7f0d0182;
        public static final int sort_name = 0x7f0d0183;
        public static final int sort_size = 0x7f0d0184;
        public static final int sort_type = 0x7f0d0185;
        public static final int this_folder_is_empty = 0x7f0d0187;
        public static final int title_warning_some_may_not_work = 0x7f0d0188;
        public static final int type_search_all = 0x7f0d0189;
        public static final int type_search_hwp = 0x7f0d018a;
        public static final int type_search_pdf = 0x7f0d018b;
        public static final int type_search_ppt = 0x7f0d018c;
        public static final int type_search_txt = 0x7f0d018d;
        public static final int type_search_xls = 0x7f0d018e;
        public static final int uninstall = 0x7f0d01a8;
        public static final int upload_error_max_count_over = 0x7f0d01ab;
        public static final int warning_overwrite = 0x7f0d01c2;
        public static final int warning_some_may_not_work = 0x7f0d01c3;
        public static final int zip = 0x7f0d01ca;
    }

    public static final class style {

        private style() {}

        public static final int ActionBarHomeItem = 0x7f0e0000;
        public static final int ActionBarHomeLogo = 0x7f0e0001;
        public static final int ActionBarItem = 0x7f0e0002;
        public static final int ActionBarProgressBar = 0x7f0e0003;
        public static final int Animations = 0x7f0e0004;
        public static final int Animations_PopDownMenu = 0x7f0e0005;
        public static final int Animations_PopDownMenu_Center = 0x7f0e0006;
        public static final int Animations_PopDownMenu_Left = 0x7f0e0007;
        public static final int Animations_PopDownMenu_Reflect = 0x7f0e0008;
        public static final int Animations_PopDownMenu_Right = 0x7f0e0009;
        public static final int Animations_PopUpMenu = 0x7f0e000a;
        public static final int Animations_PopUpMenu_Center = 0x7f0e000b;
        public static final int Animations_PopUpMenu_Left = 0x7f0e000c;
        public static final int Animations_PopUpMenu_Reflect = 0x7f0e000d;
        public static final int Animations_PopUpMenu_Right = 0x7f0e000e;
        public static final int ButtonText = 0x7f0e0011;
        public static final int HoloProgressBar = 0x7f0e0015;
        public static final int ProgressBar = 0x7f0e0019;
        public static final int app_theme = 0x7f0e0029;
        public static final int edittextTheme = 0x7f0e002a;
    }

    public static final class styleable {

        private styleable() {}

        /** 
          * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#title}
          * attribute's value can be found in the {@link #ActionBar} array.
          */
        public static final int ActionBar_title = 0;
        /**
         * Attributes that can be used with an ActionBar.
         *
         * @see #ActionBar_title
         */
        public static final int[] ActionBar = new int[] {
            R.attr.title
        };
        /**
         * Attributes that can be used with a Panel.
         * 
         * @see #Panel_animationDuration
         * @see #Panel_closedHandle
         * @see #Panel_content
         * @see #Panel_handle
         * @see #Panel_linearFlying
         * @see #Panel_openedHandle
         * @see #Panel_position
         * @see #Panel_weight
         */
        public static final int[] Panel = new int[] {
            R.attr.animationDuration,
            R.attr.closedHandle,
            R.attr.content,
            R.attr.handle,
            R.attr.linearFlying,
            R.attr.openedHandle,
            R.attr.position,
            R.attr.weight
        };
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#animationDuration}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#animationDuration
         */
        public static final int Panel_animationDuration = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#closedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#closedHandle
         */
        public static final int Panel_closedHandle = 1;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#content}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#content
         */
        public static final int Panel_content = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#handle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#handle
         */
        public static final int Panel_handle = 3;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#linearFlying}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#linearFlying
         */
        public static final int Panel_linearFlying = 4;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#openedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#openedHandle
         */
        public static final int Panel_openedHandle = 5;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#position}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#position
         */
        public static final int Panel_position = 6;
        /**
         * <p>This symbol is the offset where the {@link com.cyvotec.framework.R.attr#weight}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         * @attr ref com.cyvotec.framework.R.attr#weight
         */
        public static final int Panel_weight = 7;
    }

    public static final class xml {

        private xml() {}

        public static final int app_preferences = 0x7f100001;
    }
}
