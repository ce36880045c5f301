package com.simple.tapjoy;

/** Automatically generated file. DO NOT MODIFY
 * 
 * This file is auto-generated from the resources located in the different
 * res/<type>/ folders of your project. Any modifications to this file will be
 * lost upon a new build.
 */
public final class R {
    public static final class drawable {
        public static final int adpush_btn_close=0x7f020053;
        public static final int adpush_btn_open=0x7f020054;
        public static final int adpush_dlg_bg=0x7f020055;
        public static final int adpush_dlg_btn_bg=0x7f020056;
        public static final int exitapp_btn_bg=0x7f020094;
        public static final int exitapp_dlg_bg=0x7f020095;
        public static final int exitapp_dlg_title_bg=0x7f020096;
    }
    public static final class id {
        public static final int bodyLayout=0x7f0c0096;
        public static final int btnLayer=0x7f0c0098;
        public static final int button1=0x7f0c0099;
        public static final int button2=0x7f0c009a;
        public static final int closeBtn=0x7f0c0084;
        public static final int dialogMessage=0x7f0c0094;
        public static final int imageview=0x7f0c0083;
        public static final int openBtn=0x7f0c0085;
        public static final int split_bottom=0x7f0c0097;
        public static final int split_top=0x7f0c0095;
        public static final int titleLayer=0x7f0c0093;
    }
    public static final class layout {
        public static final int adpush_dialog=0x7f03001d;
        public static final int exitapp_dialog=0x7f030023;
    }
    public static final class string {
        public static final int adpush_dialog_button1=0x7f0700d7;
        public static final int adpush_dialog_button2=0x7f0700d8;
        public static final int custom_dialog_button1=0x7f07009a;
        public static final int custom_dialog_button2=0x7f07009b;
        public static final int custom_dialog_title=0x7f07009c;
        public static final int exitapp_dialog_button1=0x7f07009d;
        public static final int exitapp_dialog_button2=0x7f07009e;
        public static final int exitapp_dialog_title=0x7f07009f;
    }
    public static final class style {
        public static final int dialog_style=0x7f090189;
    }
}
