package com.pt.tender;

/**
 * Each constant in this class is a packed Android resource ID in the form 0xPPTTEEEE: package
 * byte, type byte, then a 16-bit entry index. Every value here has package byte 0x7f. Each nested
 * class holds a single type byte. A value must match the entry in the compiled resource table
 * exactly, or lookups return the wrong resource or throw Resources.NotFoundException.
 */
public final class R {
	/**
	 * Every member is static, so the instance made by this public constructor carries no state.
	 */
	public R() {
	}

	/**
	 * 包含动画定义的XML文件
	 */
	public static final class anim {
		/**
		 * Anim IDs are written in hex with type byte 0x04. head_in is entry 0 (0x7f040000) and
		 * top_popupwindow_exit is entry 10 (0x7f04000a).
		 */
		public static final int head_in = 0x7f040000;
		public static final int head_out = 0x7f040001;
		public static final int push_bottom_in = 0x7f040002;
		public static final int push_bottom_out = 0x7f040003;
		public static final int rotate = 0x7f040004;
		public static final int slide_left_in = 0x7f040005;
		public static final int slide_left_out = 0x7f040006;
		public static final int slide_right_in = 0x7f040007;
		public static final int slide_right_out = 0x7f040008;
		public static final int top_popupwindow_enter = 0x7f040009;
		public static final int top_popupwindow_exit = 0x7f04000a;

		/**
		 * No instance is needed to read these constants.
		 */
		public anim() {
		}
	}

	/**
	 * 包含属性定义的XML文件
	 */
	public static final class attr {
		/**
		 * Attr declares no constants, so no attribute ID can be referenced through it. Code that
		 * needs one has to get it from somewhere else.
		 */
		public attr() {
		}
	}

	/**
	 * 包含颜色定义的XML文件
	 */
	public static final class color {
		/**
		 * Color IDs are written in decimal with type byte 0x05. The base 2131034112 is 0x7f050000,
		 * which is white. bg_color is 2131034126 = 0x7f05000e, which is entry 14.
		 */
		public static final int bg_color = 2131034126;
		public static final int black = 2131034117;
		public static final int faq_color = 2131034130;
		public static final int gray = 2131034113;
		public static final int hint = 2131034132;
		public static final int orange_text = 2131034135;
		public static final int press_color = 2131034119;
		public static final int pt_grab_list_top_text_bg = 2131034120;
		/**
		 * quit and quit_click also appear in drawable with different IDs. The nested class picks
		 * the value, so color.quit and drawable.quit are different resources.
		 */
		public static final int quit = 2131034133;
		public static final int quit_click = 2131034134;
		public static final int receipt_code_color = 2131034129;
		public static final int receipt_time_color = 2131034128;
		/**
		 * red and red_color are separate entries, 2131034136 (0x7f050018) and 2131034127
		 * (0x7f05000f). Passing one where the other is expected changes the colour shown.
		 */
		public static final int red = 2131034136;
		public static final int red_color = 2131034127;
		public static final int tab_title_bg = 2131034125;
		public static final int tab_title_normal = 2131034123;
		public static final int tab_title_selector = 2131034121;
		public static final int tab_title_text_normal = 2131034124;
		public static final int tab_title_text_selector = 2131034122;
		public static final int title_bar_bg = 2131034118;
		public static final int transparent = 2131034131;
		public static final int user_info = 2131034114;

		public static final int user_info_text = 2131034116;

		public static final int user_info_title = 2131034115;

		/**
		 * white is entry 0 of the color type. Its value equals the bare base 0x7f050000.
		 */
		public static final int white = 2131034112;

		public color() {
		}
	}

	/**
	 * 包含尺寸值的定义的XML文件
	 */
	public static final class dimen {

		/**
		 * Dimen IDs use type byte 0x06, with base 2131099648 = 0x7f060000 (interval_max_size).
		 * activity_horizontal_margin is 2131099673 = 0x7f060019, which is entry 25.
		 */
		public static final int activity_horizontal_margin = 2131099673;
		public static final int activity_vertical_margin = 2131099674;
		public static final int enterprise_contect = 2131099677;
		public static final int faq_text_size = 2131099661;
		public static final int image_top = 2131099665;

		public static final int imax_text_size = 2131099655;

		public static final int interval_max_size = 2131099648;
		public static final int interval_mid_size = 2131099649;
		public static final int interval_min_size = 2131099650;

		public static final int interval_xmin_size = 2131099651;

		/**
		 * line also exists in drawable as 2130837603. The two IDs are of different types and
		 * cannot be swapped.
		 */
		public static final int line = 2131099662;
		public static final int login_btn_top = 2131099666;
		public static final int max_line = 2131099664;
		public static final int max_text_size = 2131099654;
		public static final int mid_line = 2131099663;
		public static final int mid_text_size = 2131099656;
		public static final int min_text_size = 2131099653;
		public static final int parting_line_size = 2131099675;
		public static final int receipt_time_text_size = 2131099657;

		public static final int title_text_size = 2131099660;

		public static final int user_info_left_image = 2131099676;

		public static final int user_info_text_size = 2131099652;
		/**
		 * The wheel_* dimensions take entries 0x13 through 0x18 (2131099667 to 2131099672). They
		 * sit between login_btn_top and activity_horizontal_margin.
		 */
		public static final int wheel_additional_item_space = 2131099670;
		public static final int wheel_item_height = 2131099669;
		public static final int wheel_label_offset = 2131099671;
		public static final int wheel_padding = 2131099672;
		public static final int wheel_text_size = 2131099667;
		public static final int wheel_value_text_stroke = 2131099668;
		public static final int zero_text_height = 2131099658;
		public static final int zero_text_width = 2131099659;

		public dimen() {
		}
	}

	/**
	 * 
	 * 包含图片或XML文件中定义的StateListDrawable的XML文件
	 */
	public static final class drawable {
		/**
		 * Drawable IDs use type byte 0x02, with base 2130837504 = 0x7f020000 (add_advertising).
		 * The last entry, white_ascending_select, is 2130837731 = 0x7f0200e3, index 227.
		 */
		public static final int add_advertising = 2130837504;
		public static final int add_advertising_click = 2130837505;
		public static final int add_advertising_click_selector = 2130837506;
		public static final int add_my = 2130837507;
		public static final int add_product = 2130837508;
		public static final int add_product_click = 2130837509;
		public static final int add_product_selector = 2130837510;
		public static final int administrator = 2130837511;
		public static final int adress = 2130837512;
		public static final int advertisement = 2130837513;
		public static final int advertising_pop = 2130837514;
		public static final int ascending = 2130837515;
		public static final int ascending_select = 2130837516;
		public static final int attion_button = 2130837517;
		public static final int attion_button_click = 2130837518;
		/**
		 * back also exists in id as 2131361800. drawable.back names an image, and id.back names a
		 * view.
		 */
		public static final int back = 2130837519;
		public static final int back_click = 2130837520;
		public static final int back_click_selector = 2130837521;
		public static final int basic_message = 2130837522;
		public static final int bg_common_item_view = 2130837523;
		public static final int bg_transparent = 2130837524;
		public static final int bid = 2130837525;
		public static final int blue_side_box = 2130837526;
		public static final int bt_nobgd = 2130837527;
		public static final int calendar_pop = 2130837528;
		public static final int card_holder = 2130837529;

		public static final int card_holder_select = 2130837530;
		public static final int certificate = 2130837531;
		public static final int change = 2130837532;
		public static final int code = 2130837533;

		public static final int color_tab_title_selector = 2130837534;
		public static final int company = 2130837535;
		public static final int compose_photo_photograph = 2130837536;
		public static final int compose_photo_photograph1 = 2130837537;
		public static final int compose_photo_photograph_highlighted = 2130837538;
		public static final int compose_photo_photograph_highlighted1 = 2130837539;

		public static final int contact = 2130837540;
		public static final int credit = 2130837541;
		public static final int date_picker_cancel_selector = 2130837542;
		public static final int date_picker_true_selector = 2130837543;
		public static final int descending = 2130837544;
		public static final int descending_select = 2130837545;
		public static final int dir_choose = 2130837546;
		public static final int elese = 2130837547;
		public static final int email = 2130837548;
		public static final int enterprise_add = 2130837549;
		public static final int enterprise_head_err = 2130837550;
		public static final int enterprise_information = 2130837551;
		public static final int enterprise_logo_bg = 2130837552;
		public static final int enterprise_product = 2130837553;
		public static final int evaluate_rating_bar = 2130837554;
		public static final int evaluation = 2130837555;

		public static final int ex_smallimage = 2130837556;
		public static final int final_question_button_selector = 2130837557;
		public static final int fixed_telephone = 2130837558;
		public static final int frame = 2130837559;
		public static final int frame_bg = 2130837560;
		public static final int frame_left = 2130837561;
		public static final int frame_left_select = 2130837562;
		public static final int frame_mid = 2130837563;
		public static final int frame_mid_select = 2130837564;
		public static final int frame_right = 2130837565;
		public static final int frame_right_select = 2130837566;
		public static final int frame_select = 2130837567;

