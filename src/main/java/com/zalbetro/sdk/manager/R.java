package com.zalbetro.sdk.manager;

public final class R {
	public static final class drawable {
		public static final int dialog_window_bg = 0x7f060053;
		public static final int jf_group = 0x7f060054;
		public static final int jf_realname_bg = 0x7f060055;
		public static final int jf_realname_bt_h = 0x7f060056;
		public static final int jf_realname_bt_n = 0x7f060057;
		public static final int jf_user_icon = 0x7f060058;
		public static final int jfsdk_anti_addiction_layout_bg = 0x7f060059;
		public static final int jfsdk_border_btn_bg = 0x7f06005a;
		public static final int jfsdk_btn_bg = 0x7f06005b;
		public static final int jfsdk_realname_bt = 0x7f06005c;
		public static final int jfsdk_tvbutton_bg = 0x7f06005d;
		public static final int jfsdk_tvbutton_bg_zong = 0x7f06005e;

		private drawable() {}
	}

	public static final class id {
		public static final int health_info = 0x7f070035;
		public static final int jfsdk_confirm = 0x7f07003e;
		public static final int jfsdk_exit = 0x7f07003f;
		public static final int real_name_user_icon = 0x7f070058;
		public static final int real_number_user_icon = 0x7f070059;
		public static final int sdk_et_user_cardnumber = 0x7f070060;
		public static final int sdk_et_user_realname = 0x7f070061;
		public static final int sdk_tvbutton_exit_game = 0x7f070062;
		public static final int sdk_tvbutton_open_setting = 0x7f070063;
		public static final int sdk_tvbutton_play_sometime = 0x7f070064;
		public static final int sdk_tvbutton_realname_commit = 0x7f070065;
		public static final int sdk_tvbutton_to_open_jurisdiction = 0x7f070066;
		public static final int sdk_webview_activity = 0x7f070067;

		private id() {}
	}

	public static final class layout {
		public static final int jf_sdk_dialog_get_permission_tip = 0x7f09001c;
		public static final int jf_sdk_dialog_real_name_certification = 0x7f09001d;
		public static final int jf_sdk_webview_activity = 0x7f09001e;
		public static final int jf_splash_layout = 0x7f09001f;
		public static final int jfsdk_dialog_health_tip = 0x7f090020;
		public static final int sdk_dialog_exit_game = 0x7f090030;
		public static final int sdk_dialog_get_permission_faild = 0x7f090031;

		private layout() {}
	}

	public static final class style {
		public static final int JF_Dialog = 0x7f0c00a3;
		public static final int JF_Dialog_Common = 0x7f0c00a4;
		public static final int JF_Dialog_Loading = 0x7f0c00a5;

		private style() {}
	}

	private R() {}
}
