package com.calverix.volunteer;

/**
 * Wrapper class for the resources (in /res folder).<br>
 * <br>
 * 
 * This kind of class allows the access to resources from java source code
 * passing through a numeric reference.<br>
 * The type of values present in this class:<br>
 * - array<br>
 * - attr<br>
 * - color<br>
 * - drawable<br>
 * - id<br>
 * - layout<br>
 * - menu<br>
 * - raw<br>
 * - string<br>
 * - style<br>
 * 
 * <b>THIS CLASS IS AUTO-GENERATED!! DO NOT MODIFY THIS FILE!!</b>.
 *
 */
public final class R {
	
	public static final class array {
		public static final int accent_languages=0x7f050000;
		
		public static final int baidu_language_short=0x7f050001;
		
		public static final int baidu_language_short_adapter=0x7f050002;

		
		public static final int bank_image_name_array=0x7f050003;
		
		public static final int giveup_message_reason=0x7f050004;

		public static final int lang_code=0x7f050005;
		
		public static final int lang_display_name=0x7f050006;
	}
	
	public static final class id {
		public static final int activity_about_agreement_view=0x7f0a0003;
		public static final int activity_about_announcement_view=0x7f0a0002;
		public static final int activity_about_email_textview=0x7f0a0008;
		public static final int activity_about_noti_view=0x7f0a0000;
		public static final int activity_about_qa_view=0x7f0a0001;
		public static final int activity_about_submenu_imageview=0x7f0a0009;
		public static final int activity_about_system_url_textview=0x7f0a000a;
		public static final int activity_about_title_textview=0x7f0a0007;
		public static final int activity_about_version_view=0x7f0a0006;
		public static final int activity_agreement_content=0x7f0a0012;
		public static final int activity_announcement_emptyview_text=0x7f0a0013;
		public static final int activity_announcement_listView=0x7f0a0014;
		public static final int activity_apply_webview=0x7f0a0015;
		public static final int activity_change_profile_new_password_error_text=0x7f0a00bb;
		public static final int activity_change_profile_new_password_text=0x7f0a00ba;
		public static final int activity_change_profile_old_password_error_text=0x7f0a00b9;
		public static final int activity_change_profile_old_password_text=0x7f0a00b8;
		public static final int activity_change_profile_password_form=0x7f0a00b5;
		public static final int activity_change_profile_password_msg_layout=0x7f0a00b6;
		public static final int activity_change_profile_repeat_password_error_text=0x7f0a00bd;
		public static final int activity_change_profile_repeat_password_text=0x7f0a00bc;
		public static final int activity_exchange_balance_view=0x7f0a001c;
		public static final int activity_find_password_login_button=0x7f0a001e;
		public static final int activity_find_pwd_username_edittext=0x7f0a001d;
		public static final int activity_login_forget_password_button=0x7f0a0022;
		public static final int activity_login_login_button=0x7f0a0023;
		public static final int activity_login_password_edittext=0x7f0a0021;
		public static final int activity_login_register_button=0x7f0a001f;
		public static final int activity_login_username_edittext=0x7f0a0020;
		public static final int activity_main_main_layout=0x7f0a0024;
		public static final int activity_message_auto_translate_imageview=0x7f0a003d;
		public static final int activity_message_auto_translate_layout=0x7f0a0039;
		public static final int activity_message_auto_translate_progressBar=0x7f0a003b;
		public static final int activity_message_auto_translate_result_textview=0x7f0a003c;
		public static final int activity_message_auto_translate_textview=0x7f0a003a;
		public static final int activity_message_buttom=0x7f0a0037;
		public static final int activity_message_correct_fee_textview=0x7f0a0035;
		public static final int activity_message_edit_cost_time_textview=0x7f0a0036;
		public static final int activity_message_edit_layout=0x7f0a002e;
		public static final int activity_message_edit_to_content=0x7f0a0038;
		public static final int activity_message_edit_to_content_title_layout=0x7f0a0034;
		public static final int activity_message_from_content_textview=0x7f0a0030;
		public static final int activity_message_history_list=0x7f0a003e;
		public static final int activity_message_submenu=0x7f0a002f;
		public static final int activity_my_message_left_play_process_bar=0x7f0a0041;
		public static final int activity_my_message_play_voice_btn=0x7f0a0042;
		public static final int activity_my_message_voice_layout=0x7f0a0040;
		public static final int activity_no_account_app_icon=0x7f0a0053;
		public static final int activity_no_account_download_button=0x7f0a0056;
		public static final int activity_no_account_download_button_layout=0x7f0a0054;
		public static final int activity_no_account_google_play_button=0x7f0a0055;
		public static final int activity_no_account_open_button=0x7f0a0057;
		public static final int activity_no_account_top=0x7f0a0052;
		public static final int activity_no_account_webview=0x7f0a0058;
		public static final int activity_profile_agent_setting_imageview=0x7f0a007c;
		public static final int activity_profile_agent_setting_layout=0x7f0a0079;
		public static final int activity_profile_agent_setting_textview=0x7f0a007b;
		public static final int activity_profile_agent_setting_title_layout=0x7f0a007a;
		public static final int activity_profile_change_button=0x7f0a00b4;
		public static final int activity_profile_change_item_title_layout=0x7f0a00b2;
		public static final int activity_profile_change_item_title_textview=0x7f0a00b3;
		public static final int activity_profile_email_imageview=0x7f0a005d;
		public static final int activity_profile_email_layout=0x7f0a005a;
		public static final int activity_profile_email_textview=0x7f0a005c;
		public static final int activity_profile_email_titleimageview=0x7f0a005b;
		public static final int activity_profile_lang1_flag_imageview=0x7f0a0064;
		public static final int activity_profile_lang1_textview=0x7f0a0065;
		public static final int activity_profile_lang2_flag_imageview=0x7f0a0066;
		public static final int activity_profile_lang2_textview=0x7f0a0067;
		public static final int activity_profile_lang_imageview=0x7f0a0068;
		public static final int activity_profile_lang_layout=0x7f0a0062;
		public static final int activity_profile_lang_titleimageview=0x7f0a0063;
		public static final int activity_profile_layout=0x7f0a0059;
		public static final int activity_profile_mobile_imageview=0x7f0a0074;
		public static final int activity_profile_mobile_layout=0x7f0a0071;
		public static final int activity_profile_mobile_textview=0x7f0a0073;
		public static final int activity_profile_mobile_title_layout=0x7f0a0072;
		public static final int activity_profile_name_imageview=0x7f0a006c;
		public static final int activity_profile_name_layout=0x7f0a0069;
		public static final int activity_profile_name_textview=0x7f0a006b;
		public static final int activity_profile_name_title_textview=0x7f0a006a;
		public static final int activity_profile_password_imageview=0x7f0a0061;
		public static final int activity_profile_password_layout=0x7f0a005e;
		public static final int activity_profile_password_textview=0x7f0a0060;
		public static final int activity_profile_password_title_layout=0x7f0a005f;
		public static final int activity_profile_point_imageview=0x7f0a0070;
		public static final int activity_profile_point_layout=0x7f0a006d;
		public static final int activity_profile_point_textview=0x7f0a006f;
		public static final int activity_profile_point_title_layout=0x7f0a006e;
		public static final int activity_profile_self_introduction_lang1_imageview=0x7f0a007f;
		public static final int activity_profile_self_introduction_lang1_layout=0x7f0a007d;
		public static final int activity_profile_self_introduction_lang1_textview=0x7f0a007e;
		public static final int activity_profile_self_introduction_lang2_imageview=0x7f0a0082;
		public static final int activity_profile_self_introduction_lang2_layout=0x7f0a0080;
		public static final int activity_profile_self_introduction_lang2_textview=0x7f0a0081;
		public static final int activity_profile_translate_popular_layout=0x7f0a0075;
		public static final int activity_profile_translate_popular_toggleButton=0x7f0a0077;
		public static final int activity_qa_btn_clear=0x7f0a0086;
		public static final int activity_qa_btn_send=0x7f0a0088;
		public static final int activity_qa_emptyview_text=0x7f0a0085;
		public static final int activity_qa_listView=0x7f0a0084;
		public static final int activity_qa_message=0x7f0a0087;
		public static final int activity_qa_rl=0x7f0a0083;
		public static final int activity_revise_message_list_emptyview_text=0x7f0a00cd;
		public static final int activity_salary_emptyview_text=0x7f0a0089;
		public static final int activity_salary_history_listView=0x7f0a008a;
		