		public static final int gender = 2130837568;
		public static final int guide_btn_selector = 2130837569;
		public static final int guide_dot_white = 2130837570;

		public static final int head = 2130837571;

		public static final int history = 2130837572;
		public static final int history_click = 2130837573;
		public static final int history_click_selector = 2130837574;
		public static final int home = 2130837575;

		public static final int home_select = 2130837576;
		/**
		 * ic_launcher is 2130837577 = 0x7f020049, index 73.
		 */
		public static final int ic_launcher = 2130837577;

		public static final int icon_abstract = 2130837578;
		public static final int icon_addpic_unfocused = 2130837579;

		public static final int icon_app = 2130837580;
		public static final int icon_card_holder_selector = 2130837581;
		public static final int icon_contact = 2130837582;
		public static final int icon_fax = 2130837583;

		public static final int icon_home_selector = 2130837584;

		public static final int icon_my_selector = 2130837585;
		public static final int icon_service_selector = 2130837586;
		public static final int in_bill = 2130837587;
		public static final int indicator_focused = 2130837588;
		public static final int indicator_normal = 2130837589;
		public static final int industry = 2130837590;
		public static final int information = 2130837591;
		public static final int issue_bg = 2130837592;
		public static final int issue_btn_selector = 2130837593;
		public static final int issue_click_bg = 2130837594;
		public static final int l_arrow = 2130837595;
		public static final int l_arrow_sel = 2130837596;
		public static final int lady = 2130837597;
		public static final int lady_no_select = 2130837598;
		public static final int lady_selector = 2130837599;

		public static final int law = 2130837600;
		public static final int left_selector = 2130837601;
		public static final int license = 2130837602;
		/**
		 * This drawable line (0x7f020063) is a different resource from Dimen.line (0x7f06000e).
		 */
		public static final int line = 2130837603;
		public static final int line_for_adver = 2130837604;
		public static final int link = 2130837605;
		public static final int loading = 2130837606;
		public static final int loading_0 = 2130837607;
		public static final int lock = 2130837608;
		public static final int logistics = 2130837609;
		public static final int main_bg = 2130837610;
		public static final int man = 2130837611;
		public static final int man_no_select = 2130837612;
		public static final int man_selector = 2130837613;

		public static final int marketing = 2130837614;
		public static final int money = 2130837615;
		public static final int more = 2130837616;
		public static final int more_click = 2130837617;
		public static final int more_click_selector = 2130837618;

		public static final int more_frame = 2130837619;
		public static final int my = 2130837620;

		public static final int my_bid = 2130837621;
		public static final int my_company = 2130837622;
		public static final int my_select = 2130837623;

		public static final int my_tender = 2130837624;
		public static final int navigationbar_arrow_down = 2130837625;
		public static final int navigationbar_arrow_up = 2130837626;
		public static final int new_question = 2130837627;
		public static final int new_question_click = 2130837628;

		public static final int next = 2130837629;
		public static final int no_see = 2130837630;

		public static final int notice = 2130837631;

		public static final int notice_icon = 2130837632;

		public static final int notice_pop = 2130837633;

		public static final int one = 2130837634;
		public static final int open = 2130837635;
		public static final int organization = 2130837636;

		public static final int outer_frame = 2130837637;

		public static final int person = 2130837638;
		public static final int phone = 2130837639;
		public static final int photo_btn_selector = 2130837640;
		public static final int photo_select_btn_selector = 2130837641;

		public static final int pic = 2130837642;
		public static final int pic_dir = 2130837643;
		public static final int picture_unselected = 2130837644;
		public static final int pictures_no = 2130837645;
		public static final int pictures_selected = 2130837646;

		public static final int position = 2130837647;
		public static final int post = 2130837648;
		public static final int product = 2130837649;
		public static final int product_introduction = 2130837650;

		public static final int product_pic = 2130837651;
		public static final int progressbar_mini = 2130837652;
		public static final int qq = 2130837653;
		public static final int qualification = 2130837654;

		public static final int question = 2130837655;

		public static final int question_add = 2130837656;

		public static final int question_add_click = 2130837657;

		public static final int question_add_enterprise = 2130837658;

		public static final int question_add_selector = 2130837659;

		public static final int question_button = 2130837660;

		public static final int question_button_click = 2130837661;

		public static final int question_button_selector = 2130837662;

		public static final int question_click = 2130837663;

		public static final int question_item_click_selector = 2130837664;

		/**
		 * The quit drawables run in sequence from 2130837665 to 2130837667 (0x7f0200a1 to
		 * 0x7f0200a3). The selector is the last one.
		 */
		public static final int quit = 2130837665;

		public static final int quit_click = 2130837666;

		public static final int quit_click_selector = 2130837667;

		public static final int r_arrow = 2130837668;
		public static final int r_arrow_sel = 2130837669;

		public static final int radiobutton_select = 2130837670;
		public static final int rc_item_bg = 2130837671;
		public static final int refresh_common_icon = 2130837672;
		public static final int refresh_success_icon = 2130837673;
		public static final int refreshable_listview_arrow = 2130837674;
		public static final int reminder = 2130837675;

		public static final int retract = 2130837676;
		public static final int right_selector = 2130837677;

		public static final int room_rating_bar = 2130837678;
		public static final int rotate_loading = 2130837679;
		public static final int rotate_loading_github = 2130837680;
		public static final int schedule = 2130837681;
		public static final int schedule_management = 2130837682;
		public static final int search_frame = 2130837683;
		public static final int see = 2130837684;

		public static final int select = 2130837685;
		public static final int semifinalist_receipt_btn = 2130837686;
		public static final int service = 2130837687;
		public static final int service_select = 2130837688;

		public static final int set_pop = 2130837689;

		public static final int site = 2130837690;
		public static final int sorry = 2130837691;
		public static final int sort_frame = 2130837692;
		public static final int sort_frame_selet = 2130837693;

		public static final int star = 2130837694;
		public static final int star_selete = 2130837695;
		public static final int stars = 2130837696;

		public static final int stars_no_selete = 2130837697;
		public static final int state_bg = 2130837698;

		public static final int success = 2130837699;

		public static final int success_receipt_btn = 2130837700;
		public static final int tax = 2130837701;
		public static final int tender = 2130837702;
		public static final int three = 2130837703;
		public static final int three_btn = 2130837704;
		public static final int three_btn_select = 2130837705;
		public static final int time = 2130837706;
		public static final int time_1 = 2130837707;
		public static final int time_2 = 2130837708;
		public static final int title = 2130837709;
		public static final int two = 2130837710;
		public static final int upload_no_pic = 2130837711;
		public static final int upload_pic = 2130837712;
		public static final int upload_pic_for_enterprise = 2130837713;
		public static final int upload_pic_for_product = 2130837714;

		public static final int v_date_bg = 2130837715;
		public static final int v_date_picker_cancel = 2130837716;
		public static final int v_date_picker_cancel_sel = 2130837717;
		public static final int v_date_picker_true = 2130837718;
		public static final int v_date_picker_true_sel = 2130837719;
		public static final int v_dialog_bg = 2130837720;
		public static final int v_product_info_bg = 2130837721;
		public static final int v_tab_left_bottom = 2130837722;
		public static final int v_tab_left_top = 2130837723;
		public static final int v_tab_right_bottom = 2130837724;
		public static final int v_tab_right_top = 2130837725;
		public static final int websites = 2130837726;
		public static final int wechat = 2130837727;
		/**
		 * welcome also exists in Layout as 2130903135. The two IDs differ in the type byte.
		 */
		public static final int welcome = 2130837728;
		public static final int wheel_val_bg = 2130837729;
		public static final int white_ascending = 2130837730;
		public static final int white_ascending_select = 2130837731;

		public drawable() {
		}
	}

