package com.teltavio;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Arancio=0x7f080005;
        public static final int Azzurro=0x7f080006;
        public static final int BlueSfondo=0x7f080004;
        public static final int Grigio=0x7f080003;
        public static final int black=0x7f080000;
        public static final int sfondo_grigino=0x7f080002;
        public static final int white=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_info_heigth=0x7f050002;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int list_item_Rel_margin=0x7f050014;
        public static final int list_item_buttonX_padding=0x7f050018;
        public static final int list_item_buttonX_textsize=0x7f050017;
        public static final int list_item_textview_padding=0x7f050015;
        public static final int list_item_textview_textsize=0x7f050016;
        public static final int marginelaterale=0x7f05001a;
        public static final int partita_buttonbottom_margin=0x7f05000f;
        public static final int partita_buttonbottom_marginTop=0x7f050013;
        public static final int partita_buttonbottom_pad_ori=0x7f050010;
        public static final int partita_buttonbottom_pad_ver=0x7f050011;
        public static final int partita_buttonbottom_textsize=0x7f050012;
        public static final int partita_chrono_Textsize=0x7f05000e;
        public static final int partita_chrono_marg_verticale=0x7f05000d;
        public static final int partita_chrono_pad_orizzontale=0x7f05000c;
        public static final int partita_chrono_pad_varticale=0x7f05000b;
        public static final int partita_textviewToccaNome_textsize=0x7f05000a;
        public static final int partita_textviewTocca_marginTop=0x7f050009;
        public static final int partita_textviewTocca_textsize=0x7f050008;
        public static final int partita_textview_textsize=0x7f050007;
        public static final int partita_textview_top_padding_bottom=0x7f050006;
        public static final int partita_textview_top_padding_top=0x7f050005;
        public static final int scrollheight=0x7f05001b;
        public static final int scrollinfo=0x7f050019;
        public static final int textdim_header=0x7f050003;
        public static final int textdim_info=0x7f050004;
    }
    public static final class drawable {
        public static final int backgroundheader=0x7f020000;
        public static final int backgroundinfo=0x7f020001;
        public static final int backgrounlistelement=0x7f020002;
        public static final int blkbtn=0x7f020003;
        public static final int bottonepartita=0x7f020004;
        public static final int buttonxlist=0x7f020005;
        public static final int campo=0x7f020006;
        public static final int cronotrasp=0x7f020007;
        public static final int cronotraspico=0x7f020008;
        public static final int images=0x7f020009;
        public static final int sfondochrono=0x7f02000a;
    }
    public static final class id {
        public static final int LayoutChrono=0x7f0b0013;
        public static final int RelativeLayout1=0x7f0b0009;
        public static final int TextTop=0x7f0b0011;
        public static final int adView=0x7f0b0000;
        public static final int bottonerimuovilista=0x7f0b0010;
        public static final int button1=0x7f0b0008;
        public static final int button2=0x7f0b000c;
        public static final int chronometer1=0x7f0b0014;
        public static final int divListButton=0x7f0b000b;
        public static final int editText1=0x7f0b0004;
        public static final int editText2=0x7f0b0007;
        public static final int editText3=0x7f0b0005;
        public static final int linearLayout1=0x7f0b0012;
        public static final int listItemTextView=0x7f0b000f;
        public static final int listView1=0x7f0b000a;
        public static final int mailto=0x7f0b000e;
        public static final int menu_settings=0x7f0b0015;
        public static final int radio0=0x7f0b0003;
        public static final int radio1=0x7f0b0002;
        public static final int radioGroup1=0x7f0b0001;
        public static final int textView1=0x7f0b000d;
        public static final int textView2=0x7f0b0006;
    }
    public static final class integer {
        public static final int UNO=0x7f060000;
    }
    public static final class layout {
        public static final int activity_info=0x7f030000;
        public static final int activity_timer=0x7f030001;
        public static final int divider=0x7f030002;
        public static final int info=0x7f030003;
        public static final int listitem=0x7f030004;
        public static final int partita=0x7f030005;
    }
    public static final class menu {
        public static final int activity_timer=0x7f0a0000;
        public static final int partita=0x7f0a0001;
    }
    public static final class raw {
        public static final int horn=0x7f040000;
    }
    public static final class string {
        public static final int Team=0x7f07000f;
        public static final int Tocca=0x7f07000e;
        public static final int action_settings=0x7f07001b;
        public static final int agg=0x7f070006;
        public static final int almenoungiocatore=0x7f070012;
        public static final int app_name=0x7f070000;
        public static final int auto=0x7f070004;
        public static final int avv=0x7f070008;
        public static final int durata_match=0x7f070010;
        public static final int duratanoninserita=0x7f070011;
        public static final int frasecambio=0x7f070018;
        public static final int gioc=0x7f070007;
        public static final int hello_world=0x7f07001d;
        public static final int mail=0x7f07001c;
        public static final int menu_settings=0x7f070001;
        public static final int min=0x7f070003;
        public static final int mod=0x7f070005;
        public static final int partita_text_top=0x7f07000d;
        public static final int pippo=0x7f070009;
        public static final int rip=0x7f07000c;
        public static final int si=0x7f070016;
        public static final int stop=0x7f07000b;
        public static final int sure=0x7f070015;
        public static final int tempoinsufficiente=0x7f070013;
        public static final int testoinfo=0x7f070019;
        public static final int title_activity_info=0x7f07001a;
        public static final int title_activity_partita_=0x7f07000a;
        public static final int title_activity_timer=0x7f070002;
        public static final int tocca=0x7f070017;
        public static final int uscita=0x7f070014;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int ButtonText=0x7f090001;
    }
}