		public static final int activity_set_check_vibrator_rl=0x7f0a008d;
		public static final int activity_set_check_voice_rl=0x7f0a008b;
		
		public static final int activity_signup1_form=0x7f0a008f;
		public static final int activity_signup1_fullname_textview=0x7f0a0094;
		public static final int activity_signup1_lang1_flag_imageview=0x7f0a0092;
		public static final int activity_signup1_lang2_flag_imageview=0x7f0a0093;
		public static final int activity_signup1_langs=0x7f0a0091;
		public static final int activity_signup1_next_button=0x7f0a0097;
		public static final int activity_signup1_next_view=0x7f0a0090;
		public static final int activity_signup1_tel=0x7f0a0096;
		public static final int activity_signup3_form=0x7f0a0098;
		public static final int activity_signup3_fullname=0x7f0a009a;
		public static final int activity_signup3_fullname_textview=0x7f0a00a2;
		public static final int activity_signup3_lang1_flag_imageview=0x7f0a00a0;
		public static final int activity_signup3_lang2_flag_imageview=0x7f0a00a1;
		public static final int activity_signup3_memo=0x7f0a009d;
		public static final int activity_signup3_next_button=0x7f0a0099;
		public static final int activity_signup3_next_view=0x7f0a009f;
		public static final int activity_signup3_password=0x7f0a009b;
		public static final int activity_signup3_repassword=0x7f0a009c;
		public static final int activity_signup_form=0x7f0a009e;
		public static final int activity_signup_introduce_lang1_content=0x7f0a00a8;
		public static final int activity_signup_introduce_lang1_title=0x7f0a00a7;
		public static final int activity_signup_introduce_lang2_content=0x7f0a00ab;
		public static final int activity_signup_introduce_lang2_title=0x7f0a00aa;
		public static final int activity_signup_introduce_save_btn1=0x7f0a00a9;
		public static final int activity_signup_introduce_save_btn2=0x7f0a00ac;
		public static final int activity_signup_next_button=0x7f0a00a6;
		public static final int activity_signup_tel_layout=0x7f0a0095;
		public static final int activity_signup_title1=0x7f0a00a3;
		public static final int activity_splash_footer_textview=0x7f0a00b1;
		public static final int activity_splash_header_title=0x7f0a00af;
		public static final int activity_splash_layout=0x7f0a00ad;
		public static final int activity_splash_retry=0x7f0a00ae;
		public static final int activity_translator_apply_level_button=0x7f0a0017;
		public static final int activity_translator_apply_level_layout=0x7f0a0016;
		public static final int activity_untranslated_list_emptyview=0x7f0a00cf;
		public static final int activity_untranslated_list_emptyview_button=0x7f0a00d1;
		public static final int activity_untranslated_list_emptyview_text=0x7f0a00d0;
		public static final int agree_user_agreement_checkbox=0x7f0a00a4;
		public static final int agree_user_agreement_textview=0x7f0a00a5;
		public static final int app_imageview=0x7f0a00b0;
		public static final int baidu_translate_logo=0x7f0a00cb;
		public static final int bank_spinner_swap_img=0x7f0a00d7;
		public static final int change_profile_password_msg_text=0x7f0a00b7;
		public static final int checkBox_vibrator=0x7f0a008e;
		public static final int checkBox_voice=0x7f0a008c;
		public static final int exchange_list_current_balance_textview=0x7f0a00dd;
		public static final int exchange_list_current_balance_title_textview=0x7f0a00dc;
		public static final int exchange_list_last_exchange_balance_layout=0x7f0a00d8;
		public static final int exchange_list_last_exchange_balance_textview=0x7f0a00da;
		public static final int exchange_list_last_exchange_balance_title_textview=0x7f0a00d9;
		public static final int exchange_list_recent_translate_details_textview=0x7f0a00db;
		public static final int fragment_message_buttom=0x7f0a0026;
		public static final int fragment_setting_about_view=0x7f0a00c7;
		public static final int fragment_setting_apply_textview=0x7f0a00c5;
		public static final int fragment_setting_apply_view=0x7f0a00c4;
		public static final int fragment_setting_myexchange_view=0x7f0a00c1;
		public static final int fragment_setting_mytranslate_view=0x7f0a00c0;
		public static final int fragment_setting_profile_tel=0x7f0a00bf;
		public static final int fragment_setting_profile_view=0x7f0a00be;
		public static final int imageView=0x7f0a0031;
		public static final int imageView3=0x7f0a0078;
		public static final int item_chatting_ttt_layout=0x7f0a00e5;
		public static final int item_message_created_date_layout=0x7f0a004d;
		public static final int item_message_created_date_textview=0x7f0a004f;
		public static final int item_message_created_date_view=0x7f0a004e;
		public static final int item_message_edit_revise_content=0x7f0a002d;
		public static final int item_message_fee_layout=0x7f0a004a;
		public static final int item_message_fee_textview=0x7f0a004c;
		public static final int item_message_fee_view=0x7f0a004b;
		public static final int item_message_from_content_textview=0x7f0a0028;
		public static final int item_message_from_content_title=0x7f0a003f;
		public static final int item_message_history_from_content_textview=0x7f0a00e6;
		public static final int item_message_revise_content_textview=0x7f0a0049;
		public static final int item_message_revise_content_title=0x7f0a0045;
		public static final int item_message_revisor_status_textview=0x7f0a00e7;
		public static final int item_message_to_content_textview=0x7f0a0046;
		public static final int item_message_to_content_title=0x7f0a0043;
		public static final int item_my_message_layout=0x7f0a0048;
		public static final int item_my_message_revise_content_layout=0x7f0a0047;
		public static final int item_my_message_to_content_layout=0x7f0a0044;
		public static final int item_revise_message_layout=0x7f0a0027;
		public static final int item_untranslate_created_date_textview=0x7f0a00f0;
		public static final int item_untranslate_from_content_textview=0x7f0a00ef;
		public static final int item_untranslate_submenu=0x7f0a00ee;
		public static final int left_play_process_bar=0x7f0a0032;
		public static final int listitem_announcement_content=0x7f0a00d6;
		public static final int listitem_announcement_create_date=0x7f0a00d4;
		public static final int listitem_announcement_layout=0x7f0a00d2;
		public static final int listitem_announcement_title=0x7f0a00d5;
		public static final int listitem_balance_layout=0x7f0a00de;
		public static final int listitem_income_date=0x7f0a00e3;
		public static final int listitem_income_money=0x7f0a00e1;
		public static final int listitem_income_money_text=0x7f0a00e2;
		public static final int listitem_income_point=0x7f0a00df;
		public static final int listitem_income_point_text=0x7f0a00e0;
		public static final int listitem_qa_answer=0x7f0a00eb;
		public static final int listitem_qa_create_date=0x7f0a00ec;
		public static final int listitem_qa_layout=0x7f0a00e8;
		public static final int listitem_qa_lv1=0x7f0a00e9;
		public static final int listitem_qa_question=0x7f0a00ea;
		public static final int loadmore_text=0x7f0a00f6;
		public static final int main_tab_myself_baidu_layout=0x7f0a00c9;
		public static final int main_tab_myself_baidu_title1_textview=0x7f0a00ca;
		public static final int main_tab_myself_baidu_title2_textview=0x7f0a00cc;
		public static final int main_tab_myself_translator_submenu_imageview=0x7f0a00c3;
		public static final int main_tab_myself_translator_title_textview=0x7f0a00c2;
		public static final int main_tab_myself_verify_message_submenu_imageview=0x7f0a0005;
		public static final int main_tab_myself_verify_message_title_textview=0x7f0a0004;
		public static final int menu_item_action_my_account_balance=0x7f0a00fc;
		public static final int menu_item_action_profile_more=0x7f0a0105;
		public static final int menu_item_action_save=0x7f0a00fb;
		public static final int my_translate_emptyview_text=0x7f0a0050;
		public static final int my_translate_fragment_message_buttom=0x7f0a0051;
		public static final int my_translator_action_all=0x7f0a00ff;
		public static final int my_translator_action_error=0x7f0a0101;
		public static final int my_translator_action_return_back=0x7f0a0103;
		public static final int my_translator_action_revise=0x7f0a0102;
		public static final int my_translator_action_select_month=0x7f0a00fd;
		public static final int my_translator_action_timeout=0x7f0a0104;
		public static final int my_translator_action_translate_type=0x7f0a00fe;
		public static final int my_translator_action_translates=0x7f0a0100;
		public static final int pager=0x7f0a0025;
		public static final int play_voice_btn=0x7f0a0033;
		public static final int profile_agent_setting_account_name_text=0x7f0a0010;
		public static final int profile_agent_setting_account_name_title_textview=0x7f0a0011;
		public static final int profile_agent_setting_account_text=0x7f0a000e;
		public static final int profile_agent_setting_account_title_textview=0x7f0a000f;
		public static final int profile_agent_setting_bank_spinner=0x7f0a000d;
		public static final int profile_agent_setting_bank_text=0x7f0a000c;
		public static final int profile_agent_setting_title_layout=0x7f0a000b;
		public static final int profile_binding_tel_msg_layout=0x7f0a0019;
		public static final int profile_binding_tel_msg_textview=0x7f0a001a;
		public static final int profile_menu_logout=0x7f0a0106;
		public static final int profile_mobile_textview=0x7f0a001b;
		public static final int profile_mobile_title_layout=0x7f0a0018;
		public static final int progressBar2=0x7f0a00f5;
		public static final int revise_action_submit=0x7f0a0107;
		public static final int revise_item_message_fee_textview=0x7f0a00ed;
		public static final int revise_message_correct_fee_textview=0x7f0a002a;
		public static final int revise_message_fee_introduce_layout=0x7f0a0029;
		public static final int revise_message_view_fee_textview=0x7f0a002b;
		public static final int revise_message_wrong_fee_textview=0x7f0a002c;
		public static final int setting_about_submenu_imageview=0x7f0a00c8;
		public static final int setting_apply_submenu_imageview=0x7f0a00c6;
		public static final int signup_spinner_lang1_imageview=0x7f0a00f7;
		public static final int signup_spinner_lang1_text=0x7f0a00f8;
		public static final int signup_spinner_lang2_imageview=0x7f0a00f9;
		public static final int signup_spinner_lang2_text=0x7f0a00fa;
		public static final int swype=0x7f0a00ce;
		public static final int textView=0x7f0a0076;
		public static final int textView1=0x7f0a00e4;
		public static final int timegroup=0x7f0a00d3;
		public static final int toolbar__lang1_flag_imageview=0x7f0a00f3;
		public static final int toolbar__lang2_flag_imageview=0x7f0a00f4;
		public static final int toolbar_online=0x7f0a00f1;
		public static final int toolbar_online_textview=0x7f0a00f2;
		public static final int translator_action_giveup=0x7f0a0109;
		public static final int translator_action_history=0x7f0a010b;
		public static final int translator_action_return_message=0x7f0a010a;
		public static final int translator_action_submit=0x7f0a0108;
	}