	/**
	 * 一般用于为Activity，View等定义的id值的XML文件，或者内容为TextView 或Button等等的id的XML文件。
	 */
	public static final class id {
		/**
		 * Id values use type byte 0x0a, with base 2131361792 = 0x7f0a0000 (fragment_container).
		 * The highest value, action_settings, is 2131362411 = 0x7f0a026b, index 619.
		 */
		public static final int about_person = 2131362326;
		public static final int about_qiangdanwang = 2131362386;
		/**
		 * id.action_settings (0x7f0a026b) and string.action_settings (0x7f070000) share a name
		 * but are different IDs. One names a view or menu item, and the other names text.
		 */
		public static final int action_settings = 2131362411;
		public static final int add_enterprise_contact_add_btn = 2131361811;
		public static final int add_enterprise_contact_adress = 2131361810;
		public static final int add_enterprise_contact_email = 2131361807;
		public static final int add_enterprise_contact_mobile = 2131361806;
		public static final int add_enterprise_contact_name = 2131361801;
		public static final int add_enterprise_contact_other = 2131361809;
		public static final int add_enterprise_contact_rb1 = 2131361803;
		public static final int add_enterprise_contact_rb2 = 2131361804;
		public static final int add_enterprise_contact_rg = 2131361802;
		public static final int add_enterprise_contact_role = 2131361805;
		public static final int add_enterprise_contact_tel = 2131361808;
		public static final int add_enterprise_contact_title = 2131361799;
		public static final int add_faq_answer = 2131361817;
		public static final int add_faq_back = 2131361812;
		public static final int add_faq_invateid = 2131361813;
		public static final int add_faq_question = 2131361816;
		public static final int add_faq_submit_btn = 2131361818;
		public static final int add_faq_time = 2131361815;
		public static final int add_faq_title = 2131361814;
		public static final int add_new_rb1 = 2131361822;
		public static final int add_new_rb2 = 2131361823;
		public static final int add_new_rg = 2131361821;
		public static final int add_new_staff_add_btn = 2131361829;
		public static final int add_new_staff_back = 2131361819;
		public static final int add_new_staff_check_password = 2131361828;
		public static final int add_new_staff_check_password_layout = 2131361827;
		public static final int add_new_staff_mobile = 2131361825;
		public static final int add_new_staff_name = 2131361820;
		public static final int add_new_staff_password = 2131361826;
		public static final int add_new_staff_role = 2131361824;
		public static final int add_product_amount = 2131361834;
		public static final int add_product_back = 2131361830;
		public static final int add_product_commodity = 2131361832;
		public static final int add_product_commodity_layout = 2131361831;
		public static final int add_product_specification = 2131361833;
		public static final int add_product_submit_btn = 2131361837;
		public static final int add_product_unit = 2131361836;
		public static final int add_product_unit_new = 2131361835;
		public static final int add_question_answer = 2131361842;
		public static final int add_question_back = 2131361838;
		public static final int add_question_invateid = 2131361839;
		public static final int add_question_submit_btn = 2131361843;
		public static final int add_question_time = 2131361841;
		public static final int add_question_title = 2131361840;
		public static final int add_top_bar = 2131361798;
		public static final int advertising_history_add = 2131361845;
		public static final int advertising_history_back = 2131361844;
		public static final int advertising_history_item_code = 2131361850;
		public static final int advertising_history_item_date = 2131361847;
		public static final int advertising_history_item_img = 2131361849;
		public static final int advertising_history_item_postion = 2131361848;
		public static final int advertising_history_item_state = 2131361851;
		public static final int advertising_history_item_time = 2131361852;
		public static final int advertising_history_list = 2131361846;
		public static final int advertising_layout = 2131361854;
		public static final int advertising_online_back = 2131361853;
		public static final int advertising_online_day = 2131361863;
		public static final int advertising_online_end_date = 2131361865;
		public static final int advertising_online_img = 2131361867;
		public static final int advertising_online_money_tv = 2131361866;
		public static final int advertising_online_rb = 2131361858;
		public static final int advertising_online_rb1 = 2131361859;
		public static final int advertising_online_rb2 = 2131361860;
		public static final int advertising_online_rb3 = 2131361861;
		public static final int advertising_online_rb4 = 2131361862;
		public static final int advertising_online_rb5 = 2131361856;
		public static final int advertising_online_rg = 2131361855;
		public static final int advertising_online_rg1 = 2131361857;
		public static final int advertising_online_start_date = 2131361864;
		public static final int advertising_online_submit = 2131361868;
		public static final int advertising_view = 2131362094;
		public static final int all_industry_list_grid = 2131361869;
		public static final int answer_of_pt_tender_item_answer = 2131361870;
		public static final int answer_question_answer = 2131361878;
		public static final int answer_question_content = 2131361874;
		public static final int answer_question_invateid = 2131361871;
		public static final int answer_question_merName = 2131361875;
		public static final int answer_question_questTime = 2131361877;
		public static final int answer_question_questUser = 2131361876;
		public static final int answer_question_submit_btn = 2131361879;
		public static final int answer_question_time = 2131361873;
		public static final int answer_question_title = 2131361872;
		public static final int attention_list_bill_layout = 2131361886;
		public static final int attention_list_bill_text = 2131361887;
		public static final int attention_list_bill_text_dl = 2131361888;
		public static final int attention_list_enterprise_layout = 2131361880;
		public static final int attention_list_enterprise_text = 2131361881;
		public static final int attention_list_enterprise_text_dl = 2131361882;
		public static final int attention_list_industry_layout = 2131361883;
		public static final int attention_list_industry_text = 2131361884;
		public static final int attention_list_industry_text_dl = 2131361885;
		public static final int attention_list_layout = 2131361889;
		/**
		 * back is 2131361800 = 0x7f0a0008. Any layout that uses it must declare the same entry in
		 * the compiled table.
		 */
		public static final int back = 2131361800;
		public static final int banner_indicator_layout = 2131362021;
		public static final int banner_vp = 2131362020;
		public static final int bill_attention_list_layout = 2131361890;
		public static final int calendar_content = 2131361892;
		public static final int calendar_incident = 2131361891;
		public static final int calendar_list = 2131361910;
		public static final int calendar_main = 2131361909;
		public static final int calendar_view = 2131362096;
		public static final int camera_view = 2131362379;
		public static final int cancel_semifinalist_back = 2131361893;
		public static final int cancel_semifinalist_btn = 2131361895;
		public static final int cancel_semifinalist_info = 2131361894;
		public static final int card_case_list = 2131361896;
		public static final int certification_btn = 2131361991;
		public static final int check_version_view = 2131362389;
		public static final int commodity_back = 2131361899;
		public static final int commodity_list = 2131361900;
		public static final int community_detail_item_louzhu_User_img = 2131361898;
		public static final int community_item_User_img_louzhu_layout = 2131361897;
		public static final int credit_and_loan_btn = 2131361989;
		public static final int date_back = 2131361902;
		public static final int date_cancel_btn = 2131361914;
		public static final int date_layout = 2131361903;
		public static final int date_ok_btn = 2131361915;
		public static final int day_message = 2131361906;

		public static final int details_rl = 2131362133;
		public static final int enter_contact_adress = 2131361926;
		public static final int enter_contact_email = 2131361923;
		public static final int enter_contact_mobile = 2131361922;
		public static final int enter_contact_name = 2131361921;
		public static final int enter_contact_other = 2131361925;
		public static final int enter_contact_tel = 2131361924;
		public static final int enterprise_attention_list = 2131361916;
		public static final int enterprise_attention_list_item_logo = 2131361917;
		public static final int enterprise_attention_list_item_mername = 2131361918;
		public static final int enterprise_attention_list_item_subtime = 2131361920;
		public static final int enterprise_attention_list_item_title = 2131361919;
		public static final int enterprise_contact_back = 2131361927;
		public static final int enterprise_contact_child_item_adress = 2131361933;
		public static final int enterprise_contact_child_item_email = 2131361930;
		public static final int enterprise_contact_child_item_layout = 2131361938;
		public static final int enterprise_contact_child_item_phone = 2131361929;
		public static final int enterprise_contact_child_item_qq = 2131361932;
		public static final int enterprise_contact_child_item_tel = 2131361931;
		public static final int enterprise_contact_group_item_name = 2131361936;
		public static final int enterprise_contact_group_item_post = 2131361937;
		public static final int enterprise_contact_group_item_sex = 2131361935;
		public static final int enterprise_contact_list = 2131361928;
		public static final int enterprise_info_product_item_img = 2131361939;
		public static final int enterprise_info_product_item_text = 2131361940;
		public static final int enterprise_information_aptitude = 2131361954;
		public static final int enterprise_information_aptitude_img = 2131361956;
		public static final int enterprise_information_aptitude_list = 2131361957;

		public static final int enterprise_information_aptitude_open = 2131361952;
		public static final int enterprise_information_aptitude_text = 2131361953;

		public static final int enterprise_information_back = 2131361942;

		public static final int enterprise_information_content = 2131361948;
		public static final int enterprise_information_content_address_et = 2131361972;