	public static final class menu {
		public static final int translate_actions = 0x7f090006;
		public static final int profile_actions = 0x7f090003;
		public static final int main_menu_actions = 0x7f090001;

		public static final int exchange_balance_actions = 0x7f090000;

		public static final int my_translate_actions = 0x7f090002;
		public static final int revise_actions = 0x7f090004;
		public static final int save_actions = 0x7f090005;
	}

	public static final class style {
		public static final int AppTheme_Base=0x7f080000;
		public static final int MyDialogStyle = 0x7f080001;
		public static final int MyDropDownListView = 0x7f080002;
		public static final int MyEditTextStyle = 0x7f080003;
		public static final int MyToggleStyle = 0x7f080004;
		public static final int Theme_YellowLight = 0x7f080006;
		public static final int edittext_yellow_light_theme = 0x7f080009;
		public static final int ProgressBarStyle = 0x7f080005;
		public static final int action_button = 0x7f080007;
		public static final int chat_text_date_style = 0x7f080008;
		public static final int importance_contents_text_style = 0x7f08000a;
		public static final int left_player_voice_from_style = 0x7f08000b;
		public static final int login_appearance = 0x7f08000c;
		public static final int text_appearance_medium = 0x7f08000d;
		public static final int text_appearance_small = 0x7f08000e;
		public static final int text_shadow_style = 0x7f08000f;
	}