		public static final int enterprise_information_content_address_tv = 2131361971;
		public static final int enterprise_information_content_code_et = 2131361963;
		public static final int enterprise_information_content_code_tv = 2131361962;
		public static final int enterprise_information_content_contact_et = 2131361974;
		public static final int enterprise_information_content_contact_tv = 2131361973;
		public static final int enterprise_information_content_email_et = 2131361978;
		public static final int enterprise_information_content_email_tv = 2131361977;
		public static final int enterprise_information_content_fax_et = 2131361982;
		public static final int enterprise_information_content_fax_tv = 2131361981;
		public static final int enterprise_information_content_industry_spinner = 2131361966;
		public static final int enterprise_information_content_intro_et = 2131361968;
		public static final int enterprise_information_content_intro_tv = 2131361967;
		public static final int enterprise_information_content_mobile_et = 2131361976;
		public static final int enterprise_information_content_mobile_tv = 2131361975;
		public static final int enterprise_information_content_money_et = 2131361965;
		public static final int enterprise_information_content_money_tv = 2131361964;
		public static final int enterprise_information_content_name_et = 2131361959;
		public static final int enterprise_information_content_name_tv = 2131361958;
		public static final int enterprise_information_content_nickname_et = 2131361961;
		public static final int enterprise_information_content_nickname_tv = 2131361960;
		public static final int enterprise_information_content_open = 2131361946;
		public static final int enterprise_information_content_tel_et = 2131361980;
		public static final int enterprise_information_content_tel_tv = 2131361979;
		public static final int enterprise_information_content_text = 2131361947;
		public static final int enterprise_information_content_url_et = 2131361970;
		public static final int enterprise_information_content_url_tv = 2131361969;
		public static final int enterprise_information_logo = 2131361943;
		public static final int enterprise_information_merId = 2131361944;

		public static final int enterprise_information_product = 2131361951;

		public static final int enterprise_information_product_img = 2131361986;
		public static final int enterprise_information_product_info_et = 2131361985;
		public static final int enterprise_information_product_info_tv = 2131361984;
		public static final int enterprise_information_product_list = 2131361987;
		public static final int enterprise_information_product_open = 2131361949;
		public static final int enterprise_information_product_text = 2131361950;

		public static final int enterprise_information_state = 2131361945;

		public static final int enterprise_information_submit_btn = 2131361955;
		public static final int enterprise_information_title = 2131361941;
		public static final int evaluate_content = 2131361998;
		public static final int evaluate_item_content = 2131362002;
		public static final int evaluate_item_object = 2131361999;
		public static final int evaluate_item_ratingBar = 2131362000;
		public static final int evaluate_item_value = 2131362001;
		public static final int evaluate_value = 2131361997;
		public static final int faq_add = 2131362004;
		public static final int faq_back = 2131362003;
		public static final int faq_invateid = 2131362005;
		public static final int faq_list = 2131362008;
		public static final int faq_time = 2131362007;
		public static final int faq_title = 2131362006;
		public static final int feedback_back = 2131362009;
		public static final int feedback_btn = 2131362011;
		public static final int feedback_edit = 2131362010;
		public static final int fiscal_taxation_btn = 2131361990;
		public static final int forget_password = 2131362089;
		public static final int forget_password_back = 2131362012;
		public static final int forget_password_get_verify_code = 2131362015;
		public static final int forget_password_mobile = 2131362013;
		public static final int forget_password_new_password = 2131362016;
		public static final int forget_password_see_new_password = 2131362017;
		public static final int forget_password_see_new_password_img = 2131362018;
		public static final int forget_password_submit_btn = 2131362019;
		public static final int forget_password_verify_code = 2131362014;
		/**
		 * fragment_container is entry 0 of the id type, equal to the base 0x7f0a0000.
		 */
		public static final int fragment_container = 2131361792;

		public static final int fund_radio_group = 2131362113;
		public static final int gird_photo_list = 2131362099;

		public static final int grab_fragment_advertisement_layout = 2131362022;
		public static final int grab_fragment_schedule_layout = 2131362023;
		public static final int grab_product_info_item_count = 2131362033;
		public static final int grab_product_info_item_money = 2131362034;

		public static final int grab_product_info_item_proCateName = 2131362031;
		public static final int grab_product_info_item_proSpec = 2131362032;
		public static final int grab_success_back = 2131362035;

		public static final int grab_success_invateId = 2131362036;
		public static final int grab_success_layout = 2131362037;
		public static final int grab_success_product_info = 2131362038;
		public static final int grab_success_total_price = 2131362039;
		public static final int gt_grab_list_top_view_count_img = 2131362268;
		public static final int gt_grab_list_top_view_count_layout = 2131362266;
		public static final int gt_grab_list_top_view_count_text = 2131362267;
		public static final int gt_grab_list_top_view_credit_img = 2131362271;
		public static final int gt_grab_list_top_view_credit_layout = 2131362269;
		public static final int gt_grab_list_top_view_credit_text = 2131362270;
		public static final int gt_grab_list_top_view_time_img = 2131362265;
		public static final int gt_grab_list_top_view_time_layout = 2131362263;
		public static final int gt_grab_list_top_view_time_text = 2131362264;
		public static final int header_layout = 2131362373;
		public static final int help_view = 2131362384;
		public static final int id_dir_choose = 2131362070;
		public static final int id_dir_item_count = 2131362069;
		public static final int id_dir_item_image = 2131362067;
		public static final int id_dir_item_name = 2131362068;
		public static final int id_item_image = 2131362040;
		public static final int id_item_image2 = 2131362042;
		public static final int id_item_select = 2131362041;
		public static final int id_list_dirs = 2131362045;
		public static final int imageView1 = 2131362093;
		public static final int improvement_of_information_address = 2131362056;
		public static final int improvement_of_information_back = 2131362046;
		public static final int improvement_of_information_email = 2131362053;
		public static final int improvement_of_information_identity_card = 2131362054;
		public static final int improvement_of_information_mobile = 2131362051;
		public static final int improvement_of_information_name = 2131362047;
		public static final int improvement_of_information_other = 2131362055;
		public static final int improvement_of_information_rb1 = 2131362049;
		public static final int improvement_of_information_rb2 = 2131362050;
		public static final int improvement_of_information_rg = 2131362048;
		public static final int improvement_of_information_submit = 2131362057;
		public static final int improvement_of_information_tel = 2131362052;
		public static final int industry_back = 2131362058;
		public static final int industry_list = 2131362059;
		public static final int informatization_btn = 2131361993;
		public static final int invitation_of_tender = 2131362026;
		public static final int item_popupwindows_Photo = 2131362064;
		public static final int item_popupwindows_camera = 2131362063;
		public static final int item_popupwindows_cancel = 2131362065;
		public static final int law_btn = 2131361992;
		public static final int left_img = 2131361905;
		public static final int list_dir_layout = 2131362066;

		public static final int list_info_grab_activity_choose_contact = 2131362077;
		public static final int list_info_grab_activity_contact_person = 2131362078;
		public static final int list_info_grab_activity_fullName = 2131362076;
		public static final int list_info_grab_activity_info_about_person = 2131362079;
		public static final int list_info_grab_activity_invateid = 2131362073;
		public static final int list_info_grab_activity_product_info_enterprise_contact = 2131362080;
		public static final int list_info_grab_activity_product_info_list = 2131362081;
		public static final int list_info_grab_activity_question = 2131362072;
		public static final int list_info_grab_activity_title = 2131362074;
		public static final int list_info_grab_activity_validtime = 2131362075;
		public static final int list_info_to_garb_submit = 2131362083;
		public static final int list_info_to_garb_total_price = 2131362082;
		public static final int ll = 2131362044;

		public static final int llWheelBg = 2131361913;

		public static final int ll_popup = 2131362062;
		public static final int login = 2131362088;
		public static final int login_check_password = 2131362087;
		public static final int login_check_password_layout = 2131362086;
		public static final int login_password = 2131362085;
		public static final int login_phone_number = 2131362084;
		public static final int marketing_btn = 2131361994;
		public static final int my_bid = 2131362028;
		public static final int my_bid_layout = 2131362027;
		public static final int my_invite_bids = 2131362030;
		public static final int my_invite_bids_layout = 2131362029;
		public static final int name_layout = 2131361934;
		public static final int notice_view = 2131362092;
		public static final int parent = 2131362061;
		public static final int parting_layout = 2131361908;

		public static final int photo_view = 2131362380;
		public static final int physical_distribution_btn = 2131361988;
		public static final int place_btn = 2131361995;

		public static final int pop_layout = 2131362091;
		public static final int pop_photo_layout = 2131362378;
		public static final int post_image_progressbar = 2131362111;
		public static final int product_info_amount = 2131362104;
		public static final int product_info_commodity = 2131362102;
		public static final int product_info_item_count = 2131362109;

		public static final int product_info_item_index = 2131362106;
		public static final int product_info_item_proCateName = 2131362107;
		public static final int product_info_item_proSpec = 2131362108;
		public static final int product_info_name = 2131362292;
		public static final int product_info_specification = 2131362103;