	public static final class string {
		
		public static final int accepted_user_agreement = 0x7f070000;
		
		public static final int account = 0x7f070001;
		
		public static final int account_balance = 0x7f070002;
		
		public static final int account_name = 0x7f070003;
		
		public static final int acquire_message_failed = 0x7f070004;
		
		public static final int action_find_password_send = 0x7f070005;
		
		public static final int activity_profile_lang = 0x7f070006;
		
		public static final int agree_user_agreement = 0x7f070007;
		
		public static final int alert_dialog_ok = 0x7f070008;
		
		public static final int already_exists_user_pls_login = 0x7f070009;
		
		public static final int announcement = 0x7f07000a;
		public static final int app_name = 0x7f07000b;
		
		public static final int app_tttalk_open = 0x7f07000c;
		
		public static final int apply_translator_apply = 0x7f07000d;
		
		public static final int apply_translator_appstore = 0x7f07000e;
		
		public static final int apply_translator_description = 0x7f07000f;
		
		public static final int apply_translator_download = 0x7f070010;
		
		public static final int before2day = 0x7f070011;
		
		public static final int before3day = 0x7f070012;
		
		public static final int binding_mobile = 0x7f070013;
		
		public static final int can_translate_lang = 0x7f070014;
		
		public static final int cancel = 0x7f070015;
		
		public static final int change_fullname = 0x7f070016;
		
		public static final int change_password = 0x7f070017;
		
		public static final int content_is_null = 0x7f070018;
		
		public static final int copyright = 0x7f070019;
		
		public static final int created_date = 0x7f07001a;
		
		public static final int current_balance = 0x7f07001b;
		
		public static final int current_version = 0x7f07001c;
		
		public static final int data_saving = 0x7f07001d;
		
		public static final int date_format = 0x7f07001e;
		
		public static final int date_loading = 0x7f07001f;
		
		public static final int default_password = 0x7f070020;
		
		public static final int email = 0x7f070021;
		
		public static final int email_input_has_blank = 0x7f070022;
		
		public static final int email_login = 0x7f070023;
		
		public static final int email_not_verified = 0x7f070024;
		
		public static final int email_verified = 0x7f070025;
		
		public static final int empty = 0x7f070026;
		
		public static final int exchange_after_balance = 0x7f070027;
		
		public static final int exchange_need_mobile = 0x7f070028;
		
		public static final int exchange_need_pay_setting = 0x7f070029;
		
		public static final int failed_to_send_verification_email = 0x7f07002a;
		
		public static final int file_not_found = 0x7f07002b;
		
		public static final int find_password = 0x7f07002c;
		
		public static final int forgot_password = 0x7f07002d;
		public static final int fragment_tabs_pager = 0x7f07002e;
		
		public static final int from_content = 0x7f07002f;
		
		public static final int gate_footer_text = 0x7f070030;
		
		public static final int giveup = 0x7f070031;
		
		public static final int giveup_error = 0x7f070032;
		
		public static final int got_it = 0x7f070033;
		
		public static final int have_no_account_yet = 0x7f070034;
		
		public static final int hint_input_your_new_password = 0x7f070035;
		
		public static final int hint_input_your_old_password = 0x7f070036;
		
		public static final int hint_input_your_repeat_password = 0x7f070037;
		
		public static final int hint_input_your_tel = 0x7f070038;
		
		public static final int hint_signup_memo = 0x7f070039;
		
		public static final int history = 0x7f07003a;
		
		public static final int incorrect_login_info = 0x7f07003b;
		
		public static final int input_a_valid_email = 0x7f07003c;
		
		public static final int input_account_error = 0x7f07003d;
		
		public static final int input_account_error2 = 0x7f07003e;
		
		public static final int input_has_blank = 0x7f07003f;
		
		public static final int input_your_password_msg = 0x7f070040;
		
		public static final int introduction = 0x7f070041;
		
		public static final int login = 0x7f070042;
		
		public static final int login_failed = 0x7f070043;
		
		public static final int main_tab_mine = 0x7f070044;
		
		public static final int main_tab_untranslated_messages = 0x7f070045;
		
		public static final int message_translating = 0x7f070046;
		
		public static final int message_type_text = 0x7f070047;
		
		public static final int message_type_voice = 0x7f070048;
		
		public static final int message_verify_processing = 0x7f070049;
		
		public static final int mine_tab_item_error_correction = 0x7f07004a;
		
		public static final int mine_tab_item_income = 0x7f07004b;
		
		public static final int mine_tab_item_translates = 0x7f07004c;
		
		public static final int mobile = 0x7f07004d;
		
		public static final int my_exchange_balance = 0x7f07004e;
		
		public static final int my_exchange_money = 0x7f07004f;
		
		public static final int my_exchange_point = 0x7f070050;
		
		public static final int my_revise_fee = 0x7f070051;
		