		public static final int product_info_title = 2131362285;
		public static final int product_info_trade = 2131362291;
		public static final int product_info_trade_layout = 2131362290;
		public static final int product_info_unit = 2131362105;
		public static final int products_info_list = 2131362110;
		public static final int progress_bar = 2131362098;
		public static final int pt_for_garb_info_activity_layout = 2131362151;
		public static final int pt_for_garb_info_activity_product = 2131362150;
		public static final int pt_for_garb_info_activity_product_layout = 2131362147;
		public static final int pt_for_garb_info_activity_product_select = 2131362146;
		public static final int pt_for_garb_info_product_item_info_count = 2131362161;
		public static final int pt_for_garb_info_product_item_info_index = 2131362158;
		public static final int pt_for_garb_info_product_item_info_price = 2131362162;
		public static final int pt_for_garb_info_product_item_info_proCateName = 2131362159;
		public static final int pt_for_garb_info_product_item_info_proSpec = 2131362160;
		public static final int pt_for_garb_info_product_item_info_unit = 2131362163;
		public static final int pt_for_garb_info_product_item_layout = 2131362157;
		public static final int pt_for_garb_info_product_item_price = 2131362156;
		public static final int pt_for_grab_activity_back = 2131362112;

		public static final int pt_for_grab_activity_count = 2131362128;
		public static final int pt_for_grab_activity_count_img = 2131362130;
		public static final int pt_for_grab_activity_count_text = 2131362129;
		public static final int pt_for_grab_activity_invalid_time = 2131362125;
		public static final int pt_for_grab_activity_invalid_time_img = 2131362127;
		public static final int pt_for_grab_activity_invalid_time_text = 2131362126;
		public static final int pt_for_grab_activity_lay1 = 2131362114;

		public static final int pt_for_grab_activity_lay1_text = 2131362115;
		public static final int pt_for_grab_activity_lay2 = 2131362116;
		public static final int pt_for_grab_activity_lay2_text = 2131362117;
		public static final int pt_for_grab_activity_lay3 = 2131362118;
		public static final int pt_for_grab_activity_lay3_text = 2131362119;
		public static final int pt_for_grab_activity_lay4 = 2131362120;
		public static final int pt_for_grab_activity_lay4_text = 2131362121;
		public static final int pt_for_grab_activity_list = 2131362131;

		public static final int pt_for_grab_activity_valid_time = 2131362122;

		public static final int pt_for_grab_activity_valid_time_img = 2131362124;
		public static final int pt_for_grab_activity_valid_time_text = 2131362123;
		public static final int pt_for_grab_info_activity_evaluate = 2131362148;
		public static final int pt_for_grab_info_activity_evaluate_item = 2131362149;
		public static final int pt_for_grab_info_activity_submit = 2131362155;
		public static final int pt_for_grab_info_activity_submit_layout = 2131362154;
		public static final int pt_for_grab_info_activity_total_layout = 2131362152;
		public static final int pt_for_grab_info_activity_total_price = 2131362153;

		public static final int pt_for_grab_info_back = 2131362132;
		public static final int pt_for_grab_info_contact_layout = 2131362145;
		public static final int pt_for_grab_info_contact_person = 2131362142;
		public static final int pt_for_grab_info_contact_person_details = 2131362144;
		public static final int pt_for_grab_info_invalidTime = 2131362137;
		public static final int pt_for_grab_info_invate_mername = 2131362143;
		public static final int pt_for_grab_info_invateid = 2131362134;
		public static final int pt_for_grab_info_mername = 2131362138;
		public static final int pt_for_grab_info_state = 2131362135;
		public static final int pt_for_grab_info_state1 = 2131362140;
		public static final int pt_for_grab_info_tenderId = 2131362139;
		public static final int pt_for_grab_info_title = 2131362136;
		public static final int pt_for_grab_info_validtime = 2131362141;
		public static final int pt_for_grab_item_logo = 2131362164;
		public static final int pt_for_grab_item_merName = 2131362165;
		public static final int pt_for_grab_item_state = 2131362167;
		public static final int pt_for_grab_item_state_text = 2131362168;
		public static final int pt_for_grab_item_title = 2131362166;
		public static final int pt_for_receipt_activity_back = 2131362169;

		public static final int pt_for_receipt_activity_count = 2131362184;
		public static final int pt_for_receipt_activity_count_img = 2131362186;
		public static final int pt_for_receipt_activity_count_text = 2131362185;
		public static final int pt_for_receipt_activity_invalid_time = 2131362181;
		public static final int pt_for_receipt_activity_invalid_time_img = 2131362183;
		public static final int pt_for_receipt_activity_invalid_time_text = 2131362182;
		public static final int pt_for_receipt_activity_lay1 = 2131362170;
		public static final int pt_for_receipt_activity_lay1_text = 2131362171;
		public static final int pt_for_receipt_activity_lay2 = 2131362172;
		public static final int pt_for_receipt_activity_lay2_text = 2131362173;
		public static final int pt_for_receipt_activity_lay3 = 2131362174;
		public static final int pt_for_receipt_activity_lay3_text = 2131362175;
		public static final int pt_for_receipt_activity_lay4 = 2131362176;
		public static final int pt_for_receipt_activity_lay4_text = 2131362177;
		public static final int pt_for_receipt_activity_valid_time = 2131362178;
		public static final int pt_for_receipt_activity_valid_time_img = 2131362180;
		public static final int pt_for_receipt_activity_valid_time_text = 2131362179;
		public static final int pt_for_receipt_info_activity_amount_img = 2131362222;
		public static final int pt_for_receipt_info_activity_amount_layout = 2131362220;
		public static final int pt_for_receipt_info_activity_amount_text = 2131362221;
		public static final int pt_for_receipt_info_activity_credit_img = 2131362225;
		public static final int pt_for_receipt_info_activity_credit_layout = 2131362223;
		public static final int pt_for_receipt_info_activity_credit_text = 2131362224;
		public static final int pt_for_receipt_info_activity_evaluate = 2131362193;
		public static final int pt_for_receipt_info_activity_evaluate_item = 2131362200;
		public static final int pt_for_receipt_info_activity_grab_number = 2131362215;
		public static final int pt_for_receipt_info_activity_grab_number_layout = 2131362214;
		public static final int pt_for_receipt_info_activity_layout = 2131362199;
		public static final int pt_for_receipt_info_activity_list = 2131362226;
		public static final int pt_for_receipt_info_activity_select_layout = 2131362216;
		public static final int pt_for_receipt_info_activity_semifinalist = 2131362201;
		public static final int pt_for_receipt_info_activity_state = 2131362195;
		public static final int pt_for_receipt_info_activity_time_img = 2131362219;
		public static final int pt_for_receipt_info_activity_time_layout = 2131362217;
		public static final int pt_for_receipt_info_activity_time_text = 2131362218;
		public static final int pt_for_receipt_info_attion = 2131362197;
		public static final int pt_for_receipt_info_back = 2131362188;
		public static final int pt_for_receipt_info_cancel = 2131362189;
		public static final int pt_for_receipt_info_invateid = 2131362190;
		public static final int pt_for_receipt_info_item_company = 2131362205;
		public static final int pt_for_receipt_info_item_question = 2131362206;
		public static final int pt_for_receipt_info_item_specification = 2131362204;
		public static final int pt_for_receipt_info_item_state = 2131362202;
		public static final int pt_for_receipt_info_item_state_text = 2131362203;
		public static final int pt_for_receipt_info_layout = 2131362198;
		public static final int pt_for_receipt_info_list_back = 2131362207;
		public static final int pt_for_receipt_info_list_delete = 2131362211;
		public static final int pt_for_receipt_info_list_invateid = 2131362210;
		public static final int pt_for_receipt_info_list_invateid_layout = 2131362209;
		public static final int pt_for_receipt_info_list_question = 2131362208;
		public static final int pt_for_receipt_info_list_time = 2131362213;
		public static final int pt_for_receipt_info_list_title = 2131362212;
		public static final int pt_for_receipt_info_mername = 2131362196;
		public static final int pt_for_receipt_info_title = 2131362191;
		public static final int pt_for_receipt_info_validtime = 2131362192;
		public static final int pt_for_receipt_item_cateName = 2131362230;
		public static final int pt_for_receipt_item_state = 2131362228;
		public static final int pt_for_receipt_item_time = 2131362229;
		public static final int pt_for_receipt_item_title = 2131362227;
		public static final int pt_garb_activity_back = 2131362231;