		public static final int my_translate_fee = 0x7f070052;
		
		public static final int name = 0x7f070053;
		
		public static final int name_information_is_required = 0x7f070054;
		
		public static final int network_is_not_available = 0x7f070055;
		
		public static final int network_unavailable = 0x7f070056;
		
		public static final int networks_are_not_available_retry = 0x7f070057;
		
		public static final int new_message_come = 0x7f070058;
		
		public static final int new_password_send_by_email = 0x7f070059;
		
		public static final int new_version_found = 0x7f07005a;
		
		public static final int next = 0x7f07005b;
		
		public static final int no = 0x7f07005c;
		
		public static final int no_change_not_submit = 0x7f07005d;
		
		public static final int no_data = 0x7f07005e;
		
		public static final int no_data_found = 0x7f07005f;
		
		public static final int no_exchange_data = 0x7f070060;
		
		public static final int no_setting = 0x7f070061;
		
		public static final int not_support_function = 0x7f070062;
		
		public static final int obtain_failure = 0x7f070063;
		
		public static final int offline = 0x7f070064;
		
		public static final int online = 0x7f070065;
		
		public static final int password = 0x7f070066;
		
		public static final int payment_method = 0x7f070067;
		
		public static final int play_voice_failure = 0x7f070068;
		
		public static final int please_correct_input_account_name = 0x7f070069;
		
		public static final int please_input_account = 0x7f07006a;
		
		public static final int please_input_account_name = 0x7f07006b;
		
		public static final int please_input_bank_account_msg = 0x7f07006c;
		
		public static final int please_input_binding_tel_msg = 0x7f07006d;
		
		public static final int please_input_introduce_content = 0x7f07006e;
		
		public static final int please_input_your_question = 0x7f07006f;
		
		public static final int please_select_pay_style = 0x7f070070;
		
		public static final int please_select_translate_lang = 0x7f070071;
		
		public static final int please_wait_for_untranslate_push_data = 0x7f070072;
		
		public static final int please_wait_for_untranslate_push_text = 0x7f070073;
		
		public static final int pls_input_content = 0x7f070074;
		
		public static final int pls_input_correct_content = 0x7f070075;
		
		public static final int pls_input_mobile = 0x7f070076;
		
		public static final int pls_input_translate_content = 0x7f070077;
		
		public static final int pref_about_volunteer = 0x7f070078;
		
		public static final int pref_agreement = 0x7f070079;
		
		public static final int pref_announcement = 0x7f07007a;
		
		public static final int pref_logout_current_account = 0x7f07007b;
		
		public static final int pref_prompt_agreement_terms_and_conditions = 0x7f07007c;
		
		public static final int pref_qa = 0x7f07007d;
		
		public static final int pref_version = 0x7f07007e;
		
		public static final int press_again_to_exit = 0x7f07007f;
		
		public static final int profile = 0x7f070080;
		public static final int prompt_fullname = 0x7f070081;
		
		public static final int prompt_input_your_new_password_error = 0x7f070082;
		
		public static final int prompt_input_your_old_password_error = 0x7f070083;
		
		public static final int prompt_input_your_repeat_password_error = 0x7f070084;
		
		public static final int prompt_input_your_repeat_password_error2 = 0x7f070085;
		
		public static final int prompt_password = 0x7f070086;
		
		public static final int prompt_repassword = 0x7f070087;
		
		public static final int pwd_is_null = 0x7f070088;
		
		public static final int qa = 0x7f070089;
		
		public static final int recent_work_details = 0x7f07008a;
		
		public static final int recent_work_details_with_change_count = 0x7f07008b;
		
		public static final int require_input_friend_email = 0x7f07008c;
		
		public static final int return_back_error = 0x7f07008d;
		
		public static final int return_message = 0x7f07008e;
		
		public static final int return_message_yes_no = 0x7f07008f;
		
		public static final int revise_correct_or_error = 0x7f070090;
		
		public static final int revise_message_correct = 0x7f070091;
		
		public static final int revise_message_fee_correct = 0x7f070092;
		
		public static final int revise_message_fee_mistake = 0x7f070093;
		
		public static final int revise_message_mistake = 0x7f070094;
		
		public static final int revise_message_now = 0x7f070095;
		
		public static final int revise_message_to = 0x7f070096;
		
		public static final int right_content = 0x7f070097;
		
		public static final int save = 0x7f070098;
		
		public static final int save_success = 0x7f070099;
		
		public static final int search_all = 0x7f07009a;
		
		public static final int search_work_details = 0x7f07009b;
		
		public static final int searching_password = 0x7f07009c;
		
		public static final int select_month = 0x7f07009d;
		
		public static final int self_introduction = 0x7f07009e;
		
		public static final int sent_verification_email = 0x7f07009f;
		public static final int signup = 0x7f0700a0;
		
		public static final int signup_succeed = 0x7f0700a1;
		
		public static final int sound = 0x7f0700a2;
		
		public static final int start_receiving_messages = 0x7f0700a3;
		
		public static final int stop_receiving_messages = 0x7f0700a4;
		
		public static final int submit = 0x7f0700a5;
		
		public static final int support_by_baidu_translate1 = 0x7f0700a6;
		
		public static final int support_by_baidu_translate2 = 0x7f0700a7;
		
		public static final int tel_should_not_public = 0x7f0700a8;
		
		public static final int temporarily_no_update = 0x7f0700a9;
		
		public static final int time_out_message = 0x7f0700aa;
		
		public static final int time_out_return_message = 0x7f0700ab;
		
		public static final int time_remind = 0x7f0700ac;
		
		public static final int tip_logout = 0x7f0700ad;
		
		public static final int tips = 0x7f0700ae;
		
		public static final int to_content = 0x7f0700af;
		
		public static final int today = 0x7f0700b0;
		
		public static final int translate_assistant = 0x7f0700b1;
		
		public static final int translate_message_cost_time = 0x7f0700b2;
		
		public static final int translate_message_fee_correct = 0x7f0700b3;
		
		public static final int translate_popular = 0x7f0700b4;
		
		public static final int translate_summary_point = 0x7f0700b5;
		
		public static final int translation = 0x7f0700b6;
		
		public static final int translation_error = 0x7f0700b7;
		
		public static final int translation_pricing = 0x7f0700b8;
		
		public static final int translation_success_balance_add = 0x7f0700b9;
		
		public static final int translator_level = 0x7f0700ba;
		public static final int tttalk_app_name = 0x7f0700bb;
		
		public static final int update = 0x7f0700bc;
		
		public static final int update_time = 0x7f0700bd;
		
		public static final int user_revise_message = 0x7f0700be;
		
		public static final int version_check_already_newest_version = 0x7f0700bf;
		
		public static final int version_check_failure = 0x7f0700c0;
		
		public static final int version_checking = 0x7f0700c1;
		
		public static final int vibrate = 0x7f0700c2;
		
		public static final int voice = 0x7f0700c3;
		
		public static final int voice_input = 0x7f0700c4;
		
		public static final int voice_recognition = 0x7f0700c5;
		
		public static final int wait_a_few_seconds_to_refresh = 0x7f0700c6;
		
		public static final int wait_for_login = 0x7f0700c7;
		
		public static final int whether_update = 0x7f0700c8;
		
		public static final int wrong_content = 0x7f0700c9;
		
		public static final int yesterday = 0x7f0700ca;
	}

	public static final class raw {
		public static final int voice_translated = 0x7f040000;
	}

	public static final class layout {
		public static final int activity_about = 0x7f030000;
		public static final int activity_agent_account = 0x7f030001;
		public static final int activity_agreement = 0x7f030002;
		public static final int activity_announcement = 0x7f030003;
		public static final int activity_apply = 0x7f030004;
		public static final int activity_binding_mobile = 0x7f030005;
		public static final int activity_exchange_balance = 0x7f030006;
		public static final int activity_find_password = 0x7f030007;
		public static final int activity_login = 0x7f030008;
		public static final int activity_login_loading = 0x7f030009;
		public static final int activity_main = 0x7f03000a;
		public static final int activity_message_revise = 0x7f03000b;
		public static final int activity_message_translate = 0x7f03000c;
		public static final int activity_my_translate = 0x7f03000d;
		public static final int activity_my_translate_list = 0x7f03000e;
		public static final int activity_no_account = 0x7f03000f;
		public static final int activity_profile = 0x7f030010;
		public static final int activity_qa = 0x7f030011;
		public static final int activity_salary_list = 0x7f030012;
		public static final int activity_setting_notification_reminding = 0x7f030013;
		public static final int activity_signup_1_account = 0x7f030014;
		public static final int activity_signup_2_password = 0x7f030015;
		public static final int activity_signup_3_agreement = 0x7f030016;
		public static final int activity_signup_4_memo1 = 0x7f030017;
		public static final int activity_signup_5_memo2 = 0x7f030018;
		public static final int activity_splash = 0x7f030019;
		public static final int change_profile_item = 0x7f03001a;
		public static final int change_profile_password = 0x7f03001b;
		public static final int dialog_menu = 0x7f03001c;
		public static final int fragment_main_setting = 0x7f03001d;
		public static final int fragment_revise_message_list = 0x7f03001e;
		public static final int fragment_untranslated_list = 0x7f03001f;
		public static final int item_announcement = 0x7f030020;
		public static final int item_bank_spinner_lang = 0x7f030021;
		public static final int item_exchange_list_header = 0x7f030022;
		public static final int item_income = 0x7f030023;
		public static final int item_menu = 0x7f030024;
		public static final int item_message_detail = 0x7f030025;
		public static final int item_my_message = 0x7f030026;
		public static final int item_qa_simple = 0x7f030027;
		public static final int item_revise_message = 0x7f030028;
		public static final int item_untranslate = 0x7f030029;
		public static final int menu_custom_action_bar = 0x7f03002a;
		public static final int my_message_list_load = 0x7f03002b;
		public static final int signup_spinner_lang = 0x7f03002c;
	}