		public static final int pt_garb_activity_lay1 = 2131362232;
		public static final int pt_garb_activity_lay1_text = 2131362233;
		public static final int pt_garb_activity_lay2 = 2131362234;
		public static final int pt_garb_activity_lay2_text = 2131362235;
		public static final int pt_garb_list_activity_back = 2131362238;
		public static final int pt_grab_item_trade = 2131362237;
		public static final int pt_grab_list_activity_attention = 2131362240;
		public static final int pt_grab_list_activity_list = 2131362241;
		public static final int pt_grab_list_activity_title_text = 2131362239;
		public static final int pt_grab_list_info_back = 2131362242;
		public static final int pt_grab_list_info_bill_attion = 2131362245;
		public static final int pt_grab_list_info_btn = 2131362256;
		public static final int pt_grab_list_info_desc = 2131362255;
		public static final int pt_grab_list_info_end_date = 2131362251;
		public static final int pt_grab_list_info_evaluate_end_date = 2131362252;
		public static final int pt_grab_list_info_industryName = 2131362253;
		public static final int pt_grab_list_info_invateid = 2131362244;
		public static final int pt_grab_list_info_mer_attion = 2131362249;
		public static final int pt_grab_list_info_mername = 2131362248;
		public static final int pt_grab_list_info_product_layout = 2131362254;
		public static final int pt_grab_list_info_question = 2131362243;
		public static final int pt_grab_list_info_start_date = 2131362250;
		public static final int pt_grab_list_info_title = 2131362246;
		public static final int pt_grab_list_info_to_grab_back = 2131362071;
		public static final int pt_grab_list_info_validtime = 2131362247;
		public static final int pt_grab_list_item_logo = 2131362257;
		public static final int pt_grab_list_item_mername = 2131362259;
		public static final int pt_grab_list_item_state = 2131362261;
		public static final int pt_grab_list_item_state_img = 2131362262;
		public static final int pt_grab_list_item_subtime = 2131362260;
		public static final int pt_grab_list_item_title = 2131362258;
		public static final int pt_grad_activity_list_layout = 2131362236;
		public static final int pt_of_receipt_activity_list = 2131362187;
		public static final int pt_receipt_activity_issue_btn = 2131362300;
		public static final int pt_receipt_activity_save_btn = 2131362284;
		public static final int pt_tender_fragment_enterprise_add = 2131362280;
		public static final int pt_tender_fragment_enterprise_contact = 2131362281;
		public static final int pt_tender_fragment_enterprise_info = 2131362279;
		public static final int pt_tender_fragment_more = 2131362273;
		public static final int pt_tender_fragment_schedule_management = 2131362282;
		public static final int pt_tender_fragment_title_bar = 2131362272;
		public static final int pt_tender_logo = 2131362274;
		public static final int pt_tender_merName = 2131362275;
		public static final int pt_tender_postName = 2131362276;
		public static final int pt_tender_ratingBar1 = 2131362277;
		public static final int pt_tender_reputeScore = 2131362278;
		public static final int pt_will_receipt_activity_add_product_btn = 2131362295;
		public static final int pt_will_receipt_activity_back = 2131362283;
		public static final int pt_will_receipt_activity_choose_contact = 2131362298;
		public static final int pt_will_receipt_activity_desc = 2131362296;
		public static final int pt_will_receipt_activity_end_date = 2131362288;
		public static final int pt_will_receipt_activity_evaluate_end_date = 2131362289;
		public static final int pt_will_receipt_activity_fullName = 2131362297;
		public static final int pt_will_receipt_activity_list = 2131362294;
		public static final int pt_will_receipt_activity_product_layout = 2131362293;
		public static final int pt_will_receipt_activity_start_date = 2131362287;
		public static final int pt_will_receipt_activity_title = 2131362286;
		public static final int pt_will_receipt_enterprise_contact = 2131362299;

		public static final int question_info_answer = 2131362309;
		public static final int question_info_answerMerName = 2131362310;
		public static final int question_info_answerTime = 2131362312;
		public static final int question_info_answerUser = 2131362311;
		public static final int question_info_back = 2131362301;

		public static final int question_info_content = 2131362305;
		public static final int question_info_invateid = 2131362302;
		public static final int question_info_merName = 2131362306;
		public static final int question_info_questTime = 2131362308;
		public static final int question_info_questUser = 2131362307;
		public static final int question_info_time = 2131362304;
		public static final int question_info_title = 2131362303;
		public static final int question_of_pt_tender_add = 2131362314;
		public static final int question_of_pt_tender_back = 2131362313;
		public static final int question_of_pt_tender_faq = 2131362318;
		public static final int question_of_pt_tender_invateid = 2131362315;
		public static final int question_of_pt_tender_item_state = 2131362322;
		public static final int question_of_pt_tender_item_title = 2131362321;
		public static final int question_of_pt_tender_item_title_state = 2131362320;
		public static final int question_of_pt_tender_list = 2131362319;
		public static final int question_of_pt_tender_time = 2131362317;
		public static final int question_of_pt_tender_title = 2131362316;
		public static final int quxiao_btn = 2131362374;
		public static final int ratingBar = 2131361996;

		/**
		 * rb1 through rb4 hold consecutive indices 2 to 5 (2131361794 to 2131361797). rg sits just
		 * before them at 2131361793.
		 */
		public static final int rb1 = 2131361794;
		public static final int rb2 = 2131361795;
		public static final int rb3 = 2131361796;

		public static final int rb4 = 2131361797;
		public static final int receipt_info_back = 2131362323;
		public static final int receipt_info_desc = 2131362333;
		public static final int receipt_info_end_date = 2131362329;
		public static final int receipt_info_evaluate_end_date = 2131362330;
		public static final int receipt_info_industryName = 2131362331;
		public static final int receipt_info_invateid = 2131362324;
		public static final int receipt_info_mername = 2131362327;
		public static final int receipt_info_product_layout = 2131362332;
		public static final int receipt_info_start_date = 2131362328;
		public static final int receipt_info_title = 2131362325;
		public static final int receipt_product_info_count = 2131362337;
		public static final int receipt_product_info_index = 2131362334;
		public static final int receipt_product_info_price = 2131362338;
		public static final int receipt_product_info_proCateName = 2131362335;
		public static final int receipt_product_info_proSpec = 2131362336;
		public static final int receipt_product_info_unit = 2131362339;
		public static final int receipt_products_info_list = 2131362341;
		public static final int receipt_products_info_trade_name = 2131362340;
		public static final int receipt_success_back = 2131362342;
		public static final int receipt_success_desc = 2131362353;
		public static final int receipt_success_end_date = 2131362349;
		public static final int receipt_success_evaluate_end_date = 2131362350;
		public static final int receipt_success_industryName = 2131362351;

		public static final int receipt_success_invateId = 2131362345;
		public static final int receipt_success_merName = 2131362347;
		public static final int receipt_success_ok_back_btn = 2131362343;
		public static final int receipt_success_product_info = 2131362352;
		public static final int receipt_success_question = 2131362344;
		public static final int receipt_success_start_date = 2131362348;
		public static final int receipt_success_title = 2131362346;
		public static final int refreshable_footer_progress = 2131362355;
		public static final int refreshable_footer_text = 2131362356;
		public static final int refreshable_list_arrow = 2131362358;
		public static final int refreshable_list_footer = 2131362354;
		public static final int refreshable_list_header = 2131362357;
		public static final int refreshable_list_progress = 2131362359;

		public static final int refreshable_list_text = 2131362361;
		public static final int refreshable_success_progress = 2131362360;
		public static final int register = 2131362090;
		public static final int registerBirthdayWheelView1 = 2131362408;

		public static final int registerBirthdayWheelView2 = 2131362409;
		public static final int registerBirthdayWheelView3 = 2131362410;
		public static final int register_back = 2131362362;
		public static final int register_btn = 2131362369;
		public static final int register_check_password = 2131362368;
		public static final int register_check_password_layout = 2131362367;
		public static final int register_get_verify_code = 2131362365;
		public static final int register_password = 2131362366;
		public static final int register_phone_number = 2131362363;
		public static final int register_verify_code = 2131362364;
		/**
		 * rg is 2131361793 = 0x7f0a0001, the entry right after fragment_container.
		 */
		public static final int rg = 2131361793;
		public static final int right_img = 2131361907;
		public static final int role_back = 2131362370;
		public static final int role_list = 2131362371;
		public static final int rr_layout = 2131361904;
		public static final int schedule_management = 2131362024;
		public static final int selected_photo_btn = 2131362101;
		public static final int selected_photo_header_layout = 2131362372;
		public static final int selected_photo_icon = 2131362376;
		public static final int selected_photo_name_text = 2131362375;

		public static final int set_view = 2131362095;
		public static final int setting_back = 2131362381;
		public static final int setting_feedback_view = 2131362383;
		public static final int setting_quit_btn = 2131362390;
		public static final int setting_update_view = 2131362382;
		public static final int setting_version_text = 2131362387;
		public static final int setting_verson_img = 2131362388;
		public static final int start_btn = 2131362407;
		public static final int submission_of_tender = 2131362025;

		public static final int test = 2131361911;
		public static final int text = 2131361912;
		public static final int textView1 = 2131362060;
		public static final int textView3 = 2131362377;
		public static final int textView4 = 2131362100;
		public static final int top_view = 2131362097;
		public static final int tx = 2131362194;