	public static final class drawable {
		public static final int af = 0x7f020000;
		public static final int alipay = 0x7f020001;
		public static final int ar = 0x7f020002;
		public static final int az = 0x7f020003;
		public static final int background_button_green_left = 0x7f020004;
		public static final int background_button_green_right = 0x7f020005;
		public static final int background_button_orange = 0x7f020006;
		public static final int baidu_translate_logo = 0x7f020007;
		public static final int be = 0x7f020008;
		public static final int bg = 0x7f020009;
		public static final int bn = 0x7f02000a;
		public static final int ca = 0x7f02000b;
		public static final int chat_content_bg = 0x7f02000c;
		public static final int clear_light = 0x7f02000d;
		public static final int cn = 0x7f02000e;
		public static final int cs = 0x7f02000f;
		public static final int cy = 0x7f020010;
		public static final int da = 0x7f020011;
		public static final int de = 0x7f020012;
		public static final int el = 0x7f020013;
		public static final int en = 0x7f020014;
		public static final int enter_light = 0x7f020015;
		public static final int eo = 0x7f020016;
		public static final int es = 0x7f020017;
		public static final int et = 0x7f020018;
		public static final int fa = 0x7f020019;
		public static final int fi = 0x7f02001a;
		public static final int flag = 0x7f02001b;
		public static final int fr = 0x7f02001c;
		public static final int ga = 0x7f02001d;
		public static final int hi = 0x7f02001e;
		public static final int hr = 0x7f02001f;
		public static final int ht = 0x7f020020;
		public static final int hu = 0x7f020021;
		public static final int ic_action_delete_text = 0x7f020022;
		public static final int ic_action_next_item = 0x7f020023;
		public static final int ic_action_overflow_dark = 0x7f020024;
		public static final int ic_arrow_down = 0x7f020025;
		public static final int ic_launcher = 0x7f020026;
		public static final int id = 0x7f020027;
		public static final int is = 0x7f020028;
		public static final int it = 0x7f020029;
		public static final int iw = 0x7f02002a;
		public static final int jp = 0x7f02002b;
		public static final int ka = 0x7f02002c;
		public static final int kn = 0x7f02002d;
		public static final int kr = 0x7f02002e;
		public static final int left_message_play_01 = 0x7f02002f;
		public static final int left_message_play_02 = 0x7f020030;
		public static final int left_message_play_03 = 0x7f020031;
		public static final int left_message_voice_playing = 0x7f020032;
		public static final int left_player_voice_from = 0x7f020033;
		public static final int list_selector = 0x7f020034;
		public static final int lt = 0x7f020035;
		public static final int lv = 0x7f020036;
		public static final int mk = 0x7f020037;
		public static final int more_light = 0x7f020038;
		public static final int ms = 0x7f020039;
		public static final int mt = 0x7f02003a;
		public static final int nl = 0x7f02003b;
		public static final int no = 0x7f02003c;
		public static final int paypal = 0x7f02003d;
		public static final int ph = 0x7f02003e;
		public static final int pl = 0x7f02003f;
		public static final int preference_item = 0x7f020040;
		public static final int pt = 0x7f020041;
		public static final int ro = 0x7f020042;
		public static final int ru = 0x7f020043;
		public static final int sk = 0x7f020044;
		public static final int sl = 0x7f020045;
		public static final int sq = 0x7f020046;
		public static final int sr = 0x7f020047;
		public static final int sv = 0x7f020048;
		public static final int tab_indicator_ab_yellow_light = 0x7f020049;
		public static final int tab_selected_pressed_yellow_light = 0x7f02004a;
		public static final int tab_selected_yellow_light = 0x7f02004b;
		public static final int tab_unselected_pressed_yellow_light = 0x7f02004c;
		public static final int tab_unselected_yellow_light = 0x7f02004d;
		public static final int th = 0x7f02004e;
		public static final int tl = 0x7f02004f;
		public static final int toggle_off = 0x7f020050;
		public static final int toggle_on = 0x7f020051;
		public static final int toggle_selector = 0x7f020052;
		public static final int tr = 0x7f020053;
		public static final int tttalk_icon = 0x7f020054;
		public static final int uk = 0x7f020055;
		public static final int ur = 0x7f020056;
		public static final int vi = 0x7f020057;
		public static final int vn = 0x7f020058;
		public static final int w01 = 0x7f020059;
		public static final int yellow_light_edit_text_holo_light = 0x7f02005a;
		public static final int yellow_light_textfield_activated_holo_light = 0x7f02005b;
		public static final int yellow_light_textfield_default_holo_light = 0x7f02005c;
		public static final int yellow_light_textfield_disabled_focused_holo_light = 0x7f02005d;
		public static final int yellow_light_textfield_disabled_holo_light = 0x7f02005e;
		public static final int yellow_light_textfield_focused_holo_light = 0x7f02005f;
	}

	public static final class color {
		public static final int bar_item_highlight = 0x7f060000;
		public static final int chat_stranger_background = 0x7f060001;
		public static final int content_background = 0x7f060002;
		public static final int gray = 0x7f060003;
		public static final int opacify_gray = 0x7f060004;
		public static final int opacify_white = 0x7f060005;
		public static final int orange = 0x7f060006;
		public static final int orange_highlight = 0x7f060007;
		public static final int orange_softlight = 0x7f060008;
		public static final int red = 0x7f060009;
		public static final int text_black = 0x7f06000a;
		public static final int yellow = 0x7f06000b;
	}

	public static final class attr {
	}
}