		public static final int update_password_back = 2131362391;
		public static final int update_password_new_password = 2131362395;
		public static final int update_password_old_password = 2131362392;
		public static final int update_password_see_new_password = 2131362396;
		public static final int update_password_see_new_password_img = 2131362397;
		public static final int update_password_see_old_password = 2131362393;
		public static final int update_password_see_old_password_img = 2131362394;
		public static final int update_password_submit_btn = 2131362398;
		public static final int user_info_address = 2131362406;
		public static final int user_info_email = 2131362403;

		public static final int user_info_identity_card = 2131362404;
		public static final int user_info_name = 2131362400;
		public static final int user_info_other = 2131362405;
		public static final int user_info_phone = 2131362401;
		public static final int user_info_sex = 2131361983;

		public static final int user_info_tel = 2131362402;
		public static final int user_info_to_set = 2131362399;
		public static final int user_protocol_view = 2131362385;
		public static final int viewpager = 2131362043;
		public static final int webview = 2131361901;

		public id() {
		}
	}

	/**
	 * 一般用于为Activity，View等定义的布局的XML文件。
	 */
	public static final class layout {
		/**
		 * Layout IDs use type byte 0x03, with base 2130903040 = 0x7f030000 (activity_main).
		 * wheel_birthday_lauout is 2130903139 = 0x7f030063, index 99.
		 */
		public static final int activity_main = 2130903040;
		public static final int add_enterprise_contact = 2130903041;
		public static final int add_faq = 2130903042;
		public static final int add_new_staff = 2130903043;
		public static final int add_product_activity = 2130903044;
		public static final int add_question_activity = 2130903045;
		public static final int advertising_history = 2130903046;
		public static final int advertising_history_item = 2130903047;
		public static final int advertising_online_activity = 2130903048;
		public static final int all_industry_list = 2130903049;
		public static final int answer_of_pt_tender_item = 2130903050;
		public static final int answer_question = 2130903051;
		public static final int attention_list = 2130903052;
		public static final int bill_attention_list = 2130903053;
		public static final int calendar_oneday_item = 2130903054;
		public static final int cancel_semifinalist = 2130903055;
		public static final int cardcase_fragment = 2130903056;
		public static final int cardcase_item = 2130903057;
		public static final int commodity = 2130903058;
		public static final int commom_web = 2130903059;
		public static final int date = 2130903060;
		public static final int date_picker_dialog = 2130903061;
		public static final int enterprise_attention = 2130903062;
		public static final int enterprise_attention_list_item = 2130903063;
		public static final int enterprise_contact = 2130903064;
		public static final int enterprise_contact_activity = 2130903065;
		public static final int enterprise_contact_child_item = 2130903066;
		public static final int enterprise_contact_group_item = 2130903067;
		public static final int enterprise_info_product_item = 2130903068;
		public static final int enterprise_information_activity = 2130903069;
		public static final int enterprise_information_aptitude = 2130903070;
		public static final int enterprise_information_content = 2130903071;
		public static final int enterprise_information_product = 2130903072;
		public static final int enterpriseservice_fragment = 2130903073;
		public static final int evaluate = 2130903074;
		public static final int evaluate_item = 2130903075;
		public static final int faq = 2130903076;
		public static final int feedback = 2130903077;
		public static final int forget_password = 2130903078;
		public static final int grab_fragment = 2130903079;
		public static final int grab_product_info_item = 2130903080;
		public static final int grab_success_activity = 2130903081;
		public static final int grid_item = 2130903082;
		public static final int grid_item2 = 2130903083;
		public static final int guide = 2130903084;
		public static final int image_select_dirlist = 2130903085;
		public static final int improvement_of_information_activity = 2130903086;
		public static final int industry = 2130903087;
		public static final int item = 2130903088;
		public static final int item_popupwindows = 2130903089;
		public static final int list_dir_item = 2130903090;
		public static final int list_info_to_grab_activity = 2130903091;
		public static final int login_activity = 2130903092;
		public static final int more_view = 2130903093;
		public static final int my_progress_bar = 2130903094;
		public static final int parting_line = 2130903095;
		public static final int photo_select_view = 2130903096;
		public static final int product_info = 2130903097;
		public static final int product_info_item = 2130903098;
		public static final int products_info_item = 2130903099;

		public static final int progress_dialog = 2130903100;
		public static final int pt_for_grab_activity = 2130903101;
		public static final int pt_for_grab_info_activity = 2130903102;
		public static final int pt_for_grab_info_product_item = 2130903103;
		public static final int pt_for_grab_info_product_item_info = 2130903104;
		public static final int pt_for_grab_item = 2130903105;
		public static final int pt_for_receipt_activity = 2130903106;
		public static final int pt_for_receipt_info_activity = 2130903107;
		public static final int pt_for_receipt_info_item = 2130903108;
		public static final int pt_for_receipt_info_list_activity = 2130903109;
		public static final int pt_for_receipt_item = 2130903110;
		public static final int pt_grab_activity = 2130903111;
		public static final int pt_grab_item = 2130903112;
		public static final int pt_grab_list_activity = 2130903113;
		public static final int pt_grab_list_info_activity = 2130903114;
		public static final int pt_grab_list_item = 2130903115;
		public static final int pt_grab_list_top_view = 2130903116;
		public static final int pt_tender_fragment = 2130903117;
		public static final int pt_will_receipt_activity = 2130903118;
		public static final int question_info = 2130903119;
		public static final int question_of_pt_tender = 2130903120;
		public static final int question_of_pt_tender_item = 2130903121;
		public static final int receipt_info = 2130903122;
		public static final int receipt_product_info_item = 2130903123;
		public static final int receipt_products_info_item = 2130903124;
		public static final int receipt_success_activity = 2130903125;
		public static final int refreshable_list_footer = 2130903126;
		public static final int refreshable_list_header = 2130903127;
		public static final int register_activity = 2130903128;

		public static final int role = 2130903129;
		public static final int select_photo_header = 2130903130;
		public static final int select_photo_view = 2130903131;
		public static final int setting = 2130903132;

		public static final int update_password = 2130903133;
		public static final int userinfo = 2130903134;
		public static final int welcome = 2130903135;
		public static final int what_new_one = 2130903136;
		public static final int what_new_three = 2130903137;
		public static final int what_new_two = 2130903138;
		/**
		 * The name wheel_birthday_lauout has to match the layout entry exactly as it is spelled
		 * here. Renaming only this constant cuts it off from the resource it refers to.
		 */
		public static final int wheel_birthday_lauout = 2130903139;

		public layout() {
		}
	}

	/**
	 * 包含菜单定义的XML文件
	 */
	public static final class menu {
		/**
		 * main is the only menu ID. It uses type byte 0x09: 2131296256 = 0x7f090000, which is
		 * entry 0.
		 */
		public static final int main = 2131296256;

		public menu() {
		}
	}

	/**
	 * 
	 * 用来定义字符串的XML文件。
	 */
	public static final class string {
		/**
		 * String IDs use type byte 0x07, with base 2131165184 = 0x7f070000 (action_settings).
		 * no_network is 2131165384 = 0x7f0700c8, index 200.
		 */
		public static final int action_settings = 2131165184;
		public static final int add_enterprise_faq = 2131165285;
		public static final int add_new_enterprise_contact = 2131165378;
		public static final int add_new_faq = 2131165325;

		public static final int add_new_staff = 2131165359;

		public static final int add_ok = 2131165293;
		public static final int add_product = 2131165277;
		public static final int add_product_info = 2131165276;
		public static final int add_question = 2131165323;
		public static final int add_staff_lady = 2131165364;
		public static final int add_staff_man = 2131165365;
		public static final int add_staff_mobile = 2131165361;
		public static final int add_staff_mobile_code = 2131165362;
		public static final int add_staff_name = 2131165360;
		public static final int add_staff_password = 2131165363;
		public static final int add_staff_post = 2131165366;
		public static final int adress = 2131165373;
		public static final int advertising = 2131165247;
		public static final int advertising_date = 2131165250;
		public static final int advertising_effectiveness = 2131165248;
		public static final int advertising_expenses = 2131165251;
		public static final int advertising_expenses_money = 2131165255;

		public static final int advertising_history = 2131165246;
		public static final int advertising_image = 2131165254;
		public static final int advertising_link = 2131165252;

		public static final int advertising_online = 2131165245;

		public static final int amend_money = 2131165274;
		public static final int amount = 2131165272;

		public static final int announcement = 2131165208;
		/**
		 * app_name is 2131165186 = 0x7f070002, the third string entry.
		 */
		public static final int app_name = 2131165186;
		public static final int attention_bill = 2131165321;
		public static final int attention_enterprise = 2131165319;
		public static final int attention_industry = 2131165320;
		public static final int attion = 2131165316;
		public static final int boot_page_advertising = 2131165256;
		public static final int cancel_attion = 2131165317;
		public static final int cancel_semifinalist = 2131165341;

		public static final int card_case = 2131165189;
		public static final int certification = 2131165240;
		public static final int choose_commodity = 2131165265;
		public static final int choose_commodity_title = 2131165383;
		public static final int choose_date = 2131165278;
		public static final int choose_industry = 2131165381;
		public static final int choose_role = 2131165380;
		public static final int choose_trade = 2131165264;
		public static final int commodity = 2131165266;
		public static final int credit_and_loan = 2131165238;
		public static final int delete = 2131165334;
		public static final int effectivity = 2131165292;
		public static final int enterprise_abbreviation = 2131165367;
		public static final int enterprise_add = 2131165235;
		public static final int enterprise_basic_info = 2131165215;
		public static final int enterprise_code = 2131165344;
		public static final int enterprise_common_contact = 2131165377;
		public static final int enterprise_contact = 2131165236;
		public static final int enterprise_content_gone = 2131165348;
		public static final int enterprise_content_visible = 2131165347;
		public static final int enterprise_info = 2131165346;
		public static final int enterprise_information = 2131165234;

		public static final int enterprise_information_submit = 2131165354;
		public static final int enterprise_information_submit1 = 2131165355;
		public static final int enterprise_information_submit_new = 2131165356;

		public static final int enterprise_information_title = 2131165345;
		public static final int enterprise_introduction = 2131165371;

		public static final int enterprise_name = 2131165302;

		public static final int enterprise_other = 2131165232;
		public static final int enterprise_personnel_manage = 2131165216;
		public static final int enterprise_phone = 2131165233;

		public static final int enterprise_product = 2131165349;
		public static final int enterprise_qualification = 2131165350;
		public static final int enterprise_services = 2131165190;
		public static final int enterprise_tel = 2131165231;
		public static final int evaluate = 2131165337;

		public static final int evaluate_end_date = 2131165279;
		public static final int evaluate_for_tender = 2131165338;

		public static final int faq = 2131165332;

		public static final int faq_question = 2131165333;
		public static final int fax = 2131165374;
		public static final int feedback = 2131165382;
		public static final int fiscal_taxation = 2131165239;
		public static final int forget_password = 2131165194;
		public static final int forget_password_title = 2131165195;
		public static final int from = 2131165290;
		public static final int get_register_code = 2131165204;
		public static final int grab = 2131165314;
		public static final int grab_list_count = 2131165310;
		public static final int grab_list_credit = 2131165311;
		public static final int grab_list_info_immediate_grab = 2131165315;
		public static final int grab_list_info_title = 2131165313;
		public static final int grab_list_time = 2131165308;
		public static final int grab_number = 2131165297;
		public static final int grab_success = 2131165296;
		public static final int grab_success_time = 2131165301;
		public static final int grab_success_title = 2131165379;

		public static final int grab_time = 2131165309;
		public static final int hello_world = 2131165185;
		public static final int hint = 2131165280;

		public static final int home_page_advertising = 2131165257;
		public static final int improvement_of_information = 2131165198;
		public static final int index = 2131165267;
		public static final int industry = 2131165370;
		public static final int informatization = 2131165242;
		public static final int issue = 2131165286;
		public static final int law = 2131165241;
		public static final int login = 2131165192;
		public static final int login_password = 2131165193;

		public static final int main_page = 2131165207;
		public static final int management_of_orders = 2131165214;

		public static final int marketing = 2131165243;
		public static final int modification_enterprise_contacts = 2131165284;
		public static final int money = 2131165273;
		public static final int my_invitation_of_tender = 2131165212;
		public static final int my_issue = 2131165209;

		public static final int my_question = 2131165331;
		public static final int my_receipt = 2131165258;
		public static final int my_receipt_number = 2131165298;
		public static final int my_submission_of_tender = 2131165213;
		public static final int my_tender = 2131165188;
		public static final int no_network = 2131165384;

		public static final int none_write = 2131165352;

		public static final int none_write_url = 2131165353;
		public static final int ok_for_btn = 2131165358;
		public static final int pay_membership_fee = 2131165217;
		public static final int physical_distribution = 2131165237;
		public static final int place = 2131165244;
		public static final int post_code = 2131165368;
		public static final int press_again_to_exit = 2131165191;
		public static final int product_image = 2131165376;
		public static final int product_info = 2131165259;
		public static final int product_introduction = 2131165375;
		public static final int product_price_info = 2131165260;
		public static final int question = 2131165322;

		public static final int question_info = 2131165324;
		public static final int quit_login = 2131165200;
		public static final int quote_history = 2131165318;
		public static final int reach = 2131165289;
		public static final int receipt_condition = 2131165282;
		public static final int receipt_condition_text = 2131165283;

		public static final int receipt_enterprise_name = 2131165303;

		public static final int receipt_info_title = 2131165342;
		public static final int receipt_list_count = 2131165312;
		public static final int receipt_list_info_title = 2131165339;
		public static final int receipt_list_info_title1 = 2131165340;
		public static final int receipt_number = 2131165343;
		public static final int receipt_success = 2131165295;
		public static final int receipt_success_ok = 2131165307;
		public static final int receipt_tab_time = 2131165300;
		public static final int receipt_time = 2131165299;
		public static final int receipt_title = 2131165294;
		public static final int receipt_title_name = 2131165304;
		public static final int receipt_title_text = 2131165261;
		public static final int register = 2131165201;
		public static final int register_code = 2131165203;
		public static final int register_money = 2131165369;
		public static final int register_new_user = 2131165197;

		public static final int register_password = 2131165206;
		public static final int register_phone_number = 2131165202;
		public static final int register_verify_code = 2131165205;
		public static final int release = 2131165287;

		public static final int save = 2131165288;
		public static final int schedule_management = 2131165218;
		public static final int semifinalist = 2131165335;

		public static final int setting = 2131165199;
		public static final int specification = 2131165268;
		public static final int submit_advertising = 2131165357;

		public static final int submit_question = 2131165330;
		public static final int success_receipt = 2131165336;

		public static final int tender = 2131165187;
		public static final int to = 2131165291;
		public static final int trade = 2131165263;
		public static final int trade_name = 2131165305;
		public static final int trade_name_success = 2131165306;
		public static final int unit = 2131165275;
		public static final int update_password = 2131165196;

		public static final int user_adress = 2131165225;
		public static final int user_contect = 2131165228;
		public static final int user_email = 2131165226;
		public static final int user_identity_card = 2131165224;
		public static final int user_info = 2131165219;
		public static final int user_info_set = 2131165220;
		public static final int user_name = 2131165221;
		public static final int user_other = 2131165227;
		public static final int user_phone_number = 2131165223;
		public static final int user_post = 2131165229;
		public static final int user_sex = 2131165222;
		public static final int user_tel = 2131165230;

		public static final int valid_time = 2131165281;

		public static final int want_invitation_of_tender = 2131165210;
		public static final int want_submission_of_tender = 2131165211;
		public static final int web_adress = 2131165372;

		public static final int write_advertising_effectiveness_day = 2131165249;
		public static final int write_advertising_link = 2131165253;
		public static final int write_amount = 2131165270;
		public static final int write_answer = 2131165327;
		public static final int write_faq_answer = 2131165328;
		public static final int write_feedback = 2131165329;

		public static final int write_product_info = 2131165351;
		public static final int write_question = 2131165326;
		public static final int write_receipt_title_text = 2131165262;
		public static final int write_specification = 2131165269;
		public static final int write_unit = 2131165271;

		public string() {
		}
	}

	/**
	 * 包含样式定义的XML文件
	 */
	public static final class style {
		/**
		 * Style IDs use type byte 0x08, with base 2131230720 = 0x7f080000 (AppBaseTheme).
		 * ProgressBar_Mini is 2131230733 = 0x7f08000d, index 13.
		 */
		public static final int AppBaseTheme = 2131230720;
		/**
		 * AppTheme is the next entry after AppBaseTheme, 0x7f080001.
		 */
		public static final int AppTheme = 2131230721;
		public static final int MyDialog = 2131230730;

		public static final int PopupAnimation = 2131230729;
		public static final int ProgressBar_Mini = 2131230733;
		public static final int enterprise_text_style = 2131230727;
		public static final int grabinfo = 2131230723;
		public static final int mystyle = 2131230728;
		public static final int productinfo = 2131230724;
		public static final int receipt_code_text_style = 2131230726;
		public static final int receipt_time_text_style = 2131230725;
		/**
		 * roomRatingBar and roomRatingBar1 are separate styles, 0x7f08000b and 0x7f08000c. Passing
		 * one where the other is expected changes the rating bar appearance.
		 */
		public static final int roomRatingBar = 2131230731;
		public static final int roomRatingBar1 = 2131230732;

		public style() {
		}
	}

}
